/*
 * Request body for the play-log upload; playLogs starts as an empty PlayTimes, and
 * PlayTimeSync.reportPlayLogs sets isLogin to 1 or 0.
 */
package anti.addiction.model.playlog;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 玩家游玩信息的上报
 */
public class PlayLogReport implements Serializable {


    @SerializedName("play_logs")
    public PlayTimes playLogs = new PlayTimes();

    @SerializedName("is_login")
    public int isLogin;
}
