/*
 * Holds the dialog tip texts in a single enum instance so every caller shares them. update sorts
 * the auth_identify_words items into one field per type and takes the type-1002 item from
 * health_reminder_words into tipItem. update never clears a field, so a tip absent from a later
 * config keeps its earlier value. The fields are volatile, so a thread reading a tip sees the
 * latest assignment.
 */
package anti.addiction.config;

import anti.addiction.model.ConfigResponse;
import anti.addiction.model.TipItem;
import anti.addiction.model.TipsInfo;

/**
 * 弹框文案，由 ConfigRepository.loadConfig 从配置的 ui_config 中取出；未配置的为 null
 */
public enum ConfigManager {
    INSTANCE;

    // auth_identify_words 中各文案的 type
    public static final int TIP_REAL_NAME = 1;
    public static final int TIP_AUTH_RECORD = 2;
    public static final int TIP_VERIFYING = 3;
    public static final int TIP_TAP_AUTHORIZATION = 4;
    public static final int TIP_USER_INFO = 5;
    public static final int TIP_DEFAULT = 6;
    // health_reminder_words 中健康提醒的 type，即 HealthReminderDialog 的限制类型 1002
    public static final int TIP_HEALTH_REMINDER = 1002;

    public volatile TipItem realNameTip;
    public volatile TipItem authRecordTip;
    public volatile TipItem verifyingTip;
    public volatile TipItem tapAuthorizationTip;
    public volatile TipItem userInfoTip;
    public volatile TipItem defaultTip;
    /**
     * The health reminder tip; it comes only from health_reminder_words items of type
     * TIP_HEALTH_REMINDER.
     */
    public volatile TipItem tipItem;

    /**
     * Takes each tip by its type; a tip missing from the config stays as it was.
     */
    public void update(ConfigResponse config) {
        // A null config or a null ui_config changes nothing.
        if (config == null || config.uiConfig == null) return;
        if (config.uiConfig.authIdentifyWords != null) {
            for (TipItem item : config.uiConfig.authIdentifyWords) {
                // Types outside 1 to 6 match no case and are ignored. For duplicates the later
                // item wins; two items of type 1 leave the second in realNameTip.
                switch (item.type) {
                    case TIP_REAL_NAME: realNameTip = item; break;
                    case TIP_AUTH_RECORD: authRecordTip = item; break;
                    case TIP_VERIFYING: verifyingTip = item; break;
                    case TIP_TAP_AUTHORIZATION: tapAuthorizationTip = item; break;
                    case TIP_USER_INFO: userInfoTip = item; break;
                    case TIP_DEFAULT: defaultTip = item; break;
                }
            }
        }
        if (config.uiConfig.healthReminderWords != null) {
            for (TipsInfo info : config.uiConfig.healthReminderWords) {
                // A TipsInfo with no tips list is skipped rather than stopping the loop.
                if (info.tips == null) continue;
                for (TipItem item : info.tips) {
                    // The scan continues across every TipsInfo, so the last 1002 item found wins.
                    if (item.type == TIP_HEALTH_REMINDER) tipItem = item;
                }
            }
        }
    }
}
