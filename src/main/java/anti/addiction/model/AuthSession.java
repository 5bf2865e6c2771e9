package anti.addiction.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds a signed-in player's session as Gson maps it from JSON, with annotated keys where the
 * names differ, plus a remaining play-time counter that callers set or reduce.
 */
public class AuthSession implements Serializable {
    @SerializedName("code")
    public String code;

    @SerializedName("user_id")
    public String userId;

    public String sessionId = "";

    @SerializedName("ageLimit")
    public int ageLimit;

    public int remainTime = 0;

    public long lastSyncTime = 0;

    @SerializedName("access_token")
    public String accessToken;

    public String refreshToken;

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    /**
     * No lower bound is applied, so remainTime can go negative; for example, 30 minus 45 leaves
     * -15.
     */
    public void deductRemainTime(int costTime) {
        this.remainTime -= costTime;
    }

    @Override
    public AuthSession clone(){
        AuthSession session = new AuthSession();
        session.code = code;
        session.userId = userId;
        session.ageLimit = ageLimit;
        session.remainTime = remainTime;
        session.lastSyncTime = lastSyncTime;
        session.accessToken = accessToken;
        session.refreshToken = refreshToken;

        return session;
    }
}
