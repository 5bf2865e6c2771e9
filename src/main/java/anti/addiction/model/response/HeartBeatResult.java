/*
 * Wraps the boolean result of a heartbeat call, which ZenvaRioApi.heartbeat returns through a
 * Task; toString prints that single flag.
 */
package anti.addiction.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 心跳结果
 */
public class HeartBeatResult implements Serializable {

    @SerializedName("result")
    public boolean result;

    @Override
    public String toString() {
        return "HeartBeatResult{" +
                "result=" + result +
                '}';
    }
}
