/*
 * Same JSON shape as IdentifyStateInfo, but the status key is bound to a field named state;
 * ZenvaRioApi's identifyState and identifyManually tasks return this type.
 */
package anti.addiction.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 实名认证状态查询接口返回结果
 */
public class IdentifyStateResponse implements Serializable {

    @SerializedName("status")
    public int state;

    @SerializedName("anti_addiction_token")
    public String zenvaRioToken = "";

    @SerializedName("has_auth_record")
    public boolean hasAuthRecord;

    /**
     * Stays -1 when age_limit is absent from the response; toString omits it.
     */
    @SerializedName("age_limit")
    public int ageLimit = -1;

    @Override
    public String toString() {
        return "IdentifyState{" +
                "identifyState=" + state +
                ", zenvaRioToken='" + zenvaRioToken + '\'' +
                ", hasAuthRecord='" + hasAuthRecord + '\'' +
                '}';
    }
}
