/*
 * Builds and uploads play-time logs. buildPlayLogReport reads the records saved in LocalStore for
 * the session's user. It keeps them only when the first record falls on the same day as the new
 * server start, appends the new interval, and splits each record into server and local [start,
 * end] pairs. reportPlayLogs posts the report and turns any exception into an error HttpResponse
 * with code 500, 401 or 400. Callers therefore get a response object whether or not the call
 * fails.
 */
package anti.addiction.repository;

import android.content.Context;

import anti.addiction.model.AuthSession;
import anti.addiction.model.RestrictInfo;
import anti.addiction.model.playlog.PlayLogReport;
import anti.addiction.net.ApiFactory;
import anti.addiction.net.client.internal.http.PlainResponseBody;
import anti.addiction.net.error.ServerException;
import anti.addiction.net.http.HttpResponse;
import anti.addiction.remote.service.AntiAddictionHttpApi;
import anti.addiction.store.LocalStore;
import anti.addiction.util.LogUtil;
import anti.addiction.util.TimeUtil;

import java.util.Arrays;

public class PlayTimeSync {

    /**
     * Compares the day of the first saved record's server start with the new server start. Both
     * are multiplied by 1000 first, so stored values are taken as seconds. A null array, an empty
     * array or a null first record counts as a different day.
     */
    private static boolean isSameDay(long[][] savedTimes, long serverStartTime) {
        if(savedTimes != null && savedTimes.length > 0 && savedTimes[0] != null){
            return TimeUtil.isSameDay(savedTimes[0][0] * 1000, serverStartTime * 1000);
        }
        return false;
    }


    /**
     * Uploads with the login flag set, so isLogin becomes 1.
     */
    public static HttpResponse<RestrictInfo> reportPlayLogs(PlayLogReport report){
        return reportPlayLogs(report, true);
    }

    public static PlayLogReport buildPlayLogReport(Context context,
                                                    AuthSession session,
                                                    String gameUuid,
                                                    long serverStartTime,
                                                    long serverEndTime,
                                                    long localStartTime,
                                                    long localEndTime,
                                                    long offline) {

        // times is null when nothing is saved, or an array with one null slot when session is
        // null; isSameDay treats both as a new day, so only the new record is sent.
        long[][] times = loadSavedTimes(context, session);
        int len = 1;
        // Records from the same day as serverStartTime are kept and the new one is added after
        // them; otherwise only the new record is sent.
        if (isSameDay(times, serverStartTime)) {
            // Example: two saved records from the same day give a three-slot array, with the
            // copies in slots 0 and 1 and the new record in slot 2, so len is 3.
            long[][] tmp = new long[times.length + 1][];
            len = times.length + 1;
            System.arraycopy(times, 0, tmp, 0, times.length);
            times = tmp;
        } else {
            times = new long[1][];
        }

        // Each record holds server start, server end, local start and local end, in the order the
        // loop below splits on.
        times[len - 1] = new long[]{serverStartTime, serverEndTime, localStartTime, localEndTime};

        PlayLogReport report = new PlayLogReport();

        // Indices 0 and 1 go to serverTimes and indices 2 and 3 go to localTimes, so each interval
        // sits at the same position in both lists.
        for (long[] items : times) {
            report.playLogs.serverTimes.add(Arrays.asList(items[0], items[1]));
            report.playLogs.localTimes.add(Arrays.asList(items[2], items[3]));
        }

        return report;
    }

    /**
     * 读取本地保存的游玩时间记录，每条为 [服务端开始, 服务端结束, 本地开始, 本地结束]
     */
    private static long[][] loadSavedTimes(Context context, AuthSession session) {
        // Without a session this returns a one-slot array holding a null record rather than null;
        // the caller replaces it either way.
        if (session == null) {
            return new long[1][];
        }
        String saved = LocalStore.getInstance().readPlayTimes(context, session.userId);

        LogUtil.debug("savedTimes:" + saved);
        // An empty stored string means there are no saved records.
        if (saved.length() == 0) {
            return null;
        }
        // Records are separated by ';' and values within a record by ','; for example,
        // "1,2,3,4;5,6,7,8" yields two rows of four longs.
        String[] ptArray = saved.split(";");
        if (ptArray.length == 0) {
            return null;
        }
        long[][] result = new long[ptArray.length][];
        for (int i = 0; i < ptArray.length; i++) {
            String[] ptStr = ptArray[i].split(",");
            // Each row is sized 4 whatever the input holds. Fewer values leave trailing zeros,
            // more than four overrun the row, and a non-number makes parseLong throw
            // NumberFormatException.
            result[i] = new long[4];
            for (int j = 0; j < ptStr.length; j++) {
                result[i][j] = Long.parseLong(ptStr[j]);
            }
        }
        return result;
    }

    public static HttpResponse<RestrictInfo> reportPlayLogs(PlayLogReport report, boolean login) {


        try {
            AntiAddictionHttpApi api = ApiFactory.create(ApiFactory.ANTI_ADDICTION_HOST, AntiAddictionHttpApi.class);
            // Set on the report passed in, so the caller's object is changed.
            report.isLogin = login ? 1 : 0;
            return api.uploadPlayLogs(report).execute();
        } catch (Exception e) {
            LogUtil.error(e);
            // Any failure that is not a ServerException maps to 400.
            PlainResponseBody content = new PlainResponseBody("", 0, null);
            int code = 400;
            if (e instanceof ServerException) {
                // A ServerException whose reason is exactly "Internal Server Error" maps to 500,
                // and any other reason maps to 401; each branch builds an empty body.
                if (((ServerException) e).reason.equals("Internal Server Error")) {
                    code = 500;
                    content = new PlainResponseBody("", 0, null);
                } else {
                    code = 401;
                    content = new PlainResponseBody("", 0, null);
                }
            }
            return HttpResponse.error(code, content);
        }
    }
}
