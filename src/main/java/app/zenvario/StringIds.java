/*
 * Constant integer ids for four string resources; the numbers are used as they stand.
 */
package app.zenvario;

public final class StringIds {
  public static final int antiaddictionui_dialog_tap_authorization_title = 2131492903;
  public static final int antiaddictionui_fetch_realname_fail = 2131492904;
  public static final int antiaddictionui_retry = 2131492905;
  public static final int antiaddictionui_return_game = 2131492906;
}
