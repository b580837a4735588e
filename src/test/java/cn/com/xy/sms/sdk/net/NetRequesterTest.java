package cn.com.xy.sms.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.service.pubinfo.PubInfoNetHelper;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The SDK's requests against a server on this machine (the SERVER_URL setting points at it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetRequesterTest {
    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads reply and writes the last body and token
     * while the test thread reads them.
     */
    private volatile String reply;
    private volatile byte[] lastBody;
    private volatile String lastToken;

    @Before
    public void setUp() throws Exception {
        Constant.initContext(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                // Reads the whole request body; read returns -1 at its end, which ends the loop.
                while ((n = in.read(buf)) > 0) {
                    bos.write(buf, 0, n);
                }
                lastBody = bos.toByteArray();
                lastToken = ex.getRequestHeaders().getFirst("tk");
                byte[] out = reply.getBytes("UTF-8");
                // The reply goes out as plain text with a crypt header of 0 and its exact length.
                ex.getResponseHeaders().add("crypt", "0");
                ex.sendResponseHeaders(200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        SysParamEntityManager.setParam("SERVER_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/");
        // 16-byte AES key and iv, as hex.
        SecureHttpRunnable.setTokenAndKeys("tok-1", "00112233445566778899aabbccddeeff", "0156d6dfddd44cb66065d89a7e246919");
    }

    @After
    public void tearDown() {
        // Stops at once, with no delay, before the next test starts its own server.
        server.stop(0);
    }

    private static XyCallBack into(final BlockingQueue<Object[]> results) {
        return new XyCallBack() {
            @Override
            public void execute(Object... objs) {
                // Keeps each argument array for the test to check; the queue holds one, so a
                // second answer to the same request would make add throw.
                results.add(objs);
            }
        };
    }

    @Test
    public void aServiceRequestReachesTheServerAndItsAnswerTheCallback() throws Exception {
        reply = "{\"status\":1,\"body\":{\"express\":\"SF123\"}}";
        BlockingQueue<Object[]> results = new ArrayBlockingQueue<Object[]>(1);
        NetRequester.send(false, "life/express/query", "{\"no\":\"SF123\"}", into(results));

        // poll gives null if no answer came within ten seconds, and the next line then fails.
        Object[] r = results.poll(10, TimeUnit.SECONDS);
        assertEquals(0, r[0]);
        assertEquals("SF123", ((JSONObject) r[1]).getJSONObject("body").getString("express"));
        // The token installed in setUp reaches the server in the tk header.
        assertEquals("tok-1", lastToken);
        // The body went out gzipped and AES-encrypted, so it is no plain JSON.
        assertTrue(lastBody.length > 0 && lastBody[0] != '{');
    }

    @Test
    public void anExpiredTokenIsDropped() throws Exception {
        reply = "{\"status\":3012}";
        BlockingQueue<Object[]> results = new ArrayBlockingQueue<Object[]>(1);
        NetRequester.send(false, "pubinfo/query", "{}", into(results));

        Object[] r = results.poll(10, TimeUnit.SECONDS);
        // The server's status 3012 is handed to the caller as the result code, and the stored
        // token is cleared to empty.
        assertEquals(3012, r[0]);
        assertEquals("", SecureHttpRunnable.getToken());
    }

    @Test
    public void aReplyThatIsNoJsonIsNoSuccess() throws Exception {
        reply = "<html>busy</html>";
        BlockingQueue<Object[]> results = new ArrayBlockingQueue<Object[]>(1);
        NetRequester.send(false, "life/express/query", "{\"no\":\"SF123\"}", into(results));

        Object[] r = results.poll(10, TimeUnit.SECONDS);
        // A reply that does not parse as JSON yields -7 instead of a success.
        assertEquals(-7, r[0]);
    }

    @Test
    public void aFailedTokenRefreshStillAnswersTheRequest() throws Exception {
        reply = "{\"status\":3012}";
        BlockingQueue<Object[]> results = new ArrayBlockingQueue<Object[]>(1);
        // The server answers 3012 here, so the token refresh fails; the test requires the callback
        // to be called at all, with TOKEN_FAILED.
        NetUtil.requestNewTokenAndPostRequestAgain("990005", 0, 0, null, "pubinfo", "pubinfo", 300000L, false,
                false, true, null, null, into(results), 1);

        Object[] r = results.poll(10, TimeUnit.SECONDS);
        assertNotNull("the caller got no answer", r);
        assertEquals(NetUtil.TOKEN_FAILED, r[0]);
    }

    @Test
    public void aPublicAccountLookupGivesTheAccount() throws Exception {
        reply = "{\"status\":1,\"body\":{\"pubInfos\":[{\"num\":\"95588\",\"id\":\"12\",\"name\":\"工商银行\",\"state\":\"0\"}]}}";
        BlockingQueue<Object[]> results = new ArrayBlockingQueue<Object[]>(1);
        // Looked up by number 95588; the result is checked only for containing the account's name
        // from the reply.
        PubInfoNetHelper.queryPubInfo(false, null, "95588", null, null, null, into(results), 0, false, false, false);

        Object[] r = results.poll(10, TimeUnit.SECONDS);
        assertEquals(0, r[0]);
        assertTrue(String.valueOf(r[1]), String.valueOf(r[1]).contains("工商银行"));
    }

    @Test
    public void aPlainPostToAWebServiceGivesItsText() throws Exception {
        reply = "{\"city\":\"北京\"}";
        final BlockingQueue<Object[]> results = new ArrayBlockingQueue<Object[]>(1);
        // NetWebUtil posts the text as it is to the given URL: the server receives exactly the
        // UTF-8 JSON, and the reply comes back as a string.
        NetWebUtil.sendPostRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/findservice",
                "{\"city\":\"北京\"}", new SdkCallBack() {
                    @Override
                    public void execute(Object... objs) {
                        results.add(objs);
                    }
                });
        Object[] r = results.poll(10, TimeUnit.SECONDS);
        assertEquals(0, r[0]);
        assertEquals("北京", new JSONObject((String) r[1]).getString("city"));
        assertEquals("{\"city\":\"北京\"}", new String(lastBody, "UTF-8"));
    }

    @Test
    public void networkRules() {
        ConnectivityManager cm = (ConnectivityManager) Constant.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager scm = Shadows.shadowOf(cm);
        // Robolectric's shadow reports a connected mobile network as the active one.
        scm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // On a mobile network: any network is up, wifi is not; type 1 jobs (wifi only) wait.
        assertEquals(0, XyUtil.checkNetWork(Constant.getContext(), 0));
        assertEquals(-1, XyUtil.checkNetWork(Constant.getContext(), 1));
        // Type 2 is allowed on mobile and type 1 is not; with no active network type 2 is refused
        // too.
        assertTrue(NetUtil.checkAccessNetWork(2));
        assertTrue(!NetUtil.checkAccessNetWork(1));
        scm.setActiveNetworkInfo(null);
        assertTrue(!NetUtil.checkAccessNetWork(2));

        // Text that is no JSON gives -1; otherwise the rstCode field is returned.
        assertEquals(-1, NetUtil.getTokenFailedRstCode("not json"));
        assertEquals(990008, NetUtil.getTokenFailedRstCode("{\"rstCode\":990008}"));
    }
}
