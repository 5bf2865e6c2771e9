/*
 * Asks the user to agree to reuse a stored identity record fetched by client id, then submits that
 * record's code for verification. showTapLayout swaps two screens: a consent screen with
 * contentWebView and agree/disagree buttons, and an info screen with userInfoWebView and a confirm
 * button. Agree calls loadUserInfo, which always ends on the info screen, showing either the
 * user's name and ID or a default page. Confirm submits through submitAuth only when that fetch
 * produced a valid record and cancels otherwise. handleAuthResult maps the server state to the
 * callback.
 */
package zenvario.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import anti.addiction.config.ConfigManager;
import anti.addiction.model.TipItem;
import anti.addiction.model.response.IdentifyStateResponse;
import anti.addiction.repository.ZenvaRioApi;
import anti.addiction.rx.AuthObserver;
import anti.addiction.rx.Disposable;
import anti.addiction.rx.android.MainScheduler;
import anti.addiction.rx.function.Consumer;
import anti.addiction.rx.schedulers.IoScheduler;
import app.zenvario.LayoutIds;
import app.zenvario.ResourceIds;
import app.zenvario.model.IdCardResult;
import app.zenvario.service.IdCardRepository;
import app.zenvario.util.ErrorHandler;

/**
 * 使用Tap用户信息弹窗
 */
