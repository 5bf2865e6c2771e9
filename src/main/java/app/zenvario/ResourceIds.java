/*
 * Being compile-time constants, these ints are inlined into compiled callers, so a changed value
 * takes effect there only after recompiling.
 */
package app.zenvario;

/**
 * Resource ids for the views that the SDK looks up, pinned in res/values/public.xml.
 */
public final class ResourceIds {
  /**
   * ExampleRun types the identification number into this field.
   */
  public static final int et_user_identification = 2131034112;
  /**
   * ExampleRun types the real name into this field.
   */
  public static final int et_user_real_name = 2131034113;
  public static final int include_title_bar = 2131034114;
  public static final int iv_back = 2131034115;
  public static final int iv_close = 2131034116;
  public static final int ll_detail_tips = 2131034117;
  public static final int ll_use_tap_real_name_tips = 2131034118;
  public static final int tv_agree_use_button = 2131034119;
  public static final int tv_detail_information_tips = 2131034120;
  public static final int tv_disagree_use_button = 2131034121;
  public static final int tv_exit_game_button = 2131034122;
  /**
   * ExampleRun clicks this view to submit the real-name dialog.
   */
  public static final int tv_function_button = 2131034123;
  public static final int tv_limit_tips = 2131034124;
  public static final int tv_navigate_to_real_name_button = 2131034125;
  /**
   * ExampleRun reads the real-name tip text from this view.
   */
  public static final int tv_real_name_tips = 2131034126;
  public static final int tv_switch_account_button = 2131034127;
  public static final int tv_title = 2131034128;
  public static final int tv_toast_message = 2131034129;
  public static final int tv_use_tap_authorization_confirm_button = 2131034130;
  public static final int tv_user_authorization_verifying_tips = 2131034131;
  public static final int web_content = 2131034132;
  public static final int web_user_real_name_info = 2131034133;
}
