/*
 * Turns a failure into user-facing text, and shows text as a toast only while the activity is
 * still alive.
 */
package app.zenvario.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import app.zenvario.core.network.exception.ApiException;
import anti.addiction.util.LogUtil;
import zenvario.ui.ToastManager;

public class ErrorHandler {

  public static String resolveErrorMessage(Throwable t, String fallback) {
    String msg = fallback;
    // An ApiException with a non-empty errorMessage wins and is logged; an empty one keeps the
    // fallback. Other errors whose message mentions an unresolvable host get a fixed network-error
    // text.
    if (t instanceof ApiException){
      ApiException apiException = (ApiException) t;
      if (!TextUtils.isEmpty(apiException.errorMessage)){
        msg = apiException.errorMessage;
        LogUtil.debug("real name failed:"+msg);
      }
    } else if (t.getMessage()!= null && t.getMessage().contains("Unable to resolve host")) {
      msg = "网络出现异常，请检查网络情况";
    }
    return msg;
  }

  public static void showToastIfAlive(Activity activity, String message) {
    if (ActivityUtils.isActivityAlive(activity)) {
      ToastManager.getInstance().showToast(activity, message, Toast.LENGTH_SHORT);
    }
  }

}
