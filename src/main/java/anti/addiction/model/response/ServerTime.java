/*
 * Server clock reading whose timestamp ServerTimeFetcher returns.
 */
package anti.addiction.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServerTime implements Serializable {
    @SerializedName("timestamp")
    public long timestamp;
}
