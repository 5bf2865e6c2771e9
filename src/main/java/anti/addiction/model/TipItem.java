/*
 * Text for one dialog; the JSON key description is mapped to the content field, and the button
 * labels come in as plain strings.
 */
package anti.addiction.model;

import com.google.gson.annotations.SerializedName;

/**
 * 弹框的内容
 */
public class TipItem {

    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String content;

    @SerializedName("negative_button")
    public String negativeButton;

    @SerializedName("positive_button")
    public String positiveButton;
}
