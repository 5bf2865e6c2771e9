package anti.addiction.model.playlog;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * IdentifyManuallyRequestParams
 * 手动认证参数
 */
public class IdentifyManuallyParams implements Serializable {

    /**
     * 使用 RSA 方法加密后的 Base64 字符串
     * 加密数据 JSON 字符串的键值包含两个：真实姓名 name，身份证号码 id_card
     */
    @SerializedName("data")
    public String data = "";

    /**
     * Prints the encrypted payload only, not the name or ID card number.
     */
    @Override
    public String toString() {
        return "IdentifyManuallyRequestParams{" +
                "data='" + data + '\'' +
                '}';
    }
}
