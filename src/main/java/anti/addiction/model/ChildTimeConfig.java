/*
 * Child play-time limits and the night-strict window, as delivered inside the config response's
 * child_protected_config object.
 */
package anti.addiction.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChildTimeConfig implements Serializable {

    // 每天的游戏时间
    @SerializedName("child_common_time")
    public int childCommonTime;

    // 假期的游戏时间
    @SerializedName("child_holiday_time")
    public int childHolidayTime;

    @SerializedName("no_identify_time")
    public int noIdentifyTime;

    @SerializedName("upload_all_data")
    public int uploadAllData;

    /**
     * The night window's start and end stay as raw strings; nothing here parses them.
     */
    @SerializedName("night_strict_start")
    public String nightStrictStart;

    @SerializedName("night_strict_end")
    public String nightStrictEnd;
}
