/*
 * Sends debug and error lines to android.util.Log under the single tag "AntiAddiction".
 */
package anti.addiction.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "AntiAddiction";

    public static void debug(String message) {
        // String.valueOf makes a null message log as "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(Throwable t) {
        // t must be non-null; a null getMessage is logged as "null" with the stack trace attached.
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
