/*
 * Top-level config payload that Gson fills with child time limits, UI wording, a name and a list
 * of holiday strings; ConfigRepository fetches, caches and stores it.
 */
package anti.addiction.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConfigResponse implements Serializable {
    @SerializedName("child_protected_config")
    public ChildTimeConfig childProtectedConfig;

    @SerializedName("ui_config")
    public WordConfig uiConfig;

    @SerializedName("name")
    public String name;
    @SerializedName("holiday")
    public List<String> holiday;
}
