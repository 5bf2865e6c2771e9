package anti.addiction.store;

import android.content.Context;
import android.content.SharedPreferences;

import anti.addiction.model.ConfigResponse;

import com.google.gson.Gson;

/**
 * 本地存储：SharedPreferences "anti_addiction_store" 中的配置 "config"（JSON）和每个玩家的游玩记录
 * "play_times_" + userId
 */
public class LocalStore {
    private static final LocalStore INSTANCE = new LocalStore();
    private final Gson gson = new Gson();

    public static LocalStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("anti_addiction_store", Context.MODE_PRIVATE);
    }

    public void saveConfig(Context context, ConfigResponse config) {
        // apply writes to disk in the background; a read right after already sees the new value.
        preferences(context).edit().putString("config", gson.toJson(config)).apply();
    }

    /**
     * The config saved by an earlier run, or null when none was saved.
     */
    public ConfigResponse readConfig(Context context) {
        // Saved text that isn't valid config JSON makes Gson throw here.
        return gson.fromJson(preferences(context).getString("config", null), ConfigResponse.class);
    }

    /**
     * The player's saved records as "serverStart,serverEnd,localStart,localEnd;..." in seconds,
     * or "" when there are none.
     */
    public String readPlayTimes(Context context, String userId) {
        // A null userId reads the key "play_times_null".
        return preferences(context).getString("play_times_" + userId, "");
    }
}
