/*
 * A local HTTPS MockWebServer answers for the news host: a certificate naming NEWS_HOST is made
 * once and installed as the JVM's default trust store, the server serves TLS with it, and
 * LocalServerProxy routes the app's traffic to it. Since the client reaches the server through a
 * proxy, each connection starts with CONNECT, which is answered in plain text before the socket
 * turns into TLS; the requests inside are dispatched by path. The test starts the flow through
 * NewsFlowTest.startNewsFlow, polls for a filled ListView, taps the local item and checks its
 * article URL and the activity it starts.
 */
package com.android.newsflow.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvonix.calendar.LocalServerProxy;
import com.android.newsflow.detailpager.DetailPageActivity;
import com.android.newsflow.homestream.bean.News;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ProxySelector;
import java.security.KeyStore;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The headline tab's news list with its server answering (a local one, reached as the https
 * address the news flow names): the list shows the server's news, and a tap opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsListTest {
    /**
     * The certificate must name the host the client asks for, or TLS hostname verification rejects
     * the server.
     */
    private static final String NEWS_HOST = "browser.cloud-service.example";
    private static HeldCertificate certificate;

    /** The news server is an https address: the local server holds a certificate for it, which this JVM trusts. */
    @BeforeClass
    public static void trustLocalCertificate() throws Exception {
        // Self-signed certificate with NEWS_HOST as its subject alternative name.
        certificate = new HeldCertificate.Builder().addSubjectAlternativeName(NEWS_HOST).build();
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        // load(null, null) creates an empty store; it must run before any entry is added.
        trusted.load(null, null);
        trusted.setCertificateEntry("local", certificate.certificate());
        // The trust-store properties take a file path, so the store is written to a temporary
        // file.
        File store = File.createTempFile("trusted", ".p12");
        try (FileOutputStream out = new FileOutputStream(store)) {
            trusted.store(out, "local".toCharArray());
        }
        // These properties are read when the JVM builds its default SSL context, so they must be
        // set before any connection, which @BeforeClass does.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "local");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /**
     * Depth-first search that returns the first ListView holding at least one item; empty lists
     * are skipped so polling goes on until the news arrive.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView && ((ListView) view).getCount() > 0) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newsListShowsTheServersNewsAndATapOpensIt() throws Exception {
        MockWebServer server = new MockWebServer();
        // The second argument makes the server act as a tunnelling proxy: it expects CONNECT
        // first, then TLS on the same socket.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // CONNECT gets the default 200 reply, which opens the tunnel.
                if (request.getMethod().equals("CONNECT")) {
                    return new MockResponse();
                }
                // Only the news-list request for the "__all__" category gets news; every other
                // path gets 404.
                if (request.getPath().startsWith("/api/v1/xinxiNew?") && request.getPath().contains("&cate=__all__&")) {
                    return new MockResponse().setBody("{\"data\":{\"cate\":\"__all__\",\"list\":[{\"title\":\"本地新闻\","
                            + "\"group_id\":\"1001\",\"type\":4,\"source\":\"本地\",\"article_url\":\"http://news.test/1001.html\"}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }

            // The server asks peek which policy to use while tunnelling; UPGRADE_TO_SSL_AT_END
            // switches the socket to TLS after the CONNECT reply.
            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        server.start();
        // routeTo returns the previous selector, which finally restores along with shutting the
        // server down.
        ProxySelector before = LocalServerProxy.routeTo(server);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NewsFlow flow = NewsFlowTest.startNewsFlow(activity);
            ListView list = null;
            // Up to 200 rounds of 50 ms, about ten seconds, for the list to fill.
            for (int i = 0; i < 200 && list == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                list = findList(activity.getWindow().getDecorView());
            }
            News news = null;
            for (int i = 0; i < list.getCount() && news == null; i++) {
                if (list.getItemAtPosition(i) instanceof News && "本地新闻".equals(((News) list.getItemAtPosition(i)).title)) {
                    news = (News) list.getItemAtPosition(i);
                    // ListView children cover only visible rows, so the child index is the
                    // position minus the first visible position.
                    list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                }
            }
            assertEquals("http://news.test/1001.html", news.articleUrl);
            assertEquals(DetailPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            flow.onPause();
            flow.onDetach();
            NewsFlow.clearEnvironment();
        } finally {
            ProxySelector.setDefault(before);
            server.shutdown();
        }
    }
}