public class TapAuthorizationDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView backButton; // 返回按钮
    private TextView titleView; // 标题
    private ImageView closeButton; // 关闭按钮

    private LinearLayout tapTipsLayout;
    private WebView contentWebView;

    private WebView userInfoWebView;
    private TextView agreeButton;
    private TextView disagreeButton;
    private TextView confirmButton;

    /**
     * Last fetched record, which may be null or incomplete; submitAuth sends its code.
     */
    private IdCardResult userInfo;

    private String clientId;
    private String gameName;
    private String userIdentifier;

    /**
     * True only when the last fetch returned a valid record; it decides whether confirm submits or
     * cancels, and going back does not reset it.
     */
    private boolean userInfoLoaded = false;

    private final IdCardRepository userInfoRepository = new IdCardRepository();
    private final ZenvaRioApi authRepository = new ZenvaRioApi();

    private TapAuthorizationCallback callback;

    private Disposable loadDisposable;
    private Disposable submitDisposable;

    /**
     * All three fields must be non-empty: name and idCard are put into the HTML, and code is what
     * submitAuth sends.
     */
    private boolean isUserInfoValid(IdCardResult info) {
        return info != null
                && !TextUtils.isEmpty(info.idCard)
                && !TextUtils.isEmpty(info.name)
                && !TextUtils.isEmpty(info.code);
    }

    private void loadUserInfo() {
        // Cancels an earlier fetch so repeated agree taps leave only one pending.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        loadDisposable = userInfoRepository.verifyIdCard(clientId)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Consumer<IdCardResult>() {
                    @Override
                    public void accept(IdCardResult idCardResult) {
                        userInfo = idCardResult;
                        // A valid record shows the user's data; an incomplete one falls back to
                        // the default page and disables submission.
                        if (isUserInfoValid(userInfo)) {
                            userInfoLoaded = true;
                            loadUserHtml(userInfo);
                        } else {
                            userInfoLoaded = false;
                            loadDefaultHtml();
                        }
                        // The info screen is shown in both branches and on error, so the user
                        // always reaches a confirm button.
                        showTapLayout(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed fetch is treated like an invalid record: default page shown,
                        // and confirm will cancel.
                        userInfoLoaded = false;
                        loadDefaultHtml();
                        showTapLayout(true);
                    }
                });
    }

    /**
     * The callback is kept as a field, not in the arguments, so only this factory sets it.
     */
    public static TapAuthorizationDialog newInstance(String clientId, String gameName,
                                                     String userIdentifier, TapAuthorizationCallback callback) {
        TapAuthorizationDialog dialog = new TapAuthorizationDialog();
        Bundle args = new Bundle();
        args.putString("client_id", clientId);
        args.putString("game_name", gameName);
        args.putString("user_identifier", userIdentifier);
        dialog.setArguments(args);
        dialog.callback = callback;
        return dialog;
    }

    /**
     * The callback is notified before the dialog is dismissed.
     */
    private void onCancel() {
        if (callback != null) callback.onCancel();
        dismissAllowingStateLoss();
    }


    private void handleAuthResult(IdentifyStateResponse resp) {
        // No response closes the dialog without calling any callback.
        if (resp == null) {
            dismissAllowingStateLoss();
            return;
        }
        // State 0 dismisses and calls onSuccess; state 1 dismisses and calls onFail, whereas
        // RealNameDialog keeps a pending state open.
        if (resp.state == 0) {
            ErrorHandler.showToastIfAlive(getActivity(), "提交成功");
            dismissAllowingStateLoss();
            if (callback != null) callback.onSuccess(resp);
        } else if (resp.state == 1) {
            dismissAllowingStateLoss();
            if (callback != null) callback.onFail();
        } else {
            // Any other state leaves the dialog on the info screen, so the user can confirm again.
            ToastManager.getInstance().showToast(getActivity(), "认证未通过，请提交真实信息", Toast.LENGTH_SHORT);
        }
    }

    /**
     * true shows the info screen with the confirm button; false returns to the consent screen with
     * agree and disagree.
     */
    private void showTapLayout(boolean showWebView) {
        if (showWebView) {
            tapTipsLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);

            userInfoWebView.setVisibility(View.VISIBLE);
            agreeButton.setVisibility(View.GONE);
            disagreeButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            tapTipsLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);

            userInfoWebView.setVisibility(View.GONE);
            agreeButton.setVisibility(View.VISIBLE);
            disagreeButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
        }
    }

    private void loadDefaultHtml() {
        TipItem defaultTip = ConfigManager.INSTANCE.defaultTip;
        // When defaultTip is missing, the web view and button keep whatever they showed before.
        if (defaultTip != null) {
            userInfoWebView.loadDataWithBaseURL(null, defaultTip.content, "text/html", "utf-8", null);
            confirmButton.setText(defaultTip.positiveButton);
        }
    }

    /**
     * Called only after isUserInfoValid, so name and idCard are non-null for String.replace, which
     * rejects a null replacement; null content renders an empty page.
     */
    private void loadUserHtml(IdCardResult userInfo) {
        TipItem userInfoTip = ConfigManager.INSTANCE.userInfoTip;
        if (userInfoTip != null) {
            String html = userInfoTip.content;
            if (html == null) {
                html = "";
            } else {
                // The placeholders are exactly "#{userName}" and "#{userIdCard}" with no trailing
                // '#', unlike the "#{gameName}#" form in bindViews.
                if (html.contains("#{userName}")) {
                    html = html.replace("#{userName}", userInfo.name);
                }
                if (html.contains("#{userIdCard}")) {
                    html = html.replace("#{userIdCard}", userInfo.idCard);
                }
            }
            userInfoWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            confirmButton.setText(userInfoTip.positiveButton);
        }
    }

    private void submitAuth() {
        // Guards a confirm that arrives before any record has been stored.
        if (userInfo == null) {
            ErrorHandler.showToastIfAlive(getActivity(), "用户实名信息异常");
            return;
        }
        if (submitDisposable != null && !submitDisposable.isDisposed()) {
            submitDisposable.dispose();
        }
        // Sends only the record's code, not the name or ID, on the io scheduler, with the result
        // back on the main thread.
        submitDisposable = authRepository.identifyState(
                clientId, userInfo.code, userIdentifier
        )
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new AuthObserver<IdentifyStateResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        // On error a toast is shown and the dialog stays open on the info screen.
                        String msg = ErrorHandler.resolveErrorMessage(e, "认证未通过，请提交真实信息");
                        ErrorHandler.showToastIfAlive(getActivity(), msg);
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onNext(IdentifyStateResponse identifyStateResponse) {
                        handleAuthResult(identifyStateResponse);
                    }
                });
    }

    @Override
    public void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            clientId = args.getString("client_id");
            gameName = args.getString("game_name");
            userIdentifier = args.getString("user_identifier");
        }
    }

    @Override
    public void bindViews(View view) {
        View titleBar = view.findViewById(ResourceIds.include_title_bar);
        backButton = titleBar.findViewById(ResourceIds.iv_back);
        titleView = titleBar.findViewById(ResourceIds.tv_title);
        closeButton = titleBar.findViewById(ResourceIds.iv_close);

        tapTipsLayout = view.findViewById(ResourceIds.ll_use_tap_real_name_tips);
        contentWebView = view.findViewById(ResourceIds.web_content);

        userInfoWebView = view.findViewById(ResourceIds.web_user_real_name_info);
        agreeButton = view.findViewById(ResourceIds.tv_agree_use_button);
        disagreeButton = view.findViewById(ResourceIds.tv_disagree_use_button);
        confirmButton = view.findViewById(ResourceIds.tv_use_tap_authorization_confirm_button);

        backButton.setOnClickListener(this);

        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);

        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Fills the consent screen from tapAuthorizationTip; if it is absent, the title, content
        // and buttons stay as the layout defines them.
        TipItem item = ConfigManager.INSTANCE.tapAuthorizationTip;
        if (item != null) {
            titleView.setText(item.title);
            String tapAuthorizationContent = item.content;
            if (tapAuthorizationContent == null) {
                tapAuthorizationContent = "";
            } else {
                // The game-name placeholder ends with a trailing '#', so "#{gameName}" alone is
                // not replaced.
                if (tapAuthorizationContent.contains("#{gameName}#")) {
                    tapAuthorizationContent = tapAuthorizationContent.replace("#{gameName}#", gameName);
                }
            }
            // With a null base URL, the HTML is loaded as a plain string as UTF-8 text.
            contentWebView.loadDataWithBaseURL(null, tapAuthorizationContent, "text/html", "utf-8", null);
            agreeButton.setText(item.positiveButton);
            disagreeButton.setText(item.negativeButton);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.antiaddictionui_dialog_tap_authorization;
    }

    @Override
    public void onClick(View v) {
        // Branch order matters: a confirm click with userInfoLoaded false matches the cancel
        // branch first, so the last branch sees only loaded records.
        int id = v.getId();
        if (id == ResourceIds.iv_close) {
            if (callback != null) callback.onClose();
            dismissAllowingStateLoss();
        } else if (id == ResourceIds.iv_back) {
            // Going back keeps userInfo and userInfoLoaded, so a later confirm reached again via
            // agree reflects a fresh fetch.
            showTapLayout(false);
        } else if (id == ResourceIds.tv_agree_use_button) {
            // Each agree click fetches the record again.
            loadUserInfo();
        } else if (id == ResourceIds.tv_disagree_use_button
                || (id == ResourceIds.tv_use_tap_authorization_confirm_button && !userInfoLoaded)) {
            onCancel();
        } else if (id == ResourceIds.tv_use_tap_authorization_confirm_button) {
            if (userInfoLoaded) submitAuth();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels both the fetch and the submission so no result reaches views of a destroyed
        // dialog.
        super.onDestroy();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (submitDisposable != null) {
            submitDisposable.dispose();
        }
    }

    /**
     * onSuccess for state 0, onFail for state 1, onCancel for disagree or a confirm without a
     * valid record, onClose for the close button.
     */
    public interface TapAuthorizationCallback {
        void onSuccess(IdentifyStateResponse resp);
        void onCancel();
        void onFail();
        void onClose();
    }
}
