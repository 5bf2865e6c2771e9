/*
 * Restriction result returned by the play-log upload: a restriction type code, remaining time,
 * time used, and a title and description.
 */
package anti.addiction.model;

import com.google.gson.annotations.SerializedName;

public class RestrictInfo {

    @SerializedName("restrict_type")
    public int restrictType;

    @SerializedName("remain_time")
    public int remainTime;

    @SerializedName("cost_time")
    public int costTime;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;
}
