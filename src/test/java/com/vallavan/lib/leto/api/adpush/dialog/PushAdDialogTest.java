package com.vallavan.lib.leto.api.adpush.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelnefen.game.base.ad.bean.mgc.PushAdBean;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.widget.ClickGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The push ad dialog leading the user from opening the app to the reward. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushAdDialogTest {

    @Test
    public void backFromTheOpenedAppTheRewardCanBeClaimed() {
        Leto.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushAdBean bean = new PushAdBean();
        bean.app_name = "App";
        bean.packagename = "com.example.pushed";
        bean.app_download_url = "http://localhost/app.apk";
        PushAdDialog dialog = new PushAdDialog(activity, bean, null);
        dialog.show();
        dialog.taskStatus = 3; // installed, as the install receiver leaves it
        ClickGuard.reset();
        dialog._buttonLayout.performClick(); // opens the app
        dialog._openTimeStamp -= 6000; // the user tried it for six seconds

        dialog.onWindowFocusChanged(true);
        assertEquals(4, dialog.taskStatus);
        assertEquals("领取", dialog._buttonView.getText().toString());
    }

    @Test
    public void aDownloadThatFailedOnMobileDataCanBeStartedAgain() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Leto.init(app);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushAdBean bean = new PushAdBean();
        bean.app_name = "App";
        bean.packagename = "com.example.pushed";
        bean.app_download_url = server.url("/app.apk").toString();
        PushAdDialog dialog = new PushAdDialog(activity, bean, null);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        tap(dialog, dialog._buttonView);
        Dialog askedFirst = ShadowDialog.getLatestDialog();
        TextView goOn = ReflectionHelpers.getField(askedFirst, "rightButton");
        goOn.performClick(); // download over mobile data
        for (int i = 0; i < 500 && !"重新下载".equals(dialog._buttonView.getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.shutdown();
        assertEquals("重新下载", dialog._buttonView.getText().toString());

        tap(dialog, dialog._buttonView);
        assertNotSame(askedFirst, ShadowDialog.getLatestDialog());
    }

    /** Taps the middle of the view as a finger does, through the dialog's window. */
    private static void tap(Dialog dialog, View view) {
        ClickGuard.reset();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View decor = dialog.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
