package zenvario.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import anti.addiction.config.ConfigManager;
import anti.addiction.model.TipItem;
import anti.addiction.model.response.IdentifyStateResponse;
import anti.addiction.net.ApiFactory;
import app.zenvario.ResourceIds;
import app.zenvario.core.ZenvaRioCore;
import app.zenvario.core.network.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        ApiFactory.IDENTIFY_HOST = server.url("/").toString();
        ApiClient.baseUrl = server.url("/").toString();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigManager.INSTANCE.verifyingTip = null;
        ConfigManager.INSTANCE.userInfoTip = null;
        ZenvaRioCore.setSwitchAccountHandler(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Lets the background requests finish and their results reach the main looper. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private View show(DialogFragment dialog) {
        dialog.show(activity.getFragmentManager(), "dialog");
        activity.getFragmentManager().executePendingTransactions();
        return dialog.getView();
    }

    private static void click(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean visible(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), ResourceIds.tv_toast_message);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    private static TipItem tip(String content, String button) {
        TipItem tip = new TipItem();
        tip.title = "标题";
        tip.content = content;
        tip.positiveButton = button;
        return tip;
    }

    private RealNameDialog.RealNameCallback realNameCallback() {
        return new RealNameDialog.RealNameCallback() {
            @Override
            public void onSuccess(IdentifyStateResponse resp) {
                calls.add("success " + resp.zenvaRioToken);
            }

            @Override
            public void onClose() {
                calls.add("close");
            }
        };
    }

    @Test
    public void realNameChecksTheFieldsAndFollowsTheAnsweredState() throws Exception {
        RealNameDialog dialog = RealNameDialog.newInstance("app-1", "u1", false, realNameCallback());
        View view = show(dialog);
        click(view, ResourceIds.tv_function_button);
        assertEquals("实名信息不能为空", toastText());
        assertEquals(0, server.getRequestCount());

        ((EditText) view.findViewById(ResourceIds.et_user_real_name)).setText("张三");
        ((EditText) view.findViewById(ResourceIds.et_user_identification)).setText("110101199003070011");
        server.enqueue(json("{\"status\":2}"));
        click(view, ResourceIds.tv_function_button);
        await(() -> "认证未通过，请提交真实信息".equals(toastText()));

        server.enqueue(json("{\"status\":1}"));
        click(view, ResourceIds.tv_function_button);
        await(() -> visible(view, ResourceIds.tv_user_authorization_verifying_tips));
        assertFalse(visible(view, ResourceIds.et_user_real_name));
        assertEquals("/identification/v1/manual?client_id=app-1&user_id=u1", server.takeRequest().getPath());

        click(view, ResourceIds.tv_function_button);
        assertFalse(dialog.isAdded());
        assertEquals(2, server.getRequestCount());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void realNameAcceptedCallsOnSuccessAndDismisses() throws Exception {
        RealNameDialog dialog = RealNameDialog.newInstance("app-1", "u1", false, realNameCallback());
        View view = show(dialog);
        ((EditText) view.findViewById(ResourceIds.et_user_real_name)).setText("张三");
        ((EditText) view.findViewById(ResourceIds.et_user_identification)).setText("110101199003070011");
        server.enqueue(json("{\"status\":0,\"anti_addiction_token\":\"tok\"}"));
        click(view, ResourceIds.tv_function_button);

        await(() -> !dialog.isAdded());
        assertEquals("[success tok]", calls.toString());
        assertEquals("提交成功", toastText());
    }

    private TapAuthorizationDialog tapDialog() {
        return TapAuthorizationDialog.newInstance("app-1", "game", "u1", new TapAuthorizationDialog.TapAuthorizationCallback() {
            @Override
            public void onSuccess(IdentifyStateResponse resp) {
                calls.add("success " + resp.zenvaRioToken);
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onFail() {
                calls.add("fail");
            }

            @Override
            public void onClose() {
                calls.add("close");
            }
        });
    }

    @Test
    public void tapAuthorizationShowsTheAccountsRecordAndSubmitsItsCode() throws Exception {
        ConfigManager.INSTANCE.userInfoTip = tip("<p>#{userName} #{userIdCard}</p>", "确认授权");
        server.enqueue(json("{\"name\":\"张三\",\"idcard\":\"1101**11\",\"code\":\"c-1\"}"));
        server.enqueue(json("{\"status\":0,\"anti_addiction_token\":\"tok\"}"));
        View view = show(tapDialog());

        click(view, ResourceIds.tv_agree_use_button);
        await(() -> visible(view, ResourceIds.tv_use_tap_authorization_confirm_button));
        WebView page = view.findViewById(ResourceIds.web_user_real_name_info);
        assertEquals("<p>张三 1101**11</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertEquals("确认授权", text(view, ResourceIds.tv_use_tap_authorization_confirm_button));
        assertFalse(visible(view, ResourceIds.tv_agree_use_button));

        click(view, ResourceIds.tv_use_tap_authorization_confirm_button);
        await(() -> !calls.isEmpty());
        assertEquals("[success tok]", calls.toString());
        assertEquals("/account/idcard/v1?client_id=app-1", server.takeRequest().getPath());
        assertEquals("/identification/v1/state?client_id=app-1&code=c-1&user_id=u1", server.takeRequest().getPath());
    }

    @Test
    public void aFailedAccountLookupMakesConfirmCancel() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        TapAuthorizationDialog dialog = tapDialog();
        View view = show(dialog);

        click(view, ResourceIds.tv_agree_use_button);
        await(() -> visible(view, ResourceIds.tv_use_tap_authorization_confirm_button));
        click(view, ResourceIds.tv_use_tap_authorization_confirm_button);

        assertEquals("[cancel]", calls.toString());
        assertFalse(dialog.isAdded());
        assertEquals(1, server.getRequestCount());
    }

    private View showHealthReminder(int limitType) {
        return show(HealthReminderDialog.newInstance("app-1", "u1", limitType, "提醒", "<b>休息一下</b>", "退出游戏", "前往实名",
                new HealthReminderDialog.HealthReminderCallback() {
                    @Override
                    public void onRealNameClicked() {
                        calls.add("real name");
                    }

                    @Override
                    public void onFunctionClicked() {
                        calls.add("function");
                    }
                }));
    }

    @Test
    public void healthReminderButtonsFollowTheLimitType() {
        View guest = showHealthReminder(1001);
        assertTrue(visible(guest, ResourceIds.tv_exit_game_button) && visible(guest, ResourceIds.tv_navigate_to_real_name_button));
        assertFalse(visible(guest, ResourceIds.tv_function_button));
        assertFalse(visible(guest, ResourceIds.tv_switch_account_button));
        assertEquals("休息一下", text(guest, ResourceIds.tv_limit_tips));
        click(guest, ResourceIds.tv_navigate_to_real_name_button);

        View limited = showHealthReminder(1004);
        assertFalse(visible(limited, ResourceIds.tv_exit_game_button) || visible(limited, ResourceIds.tv_navigate_to_real_name_button));
        assertEquals("前往实名", text(limited, ResourceIds.tv_function_button));
        click(limited, ResourceIds.tv_function_button);
        assertEquals("[real name, function]", calls.toString());

        ConfigManager.INSTANCE.tipItem = tip("今日时间已用完", "退出游戏");
        View timeOut = showHealthReminder(1002);
        assertEquals("标题", text(timeOut, ResourceIds.tv_title));
        assertEquals("今日时间已用完", text(timeOut, ResourceIds.tv_limit_tips));
        assertEquals("退出游戏", text(timeOut, ResourceIds.tv_function_button));
    }

    @Test
    public void aRecreatedHealthReminderClosesOnRealNameWithoutItsCallback() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        showHealthReminder(1001);
        Fragment restored = controller.recreate().get().getFragmentManager().findFragmentByTag("dialog");
        click(restored.getView(), ResourceIds.tv_navigate_to_real_name_button);
        assertFalse(restored.isAdded());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void switchAccountIsShownOnlyWithTheGamesHandler() {
        ZenvaRioCore.setSwitchAccountHandler(() -> calls.add("switch"));
        View view = showHealthReminder(1003);
        assertTrue(visible(view, ResourceIds.tv_switch_account_button));
        click(view, ResourceIds.tv_switch_account_button);
        assertEquals("[switch]", calls.toString());
    }

    @Test
    public void showDialogsButtonCallsOnConfirm() {
        DialogUtils.showDialog(activity, "标题", "内容", "好的", () -> calls.add("confirm"), false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("内容", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[confirm]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toastManagerShowsMessagesAndTheLoadingDialog() throws Exception {
        ToastManager.getInstance().showToast(activity, "网络异常", Toast.LENGTH_LONG);
        assertEquals("网络异常", toastText());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        ToastManager.getInstance().showDialogIfAlive(activity);
        await(() -> activity.getFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG) != null);
        ToastManager.getInstance().dismissDialog();
        await(() -> activity.getFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG) == null);
    }
}
