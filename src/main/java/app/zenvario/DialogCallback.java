package app.zenvario;

/**
 * Handed in by the game; called when the player presses the dialog's button.
 */
public interface DialogCallback {
  /**
   * A single method, so a lambda can implement it.
   */
  void onConfirm();
}
