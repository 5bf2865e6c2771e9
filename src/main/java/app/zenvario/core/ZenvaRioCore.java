/*
 * Keeps one game-supplied switch-account Runnable. canSwitchAccount reports whether one is set,
 * and switchAccount runs it or does nothing.
 */
package app.zenvario.core;

public class ZenvaRioCore {
  private static volatile Runnable switchAccountHandler;

  /**
   * The game's switch-account handler; null removes it.
   */
  public static void setSwitchAccountHandler(Runnable handler) {
    switchAccountHandler = handler;
  }

  public static boolean canSwitchAccount() {
    return switchAccountHandler != null;
  }

  public static void switchAccount() {
    // Reads the volatile field once, so a concurrent clear between the check and the run cannot
    // cause a null call.
    Runnable handler = switchAccountHandler;
    if (handler != null) handler.run();
  }
}
