/*
 * Shows an anti-addiction health reminder whose buttons depend on an int limit type. newInstance
 * packs the texts and type into the fragment arguments and keeps the callback in a plain field.
 * readArguments restores the fields, and bindViews finds the views, sets button visibility and
 * fills in the text. Depending on the button and type, a click exits the process, switches account
 * through ZenvaRioCore, or dismisses and forwards to the callback.
 */
package zenvario.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.zenvario.core.ZenvaRioCore;
import anti.addiction.model.TipItem;
import anti.addiction.config.ConfigManager;
import app.zenvario.LayoutIds;
import app.zenvario.ResourceIds;

/**
 * 防沉迷健康提醒公共类
 */
public class HealthReminderDialog extends BaseDialogFragment implements View.OnClickListener {

  private TextView titleView;
  private TextView tipsView;
  private TextView exitGameButton;

  private TextView realNameButton;

  private TextView functionButton;

  private TextView switchAccountButton; //切换帐号按钮

  private String title;
  private String desc;
  private String positiveButton;
  private String negativeButton;
  private int limitType;

  private HealthReminderCallback callback;

  public static HealthReminderDialog newInstance(String clientId, String userIdentifier,
      int limitType, String title,
      String desc, String negativeButton, String positiveButton,HealthReminderCallback callback) {
    HealthReminderDialog dialog = new HealthReminderDialog();
    Bundle bundle = new Bundle();
    bundle.putString("client_id", clientId);
    bundle.putString("user_identifier", userIdentifier);
    bundle.putInt("key_limit_type", limitType);
    bundle.putString("key_title", title);
    bundle.putString("key_desc", desc);
    bundle.putString("key_negative_button", negativeButton);
    bundle.putString("key_positive_button", positiveButton);
    dialog.setArguments(bundle);
    dialog.callback = callback;
    return dialog;
  }

  /**
   * Type 1001 shows the exit and real-name buttons and hides the function button. Every other type
   * shows only the function button.
   */
  private void updateButtons() {
    if(limitType == 1001){
      exitGameButton.setVisibility(View.VISIBLE);
      realNameButton.setVisibility(View.VISIBLE);
      functionButton.setVisibility(View.GONE);
    }else{
      exitGameButton.setVisibility(View.GONE);
      realNameButton.setVisibility(View.GONE);
      functionButton.setVisibility(View.VISIBLE);
    }
    // 1004 and 1005 hide switch-account; other types show it only with the game's handler.
    if (limitType==1004 ||
        limitType==1005)
      switchAccountButton.setVisibility(View.GONE);
    else
      switchAccountButton.setVisibility((ZenvaRioCore.canSwitchAccount()) ? View.VISIBLE: View.GONE);

  }

  @Override
  public void readArguments() {
    Bundle args = getArguments();
    if (args != null) {
      // getInt returns 0 when the key is absent, which falls into the non-1001 branches.
      limitType = args.getInt("key_limit_type");
      title = args.getString("key_title");
      desc = args.getString("key_desc");
      negativeButton = args.getString("key_negative_button");
      positiveButton = args.getString("key_positive_button");
    }
  }

  @Override
  public void bindViews(View view) {
    // The title TextView sits inside the included title bar, so it is looked up within that view.
    titleView = view.findViewById(ResourceIds.include_title_bar).findViewById(ResourceIds.tv_title);

    tipsView = view.findViewById(ResourceIds.tv_limit_tips);
    switchAccountButton = view.findViewById(ResourceIds.tv_switch_account_button);
    exitGameButton = view.findViewById(ResourceIds.tv_exit_game_button);
    realNameButton = view.findViewById(ResourceIds.tv_navigate_to_real_name_button);
    functionButton = view.findViewById(ResourceIds.tv_function_button);

    switchAccountButton.setOnClickListener(this);
    exitGameButton.setOnClickListener(this);
    realNameButton.setOnClickListener(this);
    functionButton.setOnClickListener(this);

    // This needs limitType already set by readArguments, since both visibility and the tip source
    // branch on it.
    updateButtons();

    TipItem tipItem = null;
    //1002 时使用 ConfigManager 中的提示配置，其他情况使用传入的文案
    if (limitType==1002) {
      tipItem = ConfigManager.INSTANCE.tipItem;
    } else {
      tipItem = new TipItem();
      tipItem.title = title;
      tipItem.content = desc;
      tipItem.negativeButton = negativeButton;
      tipItem.positiveButton = positiveButton;
    }

    // Only the 1002 branch can leave tipItem null, when ConfigManager holds no tip; the views are
    // then left untouched.
    if (tipItem != null) {
      titleView.setText(tipItem.title);
      // The content is parsed as HTML, so markup in the tip is rendered rather than shown
      // literally.
      tipsView.setText(Html.fromHtml(tipItem.content));
      exitGameButton.setText(tipItem.negativeButton);
      realNameButton.setText(tipItem.positiveButton);
      // The function button shares the positive text with the real-name button; updateButtons
      // makes only one of them visible.
      functionButton.setText(tipItem.positiveButton);
    }
  }

  @Override
  public int getLayoutId() {
    return LayoutIds.antiaddictionui_dialog_game_health_reminder;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == ResourceIds.tv_switch_account_button) {
      ZenvaRioCore.switchAccount();
      dismissAllowingStateLoss();
    }else if (id == ResourceIds.tv_exit_game_button) {
      // Ends the whole process at once; no dismissal or callback runs first.
      System.exit(0);
    } else if (id == ResourceIds.tv_navigate_to_real_name_button) {
      dismissAllowingStateLoss();
      // callback is null once the system has recreated the fragment.
      if (callback!=null){
        callback.onRealNameClicked();
      }
    } else if (id == ResourceIds.tv_function_button) {
      dismissAllowingStateLoss();
      // Types 1002 and 1003 exit after dismissing, 1004 hands control to the callback, and 1005
      // only dismisses. Any other type just closes the dialog.
      if (limitType==1002 || limitType==1003){
        System.exit(0);
      }else if (limitType==1004){
        if (callback!=null){
          callback.onFunctionClicked();
        }
      }else if (limitType==1005){
        dismissAllowingStateLoss();
      }
    }
  }

  /**
   * Implemented by the caller of newInstance. onRealNameClicked follows the real-name button, and
   * onFunctionClicked follows the function button under type 1004.
   */
  public interface HealthReminderCallback {
    void onRealNameClicked();
    void onFunctionClicked();
  }
}
