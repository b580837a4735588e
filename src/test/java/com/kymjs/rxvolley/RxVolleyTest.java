package com.kymjs.rxvolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.http.DefaultRetryPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The RxVolley replacement over OkHttp, against a local server, as the game and ad modules use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RxVolleyTest {
    private MockWebServer server;
    private final List<String> events = new ArrayList<>();

    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(String t) {
            events.add("success:" + t);
        }

        @Override
        public void onFailure(int errorNo, String t, String strMsg) {
            events.add("failure:" + errorNo + ":" + strMsg);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void awaitFinish() throws InterruptedException {
        for (int i = 0; i < 500 && !events.contains("finish"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getSendsParamsAndHeadersInTheQuery() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1}"));
        HttpParams params = new HttpParams();
        params.put("app_id", "42");
        params.put("name", "星 座");
        params.putHeaders("X-Token", "t");
        RxVolley.get(server.url("/api?v=1").toString(), params, callback);
        awaitFinish();
        assertEquals("success:{\"code\":1}", events.get(0));
        assertEquals("finish", events.get(1));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("/api?v=1&app_id=42&name=%E6%98%9F+%E5%BA%A7", recorded.getPath());
        assertEquals("t", recorded.getHeader("X-Token"));
    }

    @Test
    public void postSendsJsonParamsAsTheBody() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        HttpParams params = new HttpParams();
        params.putJsonParams("{\"a\":1}");
        new RxVolley.Builder().url(server.url("/login").toString()).params(params)
                .httpMethod(RxVolley.Method.POST).callback(callback).doTask();
        awaitFinish();
        assertEquals("success:ok", events.get(0));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        assertEquals("{\"a\":1}", recorded.getBody().readUtf8());
        assertTrue(recorded.getHeader("Content-Type").startsWith("application/json"));
    }

    @Test
    public void serverErrorIsRetriedAsThePolicySaysThenFails() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(503).setBody("busy"));
        server.enqueue(new MockResponse().setResponseCode(503).setBody("still busy"));
        new RxVolley.Builder().retryPolicy(new DefaultRetryPolicy(2000, 1, 1f)).shouldCache(false)
                .url(server.url("/game").toString()).callback(callback).doTask();
        awaitFinish();
        assertEquals(2, server.getRequestCount());
        assertEquals("failure:503:still busy", events.get(0));
        assertEquals("finish", events.get(1));
    }
}
