/*
 * Identification result for a player: state code, token, ID card number, name and phone number.
 * The first three carry JSON names, while name and phoneNumber bind by their field names. toString
 * prints all five fields and labels identifyState as authState.
 */
package anti.addiction.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IdentificationInfo implements Serializable {
    @SerializedName("identify_state")
    public int identifyState;

    @SerializedName("anti_addiction_token")
    public String zenvaRioToken = "";
    @SerializedName("id_card")
    public String idCard = "";

    public String name = "";

    public String phoneNumber = "";

    @Override
    public String toString() {
        return "IdentificationInfo{" +
                "authState=" + identifyState +
                ", idCard='" + idCard + '\'' +
                ", name='" + name + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", zenvaRioToken='" + zenvaRioToken + '\'' +
                '}';
    }
}
