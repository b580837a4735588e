package com.android.utility.volleyplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.utility.volleyplus.error.NoConnectionError;
import com.android.utility.volleyplus.error.ServerError;
import com.android.utility.volleyplus.error.VolleyError;
import com.android.utility.volleyplus.request.StringRequest;
import com.android.utility.volleyplus.toolbox.JsonObjectRequest;
import com.android.utility.volleyplus.toolbox.Volley;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The VolleyPlus replacement over OkHttp, against a local server, as the news flow uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestQueueTest {
    private MockWebServer server;
    private RequestQueue queue;
    private final Object[] delivered = new Object[1];

    private final Response.Listener<String> stringListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            delivered[0] = response;
        }
    };
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            delivered[0] = error;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        queue.stop();
        server.shutdown();
    }

    private Object awaitDelivery() throws InterruptedException {
        for (int i = 0; i < 500 && delivered[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return delivered[0];
    }

    @Test
    public void stringRequestSendsHeadersAndDeliversTheBodyInItsCharset() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "text/plain; charset=GBK")
                .setBody(new okio.Buffer().write("新闻".getBytes("GBK"))));
        StringRequest request = new StringRequest(server.url("/news?page=1").toString(), stringListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", "calendar-test");
                return headers;
            }
        };
        queue.add(request);
        assertEquals("新闻", awaitDelivery());
        RecordedRequest recorded = server.takeRequest();
        assertEquals("GET", recorded.getMethod());
        assertEquals("/news?page=1", recorded.getPath());
        assertEquals("calendar-test", recorded.getHeader("User-Agent"));
    }

    @Test
    public void jsonRequestPostsItsBodyAndParsesTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody("{\"errno\":0}"));
        final JSONObject[] answer = new JSONObject[1];
        JSONObject body = new JSONObject().put("event", "click");
        queue.add(new JsonObjectRequest(Request.Method.POST, server.url("/feedback").toString(), body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        answer[0] = response;
                        delivered[0] = response;
                    }
                }, errorListener));
        awaitDelivery();
        assertNotNull(answer[0]);
        assertEquals(0, answer[0].getInt("errno"));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        assertEquals("{\"event\":\"click\"}", recorded.getBody().readUtf8());
        assertTrue(recorded.getHeader("Content-Type").startsWith("application/json"));
    }

    @Test
    public void failuresReachTheErrorListener() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        queue.add(new StringRequest(server.url("/x").toString(), stringListener, errorListener));
        Object error = awaitDelivery();
        assertTrue(error instanceof ServerError);
        assertEquals(500, ((ServerError) error).networkResponse.statusCode);

        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        delivered[0] = null;
        queue.add(new StringRequest("http://127.0.0.1:" + closedPort + "/", stringListener, errorListener));
        assertTrue(awaitDelivery() instanceof NoConnectionError);
    }

    @Test
    public void canceledRequestDeliversNothing() throws Exception {
        server.enqueue(new MockResponse().setBody("late").setBodyDelay(200, java.util.concurrent.TimeUnit.MILLISECONDS));
        StringRequest request = new StringRequest(server.url("/slow").toString(), stringListener, errorListener);
        request.setTag("page");
        queue.add(request);
        queue.cancelAll("page");
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(request.isCanceled());
        assertNull(delivered[0]);
    }
}
