/*
 * Opens PushAppActivity for a PushAdBean passed in the mgc_ad_bean extra, with a download URL on a
 * MockWebServer that answers 404. A connected Wi-Fi network is set as active, the download area is
 * tapped, and the test waits for the download button to show its retry text. A download answered
 * with an error must leave no APK at the path FileConfig derives from the URL.
 */
package com.vallavan.lib.leto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.pelnefen.game.base.ad.bean.mgc.PushAdBean;
import com.pelnefen.game.base.config.FileConfig;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.Leto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The push app page downloads the advertised app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushAppActivityTest {

    @Test
    public void downloadAnsweredWithAnErrorIsNotInstalled() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Leto.init(app);
        // Marks a connected Wi-Fi network as the active one, the network state the download runs
        // under here.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PushAdBean bean = new PushAdBean();
        bean.app_name = "App";
        bean.packagename = "com.example.pushed";
        bean.app_download_url = server.url("/app.apk").toString();
        Intent intent = new Intent(app, PushAppActivity.class).putExtra("mgc_ad_bean", bean);
        // setup drives the lifecycle to resumed, so the views exist for the click below.
        PushAppActivity activity = Robolectric.buildActivity(PushAppActivity.class, intent).setup().get();

        // Ids are looked up by name at run time through MResource, exactly as written in the
        // layout.
        activity.findViewById(MResource.getIdByName(activity, "R.id.donwloadLayout")).performClick();
        TextView action = activity.findViewById(MResource.getIdByName(activity, "R.id.btn_download"));
        // Polls for up to five seconds, idling the main looper each round, until the failed
        // download has been posted back to the button's text.
        for (int i = 0; i < 500 && !"重新下载".equals(action.getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("重新下载", action.getText().toString());
        // The 404 body must not have been kept as the APK file.
        assertFalse(new File(FileConfig.getApkFilePath(activity, bean.app_download_url)).exists());
        server.shutdown();
    }
}
