/*
 * Drives the upgrade manager against a MockWebServer whose base URL is published through the
 * "upgrade.server" system property, with responses queued in the order the client asks for them:
 * an info check first, then the package download. setUp clears the helper's cached APIs, reports a
 * connected Wi-Fi network, and registers the test on the default EventBus so that check outcomes
 * collect in codes. Io work runs on the trampoline scheduler, so it runs on the calling thread,
 * and idling the main looper afterwards runs the UI follow-ups. tearDown undoes the bus, the
 * property, the server and the Rx hooks.
 */
package com.alvonix.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;

import com.alvonix.calendar.R;
import com.alvonix.upgrade.event.CheckUpgradeInfoEvent;
import com.alvonix.upgrade.net.UpgradeRetrofitHelper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The upgrade client against a local upgrade server: a newer version is offered in the upgrade
 * dialog and downloaded to the download cache, then handed to the installer; an older version
 * or a refusal is told to the checking screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpgradeManagerTest {
    /**
     * A fresh server per test, started in setUp and shut down in tearDown, so every test listens
     * on a new port.
     */
    private MockWebServer server;
    private Activity activity;
    /**
     * Codes from every CheckUpgradeInfoEvent posted while this test is registered, in posting
     * order; the refusal test expects -1 for the older version, then -2 for the refusal.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Trampoline runs scheduled work on the calling thread, so the requests have been sent by
        // the time requestUpgradeInfo returns and the test idles the looper.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = new MockWebServer();
        server.start();
        System.setProperty("upgrade.server", server.url("/").toString());
        // infoApi and downloadApi are static fields of the helper and outlive a test; nulling them
        // drops any instance an earlier test built while its own server was on another port.
        resetApi("infoApi");
        resetApi("downloadApi");

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager is a singleton shared by all tests, so it is handed this test's context each
        // time.
        UpgradeManager.getInstance().setContext(activity.getApplicationContext());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The checks run as on a device with an active, connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registered last and unregistered first, so events only reach codes while this test's
        // state is set up.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        System.clearProperty("upgrade.server");
        server.shutdown();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Subscribe
    public void onCheck(CheckUpgradeInfoEvent event) {
        codes.add(event.code);
    }

    /**
     * The fields are static, so Field.set takes null as its receiver; setAccessible is needed
     * because they are not public.
     */
    private static void resetApi(String name) throws Exception {
        Field field = UpgradeRetrofitHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Builds an info reply with errNo 0 whose file URL points at this server; the test expects the
     * URL's last segment as the cached file's name, so offer("99") ends up as calendar-99.apk in
     * the download cache.
     */
    private String offer(String version) {
        return "{\"errNo\":0,\"apkInfo\":{\"apkVersion\":\"" + version + "\",\"fileUrl\":\""
                + server.url("/files/calendar-" + version + ".apk") + "\",\"fileMd5\":\"\","
                + "\"packageType\":\"1\",\"description\":\"修复了已知问题\"}}";
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        byte[] apk = "PK-new-calendar".getBytes("UTF-8");
        // Two replies served in order: the info for version 99, then the package bytes.
        server.enqueue(new MockResponse().setBody(offer("99")));
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));

        UpgradeManager.getInstance().requestUpgradeInfo(activity, true, false);
        shadowOf(Looper.getMainLooper()).idle();

        // takeRequest returns requests in arrival order, so the first one is the info check.
        RecordedRequest check = server.takeRequest();
        assertEquals("/apk/api/v1/getUpgradeInfo", check.getRequestUrl().encodedPath());
        assertEquals("com.huafengcy.starcalendar", check.getRequestUrl().queryParameter("packageName"));
        assertEquals("1", check.getRequestUrl().queryParameter("packageType"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        Button confirm = dialog.findViewById(R.id.confirm);
        assertEquals(activity.getString(R.string.update_download), confirm.getText().toString());

        // Confirming starts the download; idling lets the finished download reach the installer on
        // the main thread.
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("/files/calendar-99.apk", server.takeRequest().getPath());
        File file = new File(UpgradeUtils.EXTERNAL_DOWNLOAD_CACHE + "calendar-99.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The installer is an ACTION_VIEW intent typed as an Android package, and the test expects
        // the activity to finish once it is started.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPatchThatFailsToMergeFallsBackToTheFullPackage() throws Exception {
        byte[] apk = "PK-full-calendar".getBytes("UTF-8");
        // Four replies in order: an offer of packageType "2", a body that is not a patch, the full
        // offer of packageType "1", and the full package.
        server.enqueue(new MockResponse().setBody(offer("99").replace("\"packageType\":\"1\"", "\"packageType\":\"2\"")));
        server.enqueue(new MockResponse().setBody("not a patch"));
        server.enqueue(new MockResponse().setBody(offer("99")));
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));

        UpgradeManager.getInstance().requestUpgradeInfo(activity, true, true);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Patch info, patch download, full-package info and full download: the failed merge makes
        // the client ask again and fetch the full package.
        assertEquals(4, server.getRequestCount());
        File file = new File(UpgradeUtils.EXTERNAL_DOWNLOAD_CACHE + "calendar-99.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the full package goes to the installer", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void olderVersionAndRefusalAreToldToTheChecker() throws Exception {
        // Version "0" is not newer than the installed one, so no dialog opens and the checker is
        // sent -1.
        server.enqueue(new MockResponse().setBody(offer("0")));
        UpgradeManager.getInstance().requestUpgradeInfo(activity, true, false);
        shadowOf(Looper.getMainLooper()).idle();

        // A reply with a nonzero errNo is a refusal, reported as -2.
        server.enqueue(new MockResponse().setBody("{\"errNo\":1001,\"errMsg\":\"no package\"}"));
        UpgradeManager.getInstance().requestUpgradeInfo(activity, true, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, server.getRequestCount());
        List<Integer> expected = new ArrayList<>();
        expected.add(-1);
        expected.add(-2);
        assertEquals(expected, codes);
    }
}
