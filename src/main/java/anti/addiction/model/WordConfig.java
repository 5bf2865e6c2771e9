package anti.addiction.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// 文案配置
public class WordConfig {
    // 健康提示配置
    @SerializedName("health_reminder_words")
    public List<TipsInfo> healthReminderWords;

    // 实名验证提示配置
    @SerializedName("auth_identify_words")
    public List<TipItem> authIdentifyWords;
}
