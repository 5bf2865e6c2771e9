/*
 * Asks the anti-addiction host for its clock with a blocking call and returns the timestamp, or -1
 * when the response is unsuccessful or an exception is thrown.
 */
package anti.addiction.repository;

import anti.addiction.model.response.ServerTime;
import anti.addiction.net.ApiFactory;
import anti.addiction.net.http.HttpCall;
import anti.addiction.net.http.HttpResponse;
import anti.addiction.remote.service.AntiAddictionHttpApi;
import anti.addiction.util.LogUtil;

public class ServerTimeFetcher {
    public static Long fetchServerTime() {

        AntiAddictionHttpApi api = ApiFactory.create(ApiFactory.ANTI_ADDICTION_HOST, AntiAddictionHttpApi.class);

        HttpCall<ServerTime> call = api.getServerTime();
        try {
            HttpResponse<ServerTime> response = call.execute();
            if (response.isSuccessful()) {
                return response.body().timestamp;
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }

        // Callers must treat -1 as meaning no server time; on these paths the boxed Long is never
        // null.
        return -1L;
    }
}
