/*
 * A single enum instance shows custom centered toasts and a loading dialog with a timeout.
 * getInstance lazily starts one shared HandlerThread under the class lock. Show, timeout and
 * dismiss work is posted to that thread, so it runs in posting order. The dialog and dialogShown
 * fields are shared state between those tasks. showDialogIfAlive starts a 15-second loading
 * dialog, and dismissDialog closes it early.
 */
package zenvario.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import anti.addiction.util.LogUtil;
import app.zenvario.LayoutIds;
import app.zenvario.ResourceIds;
import app.zenvario.util.ActivityUtils;

public enum ToastManager {
  INSTANCE;

  /**
   * Stays null until getInstance first runs, which is why dismissDialog checks for it.
   */
  private static Handler handler;
  private static HandlerThread handlerThread;

  private LoadingDialogFragment dialog;
  /**
   * Set and cleared only inside posted tasks; it tells those tasks whether a dialog is up.
   */
  private volatile boolean dialogShown;

  private static void ensureHandlerThread() {
    if (handlerThread == null) {
      // 创建HandlerThread实例
      handlerThread = new HandlerThread("AntiToastManager", Process.THREAD_PRIORITY_DISPLAY);
      // 运行线程
      handlerThread.start();

      // Handler与子线程关联
      handler = new Handler(handlerThread.getLooper());
    }
  }

  public static ToastManager getInstance() {
    synchronized (ToastManager.class) {
      ensureHandlerThread();
    }
    return ToastManager.INSTANCE;
  }

  private void showDialogWithTimeout(final Activity activity, final int timeout) {
    if (activity == null) {
      return;
    }

    Runnable task = new Runnable() {
      @Override
      public void run() {
        // A dialog still up from an earlier call is dismissed before a new one replaces it.
        if (dialogShown && dialog != null) {
          dialog.dismissAllowingStateLoss();
        }
        dialog = LoadingDialogFragment.create();
        try {
          dialog.show(activity.getFragmentManager(), LoadingDialogFragment.TAG);
        } catch (Exception e) {
          LogUtil.debug(e.getMessage());
        }
        dialogShown = true;
      }
    };

    // An earlier call's pending timeout is dropped, so it can't dismiss this dialog early.
    handler.removeCallbacksAndMessages(this);
    handler.post(task);
    // Integer.MAX_VALUE means no automatic dismissal. Otherwise a dismiss is scheduled timeout ms
    // later, tagged with this so the next call can cancel it.
    if (timeout != Integer.MAX_VALUE) {
      handler.postAtTime(new Runnable() {
        @Override
        public void run() {
          dismissDialog();
        }
      }, this, SystemClock.uptimeMillis() + timeout);
    }
  }

  public void dismissDialog() {
    Handler localHandler = handler;
    // Without a handler, getInstance has never run and no dialog can have been shown.
    if (localHandler == null) {
      return;
    }

    localHandler.post(new Runnable() {
      @Override
      public void run() {
        if (dialogShown) {
          try {
            dialog.dismissAllowingStateLoss();
          } catch (Exception e) {
            LogUtil.debug(e.getMessage());
          }
        }
        dialogShown = false;
      }
    });
  }

  /**
   * Builds the toast from the message layout on the calling thread. Length values other than SHORT
   * or LONG leave the Toast's default duration.
   */
  public void showToast(final Activity activity, final String msg, final int length) {
    Toast toast = new Toast(activity);
    View view = LayoutInflater.from(activity).inflate(LayoutIds.antiaddictionui_view_toast_message,
        null);
    TextView textView = view.findViewById(ResourceIds.tv_toast_message);
    textView.setText(msg);

    toast.setView(view);

    if (length == Toast.LENGTH_SHORT) {
      toast.setDuration(Toast.LENGTH_SHORT);
    } else if (length == Toast.LENGTH_LONG) {
      toast.setDuration(Toast.LENGTH_LONG);
    }

    toast.setGravity(Gravity.CENTER, 0, 0);

    toast.show();
  }

  public void showDialogIfAlive(Activity activity) {
    if (ActivityUtils.isActivityGone(activity)) {
      return;
    }
    // Shows the loading dialog for up to 15,000 ms unless dismissDialog runs first.
    showDialogWithTimeout(activity, 15 * 1000);
  }
}
