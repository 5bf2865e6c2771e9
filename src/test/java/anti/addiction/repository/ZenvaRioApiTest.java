package anti.addiction.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import anti.addiction.model.IdentifyStateInfo;
import anti.addiction.model.response.HeartBeatResult;
import anti.addiction.model.response.IdentifyStateResponse;
import anti.addiction.net.ApiFactory;
import anti.addiction.rx.Disposable;
import anti.addiction.rx.TaskSubscriber;
import anti.addiction.rx.android.MainScheduler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZenvaRioApiTest {
    private final MockWebServer server = new MockWebServer();
    private final ZenvaRioApi api = new ZenvaRioApi();

    /** Records every signal that a subscription receives. */
    static class Recorder<T> implements TaskSubscriber<T> {
        final List<Object> events = new ArrayList<>();

        @Override
        public void onNext(T value) {
            events.add(value);
        }

        @Override
        public void onError(Throwable t) {
            events.add(t);
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        ApiFactory.IDENTIFY_HOST = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void heartbeatSendsAppIdAndCode() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"result\":true}"));
        Recorder<HeartBeatResult> recorder = new Recorder<>();
        api.heartbeat("app-1", "code-1").subscribe(recorder);

        assertTrue(((HeartBeatResult) recorder.events.get(0)).result);
        assertEquals("complete", recorder.events.get(1));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/identification/v1/heartbeat?client_id=app-1&code=code-1", request.getPath());
    }

    @Test
    public void identifyStateQueriesTheCodeForTheUser() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"anti_addiction_token\":\"t\",\"has_auth_record\":true,\"age_limit\":8}"));
        Recorder<IdentifyStateResponse> recorder = new Recorder<>();
        api.identifyState("app-1", "code-1", "user 1").subscribe(recorder);

        IdentifyStateResponse response = (IdentifyStateResponse) recorder.events.get(0);
        assertEquals(1, response.state);
        assertEquals(8, response.ageLimit);
        assertTrue(response.hasAuthRecord);
        assertEquals("/identification/v1/state?client_id=app-1&code=code-1&user_id=user+1", server.takeRequest().getPath());
    }

    @Test
    public void identifyStateWithoutAnAppIdFailsWithoutARequest() {
        Recorder<IdentifyStateResponse> recorder = new Recorder<>();
        api.identifyState("", "code-1", "u1").subscribe(recorder);

        assertEquals(1, recorder.events.size());
        assertEquals("clientId param is empty", ((Throwable) recorder.events.get(0)).getMessage());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void identifyManuallySendsOneRsaBlockAndNeverThePlainName() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"anti_addiction_token\":\"tok\"}"));
        Recorder<IdentifyStateResponse> recorder = new Recorder<>();
        api.identifyManually("app-1", "u1", "张三", "110101199003070011").subscribe(recorder);

        assertEquals("tok", ((IdentifyStateResponse) recorder.events.get(0)).zenvaRioToken);
        RecordedRequest request = server.takeRequest();
        assertEquals("/identification/v1/manual?client_id=app-1&user_id=u1", request.getPath());
        String body = request.getBody().readUtf8();
        assertFalse(body.contains("张三") || body.contains("110101199003070011"));
        String data = new Gson().fromJson(body, JsonObject.class).get("data").getAsString();
        assertEquals(256, Base64.decode(data, Base64.DEFAULT).length);
    }

    @Test
    public void fetchIdentifyStateReadsTheUsersRecord() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"has_auth_record\":true}"));
        Recorder<IdentifyStateInfo> recorder = new Recorder<>();
        api.fetchIdentifyState("app-1", "u1").subscribe(recorder);

        IdentifyStateInfo info = (IdentifyStateInfo) recorder.events.get(0);
        assertTrue(info.hasAuthRecord);
        assertEquals(-1, info.ageLimit);
        assertEquals("/identification/v1/info?client_id=app-1&user_id=u1", server.takeRequest().getPath());
    }

    @Test
    public void aDisposedSubscriptionReceivesNothing() {
        server.enqueue(new MockResponse().setBody("{\"result\":true}"));
        Recorder<HeartBeatResult> recorder = new Recorder<>();
        Disposable disposable = api.heartbeat("app-1", "code-1").observeOn(MainScheduler.mainThread()).subscribe(recorder);
        disposable.dispose();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(disposable.isDisposed());
        assertEquals(1, server.getRequestCount());
        assertTrue(recorder.events.isEmpty());
    }
}
