package anti.addiction.model.playlog;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报的游玩时间记录
 */
public class PlayTimes {

    /**
     * 服务端时间，每个小列表为 [开始, 结束]
     */
    @SerializedName("server_times")
    public List<List<Long>> serverTimes = new ArrayList<>();

    /**
     * 本地时间，每个小列表为 [开始, 结束]
     */
    @SerializedName("local_times")
    public List<List<Long>> localTimes = new ArrayList<>();

}
