package anti.addiction.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import anti.addiction.config.ConfigManager;
import anti.addiction.model.AuthSession;
import anti.addiction.model.RestrictInfo;
import anti.addiction.model.playlog.PlayLogReport;
import anti.addiction.net.ApiFactory;
import anti.addiction.net.http.HttpResponse;

import java.util.Arrays;
import java.util.Calendar;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionServerTest {
    static final String CONFIG = "{\"child_protected_config\":{\"child_common_time\":5400},"
            + "\"ui_config\":{\"auth_identify_words\":[{\"type\":1,\"title\":\"实名认证\",\"description\":\"请实名\",\"positive_button\":\"提交\"},"
            + "{\"type\":3,\"description\":\"认证中\"}],"
            + "\"health_reminder_words\":[{\"account_type\":1,\"tips\":[{\"type\":1001,\"title\":\"游客\"},{\"type\":1002,\"title\":\"时间到\"}]}]}}";

    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
        ApiFactory.ANTI_ADDICTION_HOST = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MockResponse status(String statusLine) {
        return new MockResponse().setStatus(statusLine).setBody("{}");
    }

    @Test
    public void loadConfigFillsConfigManagerAndLaterRunsFallBackToTheSavedCopy() throws Exception {
        server.enqueue(new MockResponse().setBody(CONFIG));
        assertTrue(new ConfigRepository().loadConfig(context, "game-1"));
        assertEquals("/v1/config?code=game-1", server.takeRequest().getPath());
        assertEquals("请实名", ConfigManager.INSTANCE.realNameTip.content);
        assertEquals("提交", ConfigManager.INSTANCE.realNameTip.positiveButton);
        assertEquals("认证中", ConfigManager.INSTANCE.verifyingTip.content);
        assertEquals("时间到", ConfigManager.INSTANCE.tipItem.title);

        ConfigManager.INSTANCE.realNameTip = null;
        server.enqueue(status("HTTP/1.1 500 Internal Server Error"));
        ConfigRepository nextRun = new ConfigRepository();
        assertTrue(nextRun.loadConfig(context, "game-1"));
        assertEquals(5400, nextRun.fetchConfig("game-1").childProtectedConfig.childCommonTime);
        assertEquals("请实名", ConfigManager.INSTANCE.realNameTip.content);
    }

    @Test
    public void serverTimeIsReadInSecondsAndIsMinusOneWhenTheServerFails() {
        server.enqueue(new MockResponse().setBody("{\"timestamp\":1700000000}"));
        assertEquals(1700000000L, (long) ServerTimeFetcher.fetchServerTime());
        server.enqueue(status("HTTP/1.1 503 Service Unavailable"));
        assertEquals(-1L, (long) ServerTimeFetcher.fetchServerTime());
    }

    @Test
    public void playLogsUploadToARestrictInfo() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"restrict_type\":1002,\"remain_time\":0,\"cost_time\":60,\"title\":\"时间到\"}"));
        PlayLogReport report = PlayTimeSync.buildPlayLogReport(context, null, "uuid", 100, 160, 98, 158, 100);
        HttpResponse<RestrictInfo> response = PlayTimeSync.reportPlayLogs(report);

        assertTrue(response.isSuccessful());
        assertEquals(1002, response.body().restrictType);
        assertEquals(60, response.body().costTime);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/v1/play-logs", request.getPath());
        assertEquals("{\"play_logs\":{\"server_times\":[[100,160]],\"local_times\":[[98,158]]},\"is_login\":1}",
                request.getBody().readUtf8());
    }

    @Test
    public void failedUploadsMapToFiveHundredFourHundredOneOrFourHundred() throws Exception {
        PlayLogReport report = PlayTimeSync.buildPlayLogReport(context, null, "uuid", 100, 160, 98, 158, 100);
        server.enqueue(status("HTTP/1.1 500 Internal Server Error"));
        assertEquals(500, PlayTimeSync.reportPlayLogs(report, false).code());
        server.enqueue(status("HTTP/1.1 403 Forbidden"));
        HttpResponse<RestrictInfo> forbidden = PlayTimeSync.reportPlayLogs(report, false);
        assertEquals(401, forbidden.code());
        assertNull(forbidden.body());
        server.shutdown();
        assertEquals(400, PlayTimeSync.reportPlayLogs(report, false).code());
    }

    @Test
    public void buildPlayLogReportKeepsTheSameDaysSavedRecordsOnly() {
        Calendar noon = Calendar.getInstance();
        noon.set(2026, Calendar.MARCH, 10, 12, 0, 0);
        long today = noon.getTimeInMillis() / 1000;
        long yesterday = today - 24 * 3600;
        context.getSharedPreferences("anti_addiction_store", Context.MODE_PRIVATE).edit()
                .putString("play_times_u1", today + "," + (today + 60) + ",1,61;" + (today + 100) + "," + (today + 160) + ",101,161")
                .putString("play_times_u2", yesterday + "," + (yesterday + 60) + ",1,61")
                .commit();
        AuthSession session = new AuthSession();

        session.userId = "u1";
        PlayLogReport sameDay = PlayTimeSync.buildPlayLogReport(context, session, "uuid", today + 200, today + 260, 201, 261, yesterday);
        assertEquals(Arrays.asList(Arrays.asList(today, today + 60), Arrays.asList(today + 100, today + 160),
                Arrays.asList(today + 200, today + 260)), sameDay.playLogs.serverTimes);
        assertEquals(Arrays.asList(201L, 261L), sameDay.playLogs.localTimes.get(2));

        session.userId = "u2";
        PlayLogReport nextDay = PlayTimeSync.buildPlayLogReport(context, session, "uuid", today, today + 60, 1, 61, yesterday);
        assertEquals(Arrays.asList(Arrays.asList(today, today + 60)), nextDay.playLogs.serverTimes);
    }
}
