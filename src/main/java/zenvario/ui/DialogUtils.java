/*
 * Builds and shows a one-button AlertDialog on a live activity. The title or message is left out
 * when empty, and the button press is reported to a DialogCallback.
 */
package zenvario.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import app.zenvario.util.ActivityUtils;
import app.zenvario.DialogCallback;

public class DialogUtils {

  public static void showDialog(Activity activity, String title, String content, String buttonStr,
                                final DialogCallback callback, boolean cancelable) {
    // Does nothing for an activity that ActivityUtils reports as gone, so show() is not called
    // on a dead window.
    if (ActivityUtils.isActivityGone(activity)) {
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setPositiveButton(buttonStr, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // callback is used without a null check, so callers must pass one. onConfirm runs
            // before the dialog closes.
            callback.onConfirm();
            dialog.dismiss();
          }
        });
    if (!TextUtils.isEmpty(title)) {
      builder.setTitle(title);
    }
    if (!TextUtils.isEmpty(content)) {
      builder.setMessage(content);
    }
    // When cancelable is false, pressing back doesn't close the dialog, so the button is the
    // user's way out.
    builder.setCancelable(cancelable);
    builder.create().show();
  }
}
