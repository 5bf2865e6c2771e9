package app.zenvario;

/**
 * Resource ids for the SDK's layouts, pinned in res/values/public.xml.
 */
public final class LayoutIds {
  /**
   * Literals that must stay equal to the ids pinned in public.xml.
   */
  public static final int antiaddictionui_dialog_game_health_reminder = 2131165184;
  public static final int antiaddictionui_dialog_game_real_name = 2131165185;
  public static final int antiaddictionui_dialog_tap_authorization = 2131165186;
  public static final int antiaddictionui_view_toast_message = 2131165187;
}
