/*
 * Loads the remote config and keeps it per instance. loadConfig first takes the cached copy, then
 * tries fetching it over HTTP, then falls back to the copy in LocalStore. It then saves the result
 * locally and pushes it into ConfigManager. Because fetchConfig fills cachedConfig on a successful
 * response, later calls make no network request. loadConfigObservable wraps loadConfig in a Task
 * that emits whether a config ended up available.
 */
package anti.addiction.repository;

import android.content.Context;

import anti.addiction.config.ConfigManager;
import anti.addiction.model.ConfigResponse;
import anti.addiction.net.ApiFactory;
import anti.addiction.net.http.HttpCall;
import anti.addiction.net.http.HttpResponse;
import anti.addiction.remote.service.AntiAddictionHttpApi;
import anti.addiction.rx.Task;
import anti.addiction.rx.TaskSubscriber;
import anti.addiction.store.LocalStore;
import anti.addiction.util.LogUtil;

public class ConfigRepository {
    private ConfigResponse cachedConfig;

    public boolean loadConfig(Context context, String code) {

        ConfigResponse response = cachedConfig != null ? cachedConfig : fetchConfig(code);
        if (response == null) {
            response = LocalStore.getInstance().readConfig(context);
        }
        // This runs even when response is null, so saveConfig and update receive null if neither
        // the network nor local storage produced a config.
        LocalStore.getInstance().saveConfig(context, response);
        ConfigManager.INSTANCE.update(response);
        // A config read from local storage is cached too, so later loads reuse it instead of
        // trying the network again.
        cachedConfig = response;
        return response != null;
    }

    public Task<Boolean> loadConfigObservable(Context context, String code) {
        return Task.create(new Task.Source<Boolean>() {
            @Override
            public void call(TaskSubscriber<? super Boolean> subscriber) {
                subscriber.onNext(loadConfig(context, code));
            }
        });
    }

    public ConfigResponse fetchConfig(String code) {
        if (cachedConfig != null) {
            return cachedConfig;
        }

        AntiAddictionHttpApi api = ApiFactory.create(ApiFactory.ANTI_ADDICTION_HOST, AntiAddictionHttpApi.class);
        try {
            HttpCall<ConfigResponse> call = api.getConfig(code);
            HttpResponse<ConfigResponse> response = call.execute();
            // Non-success responses and exceptions both fall through to return null and leave the
            // cache empty, so the next call tries the network again.
            if (response.isSuccessful()) {
                cachedConfig = response.body();
                return cachedConfig;
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }

        return null;
    }
}
