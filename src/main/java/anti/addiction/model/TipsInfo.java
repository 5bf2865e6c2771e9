/*
 * Groups the tip dialogs for one account type code; WordConfig holds a list of these.
 */
package anti.addiction.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 某一账号类型的弹框文案
 */
public class TipsInfo {

    @SerializedName("account_type")
    public int accountType;

    @SerializedName("tips")
    public List<TipItem> tips;
}
