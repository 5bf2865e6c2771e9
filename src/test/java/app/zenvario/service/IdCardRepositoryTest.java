package app.zenvario.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.zenvario.core.network.ApiClient;
import app.zenvario.model.IdCardResult;
import app.zenvario.util.ErrorHandler;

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
public class IdCardRepositoryTest {
    private final MockWebServer server = new MockWebServer();
    private final List<Object> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        ApiClient.baseUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void verify() {
        new IdCardRepository().verifyIdCard("client-1").subscribe(received::add, received::add);
    }

    @Test
    public void accountRecordIsFetchedWithTheTokensMacAuthorization() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"张三\",\"idcard\":\"1101**11\",\"code\":\"c-1\"}"));
        verify();

        IdCardResult result = (IdCardResult) received.get(0);
        assertEquals("张三", result.name);
        assertEquals("1101**11", result.idCard);
        assertEquals("c-1", result.code);
        RecordedRequest request = server.takeRequest();
        assertEquals("/account/idcard/v1?client_id=client-1", request.getPath());
        assertTrue(request.getHeader("Authorization"),
                request.getHeader("Authorization").matches("MAC id=\"stub-kid\",ts=\"\\d{10}\",nonce=\"[a-z0-9]{5}\",mac=\"[A-Za-z0-9+/=]+\""));
        assertTrue(request.getHeader("User-Agent").startsWith("ZenvaRioAndroidSDK/1.1.0"));
    }

    @Test
    public void anErrorBodysMessageIsShownByErrorHandler() {
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"message\":\"请先登录帐号\"}"));
        verify();

        assertEquals("请先登录帐号", ErrorHandler.resolveErrorMessage((Throwable) received.get(0), "fallback"));
    }
}
