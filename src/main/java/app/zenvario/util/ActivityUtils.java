/*
 * Treats a null or finishing Activity as gone; isActivityAlive is simply the negation.
 */
package app.zenvario.util;

import android.app.Activity;

public class ActivityUtils {
  public static boolean isActivityAlive(Activity activity) {
    return !isActivityGone(activity);
  }

  public static boolean isActivityGone(Activity activity) {
    return activity == null || activity.isFinishing();
  }
}
