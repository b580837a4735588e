/*
 * Checks that an upload task already stored in tb_update_task is sent to a local HTTP server and
 * its row removed once the server answers. The test starts a JDK HttpServer on a free loopback
 * port, points the SDK's SERVER_URL parameter at it, sets a token and keys, and reports a
 * connected mobile network through Robolectric's connectivity shadow. It then stores the task row,
 * initialises the queue, adds a task and starts the processor. The upload finishes on another
 * thread, so the test polls the table for up to ten seconds before asserting on the recorded
 * request paths and the row count.
 */
package cn.com.xy.sms.sdk.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.entity.PubinfoUploadType;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.net.SecureHttpRunnable;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The SDK's queue: the jobs queued at init run once an update has been through, against a server
 * on this machine (the SERVER_URL setting points at it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QueueProcessorTest {
    /**
     * Kept as a field so tearDown can stop it even when an assertion fails partway through; it
     * stays null if the test failed before creating it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            // A delay of 0 stops the server at once without waiting for exchanges still in
            // progress, which frees the port for whatever runs next.
            server.stop(0);
        }
    }

    @Test
    public void queuedJobsUploadThePendingPublicAccountTasksAndDropThemOnceSent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Constant.initContext(app);
        // A copy-on-write list because the server's handler thread adds paths while the test
        // thread reads them in the assertion below.
        final List<String> paths = new CopyOnWriteArrayList<String>();
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() when SERVER_URL is built; a backlog of 0 asks for the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                paths.add(ex.getRequestURI().getPath());
                // Every request, whatever its path, gets the same 200 reply with a JSON status of
                // 1 and a crypt header of "0", so the test does not depend on the order in which
                // the SDK calls its endpoints.
                byte[] out = "{\"status\":1}".getBytes("UTF-8");
                ex.getResponseHeaders().add("crypt", "0");
                // The exact byte count is given as the length, so the body is sent with a fixed
                // content length and closing the stream ends the exchange.
                ex.sendResponseHeaders(200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        // The base URL ends in "/sdk/", which is why the expected upload path checked at the end
        // starts with /sdk/.
        SysParamEntityManager.setParam("SERVER_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/");
        SecureHttpRunnable.setTokenAndKeys("tok-1", "00112233445566778899aabbccddeeff", "0156d6dfddd44cb66065d89a7e246919");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected mobile network, so queries for the active network see one
        // that is up.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        ContentValues task = new ContentValues();
        task.put("content", "{\"num\":\"95583\"}");
        // The row's t_group is the string form of PubinfoUploadType.UPDATE_PUBINFO and its content
        // a small JSON object with a num field.
        task.put("t_group", PubinfoUploadType.UPDATE_PUBINFO.toString());
        task.put("t_version", "1");
        DBManager.insert("tb_update_task", task);

        // The queue is initialised before the task is added and the processor is started last; the
        // empty-queue assertion right after start shows the task has already been taken off QUEUE
        // by the time start returns.
        QueueManager.init();
        QueueManager.addTask(new QueueTask(2));
        QueueProcessor.start();
        assertTrue(QueueManager.QUEUE.isEmpty());

        // Polls every 50 ms until the table is empty or ten seconds have passed; a timeout is not
        // an error here, it makes the row-count assertion below fail.
        long end = System.currentTimeMillis() + 10000;
        while (DatabaseUtils.queryNumEntries(DBManager.getSQLiteDatabase(), "tb_update_task") > 0
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // The list of paths is the failure message, so a missing upload shows which paths were
        // requested instead.
        assertTrue(paths.toString(), paths.contains("/sdk/pubinfo/upload"));
        assertEquals(0, DatabaseUtils.queryNumEntries(DBManager.getSQLiteDatabase(), "tb_update_task"));
    }
}
