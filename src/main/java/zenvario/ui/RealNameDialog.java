/*
 * Shows a real-name entry form and submits the typed name and ID number for verification.
 * newInstance puts the client id, user identifier and record flag into the arguments and keeps the
 * callback as a field. readArguments restores those values, and bindViews then picks its tip text
 * from ConfigManager by the flag, so the arguments must be read before the views are bound. A
 * confirm click runs collectInput, then submitAuth, whose result reaches handleAuthResult on the
 * main thread. The authorized flag set there decides whether the next confirm click submits again
 * or closes the dialog.
 */
package zenvario.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import anti.addiction.config.ConfigManager;
import anti.addiction.model.IdentificationInfo;
import anti.addiction.model.TipItem;
import anti.addiction.model.response.IdentifyStateResponse;
import anti.addiction.repository.ZenvaRioApi;
import anti.addiction.rx.AuthObserver;
import anti.addiction.rx.Disposable;
import anti.addiction.rx.android.MainScheduler;
import anti.addiction.rx.schedulers.IoScheduler;
import app.zenvario.LayoutIds;
import app.zenvario.ResourceIds;
import app.zenvario.util.ErrorHandler;

/**
 * 实名认证弹窗
 */
public class RealNameDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Chooses authRecordTip over realNameTip, and when true, stops the tips text from being
     * truncated or opening the detail layout.
     */
    private boolean hasAuthRecord; // 是否有实名记录
    private IdentificationInfo realNameRequest; // 实名请求信息

    private ImageView closeButton; // 关闭按钮
    private TextView tipsView; // 提示文本
    private EditText nameInput; // 姓名输入框
    private EditText idInput; // 身份证号输入框
    private TextView confirmButton; // 确认按钮
    private TextView titleView; // 标题

    private LinearLayout detailLayout; // 详细提示布局
    private TextView detailTipsView; // 详细提示文本

    private TextView verifyingTips; // 认证中提示

    /**
     * Becomes true only when the server answers state 1; while it is true, a confirm click
     * dismisses instead of submitting.
     */
    private boolean authorized = false;

    /**
     * Holds the in-flight submission so that a new submission or onDestroy can cancel it.
     */
    private Disposable submitDisposable;

    private String clientId;
    private String userIdentifier;

    private final ZenvaRioApi authRepository = new ZenvaRioApi();

    /**
     * Kept as a plain field rather than in the arguments, so only newInstance sets it.
     */
    private RealNameCallback callback;

    /**
     * 校验并收集输入信息
     */
    private boolean collectInput() {
        // TextUtils.isEmpty is true only for null or zero length, so input made of spaces passes
        // this check.
        String name = nameInput.getEditableText().toString();
        if (!TextUtils.isEmpty(name)) {
            String id = idInput.getEditableText().toString();
            if (!TextUtils.isEmpty(id)) {
                // One request object is reused across attempts, and both fields are overwritten
                // each time.
                if (realNameRequest == null) realNameRequest = new IdentificationInfo();
                realNameRequest.name = name;
                realNameRequest.idCard = id;
                return true;
            }
        }
        ErrorHandler.showToastIfAlive(getActivity(), "实名信息不能为空");
        return false;
    }

    public static RealNameDialog newInstance(String clientId, String userIdentifier, boolean hasAuthRecord, RealNameCallback callback) {
        RealNameDialog dialog = new RealNameDialog();
        Bundle args = new Bundle();
        args.putString("client_id", clientId);
        args.putString("user_identifier", userIdentifier);
        args.putBoolean("key_has_auth_record", hasAuthRecord);
        dialog.setArguments(args);
        dialog.callback = callback;
        return dialog;
    }

    /**
     * Returns whether it closed the detail layout, so onClick can treat that click as consumed.
     */
    private boolean hideDetailTips() {
        if (detailLayout.getVisibility() == View.VISIBLE) {
            detailLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }


    private void handleAuthResult(IdentifyStateResponse resp) {
        // A missing response is handled like a rejection: authorized is cleared and the form stays
        // open.
        if (resp == null) {
            authorized = false;
            ErrorHandler.showToastIfAlive(getActivity(), "认证未通过，请提交真实信息");
            return;
        }

        // State 0 means accepted: the callback runs before the dialog is dismissed.
        if (resp.state == 0) {
            ErrorHandler.showToastIfAlive(getActivity(), "提交成功");
            if (callback != null) callback.onSuccess(resp);
            dismissAllowingStateLoss();

        } else if (resp.state == 1) {
            // verifying / pending
            authorized = true;
            // Hides the inputs and shows the pending text; because authorized is now true, the
            // confirm button (relabelled from verifyingTip when present) closes the dialog.
            verifyingTips.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);
            nameInput.setVisibility(View.GONE);
            idInput.setVisibility(View.GONE);

            TipItem t = ConfigManager.INSTANCE.verifyingTip;
            if (t != null) {
                verifyingTips.setText(Html.fromHtml(t.content));
                confirmButton.setText(t.positiveButton);
            }

        } else {
            // Any other state clears authorized so the user can edit the fields and resubmit.
            authorized = false;
            ErrorHandler.showToastIfAlive(getActivity(), "认证未通过，请提交真实信息");
        }
    }

    private void submitAuth() {
        // Set only after collectInput succeeds, so a null here means nothing valid has been
        // entered.
        if (realNameRequest == null) return;

        // Cancels an earlier unfinished request so a double tap cannot deliver two results.
        if (submitDisposable != null && !submitDisposable.isDisposed())
            submitDisposable.dispose();

        // The call runs on the io scheduler and the result comes back on the main thread because
        // handleAuthResult changes views; onError only shows a toast and leaves authorized
        // unchanged.
        submitDisposable = authRepository.identifyManually(clientId, userIdentifier, realNameRequest.name, realNameRequest.idCard)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new AuthObserver<IdentifyStateResponse>() {
                    @Override
                    public void onError(Throwable t) {
                        ErrorHandler.showToastIfAlive(getActivity(), ErrorHandler.resolveErrorMessage(t, "认证未通过，请提交真实信息"));
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onNext(IdentifyStateResponse resp) {
                        handleAuthResult(resp);
                    }
                });
    }

    @Override
    public void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            clientId = args.getString("client_id");
            userIdentifier = args.getString("user_identifier");
            hasAuthRecord = args.getBoolean("key_has_auth_record");
        }
    }

    @Override
    public void bindViews(View view) {
        View titleBar = view.findViewById(ResourceIds.include_title_bar);
        titleView = titleBar.findViewById(ResourceIds.tv_title);
        closeButton = titleBar.findViewById(ResourceIds.iv_close);

        tipsView = view.findViewById(ResourceIds.tv_real_name_tips);
        nameInput = view.findViewById(ResourceIds.et_user_real_name);
        idInput = view.findViewById(ResourceIds.et_user_identification);
        confirmButton = view.findViewById(ResourceIds.tv_function_button);

        verifyingTips = view.findViewById(ResourceIds.tv_user_authorization_verifying_tips);

        detailLayout = view.findViewById(ResourceIds.ll_detail_tips);
        detailTipsView = view.findViewById(ResourceIds.tv_detail_information_tips);

        // The record flag read in readArguments decides which configured tip fills the title, text
        // and button.
        final TipItem item;
        if (hasAuthRecord) {
            item = ConfigManager.INSTANCE.authRecordTip;
        } else {
            item = ConfigManager.INSTANCE.realNameTip;
        }
        if (item != null) {
            titleView.setText(item.title);
            Spanned spanned = Html.fromHtml(item.content);
            tipsView.setText(spanned);
            // Both views get the same full text, so the detail view can show everything while
            // tipsView may be cut short below.
            detailTipsView.setText(spanned);
            confirmButton.setText(item.positiveButton);
        }

        if (!hasAuthRecord) {
            // Posted because the line count and layout only exist after the view has been laid
            // out.
            tipsView.post(new Runnable() {
                @Override
                public void run() {
                    if (tipsView.getLineCount() > 3) {
                        // Keeps text up to the end of the third line minus eight characters, the
                        // length of the appended suffix (three dots plus the five-character "
                        // 详细内容"); if the third line ends at index 60, the first 52 characters are
                        // kept.
                        int lastLength = tipsView.getLayout().getLineEnd(2) - 5 - 3;
                        String lastLine = tipsView.getText().toString().substring(0, lastLength);
                        String lastLineText = lastLine + "... 详细内容";
                        SpannableString spannable = new SpannableString(lastLineText);
                        // The span covers five characters, the leading space and the four
                        // characters after it, which are coloured and set bold.
                        int start = lastLineText.indexOf(" 详细内容");
                        int end = start + 5;
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#15C5CE")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tipsView.setText(spannable);
                    }
                }
            });
        }

        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);
        // Clicking the tips text opens the detail layout, see onClick.
        tipsView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        detailTipsView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Asks for a numeric keyboard without replacing the field's key listener.
        idInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.antiaddictionui_dialog_game_real_name;
    }

    @Override
    public void onClick(View v) {
        // While the detail layout is showing, any click only hides it and does nothing else.
        if (hideDetailTips()) return;
        int id = v.getId();
        if (id == ResourceIds.iv_close) {
            // After onClose the branch falls through to the dismiss call at the end.
            if (callback != null) callback.onClose();
        } else if (id == ResourceIds.tv_real_name_tips) {
            if (!hasAuthRecord) detailLayout.setVisibility(View.VISIBLE);
            return;
        } else if (id == ResourceIds.tv_function_button) {
            // When authorized is true (pending state), this branch falls through to dismiss
            // instead of submitting.
            if (!authorized) {
                if (collectInput()) {
                    submitAuth();
                }
                return;
            }
        } else {
            return;
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending request so no result reaches the views of a destroyed dialog.
        if (submitDisposable != null) {
            submitDisposable.dispose();
        }
    }

    /**
     * onSuccess fires only for state 0, and onClose only from the close button.
     */
    public interface RealNameCallback {
        void onSuccess(IdentifyStateResponse resp);
        void onClose();
    }
}
