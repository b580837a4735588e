/*
 * Tests the news-flow share path: a share broadcast starts NewsFlowBottomShareActivity, whose
 * dialog offers WeChat and Moments. The share helper builds the broadcast, addressed to this app's
 * package and carrying a title, a page address and the name of the sending application. The second
 * test runs on a phone-sized screen so the views have real sizes. It puts a dynamic proxy in
 * ShareManager's private WeChat API field to capture the request sent for a tap, and it checks the
 * library's ShareActivity closes on a tap outside its layout.
 */
package com.alvonix.calendar.module.headline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.ShareManager;
import com.android.newsflow.share.ShareActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing from the news flow: its share broadcast for this app opens the bottom share bar with
 * the article's title and address (a broadcast for another app or without an address opens
 * nothing); the bar offers WeChat and Moments and closes when dismissed. On a phone the bar's
 * WeChat and Moments and the share sheet's area around it take a finger.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class NewsFlowShareTest {

    /**
     * The intent always goes to this app's package; the url and the "applicationname" extra vary.
     */
    private static Intent share(String url, String pkg) {
        return new Intent("com.android.newsflow.action.share")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(Intent.EXTRA_TITLE, "今日头条新闻")
                .putExtra("webpageurl", url)
                .putExtra("applicationname", pkg);
    }

    @Test
    public void shareBroadcastOpensTheShareBar() {
        Application app = RuntimeEnvironment.getApplication();
        // A broadcast with an empty address and one naming another application must both start
        // nothing.
        app.sendBroadcast(share("", app.getPackageName()));
        app.sendBroadcast(share("http://news.test/a", "com.other.app"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Only with a non-empty address and this app's package name does the receiver start the
        // bar, passing on the title and address.
        app.sendBroadcast(share("http://news.test/a", app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(NewsFlowBottomShareActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("今日头条新闻", open.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("http://news.test/a", open.getStringExtra("webpageurl"));

        // Setup of the bar shows its dialog right away, which getLatestDialog picks up.
        NewsFlowBottomShareActivity bar = Robolectric.buildActivity(NewsFlowBottomShareActivity.class, open).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.weixin));
        assertNotNull(dialog.findViewById(R.id.pengyou));
        // Dismissing the dialog finishes the bar activity.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.isFinishing());
    }

    private static void assertSized(View v) {
        // Both sizes above zero mean the view was measured and laid out, so it can take a tap.
        assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void shareBarAndSheetTakeTheirTaps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(share("http://news.test/a", app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        NewsFlowBottomShareActivity bar = Robolectric.buildActivity(NewsFlowBottomShareActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSized(dialog.findViewById(R.id.weixin));
        assertSized(dialog.findViewById(R.id.pengyou));

        // WeChat's stand-in takes the article the WeChat icon sends
        List<Object> sent = new ArrayList<>();
        // A dynamic proxy for IWXAPI records the argument of every sendReq call and returns true
        // from every other method.
        IWXAPI wechat = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") ? sent.add(args[0]) : true);
        // ShareManager keeps its WeChat API in the private field wxApi of its singleton, and it is
        // replaced by reflection.
        Field api = ShareManager.class.getDeclaredField("wxApi");
        api.setAccessible(true);
        api.set(ShareManager.getInstance(), wechat);
        dialog.findViewById(R.id.weixin).performClick();
        // The first recorded request is the one the WeChat icon sent. Its scene is a chat rather
        // than Moments, and its web page object carries the shared address.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("今日头条新闻", req.message.title);
        assertEquals("http://news.test/a", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // Sending the share also finishes the bar.
        assertTrue(bar.isFinishing());

        // the share sheet closes on a tap around it
        Intent send = new Intent(app, ShareActivity.class).setType("text/plain")
                .putExtra(Intent.EXTRA_TITLE, "今日头条新闻").putExtra("webpageurl", "http://news.test/a");
        // ShareActivity is built directly from a plain text Intent carrying the title and address.
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View around = sheet.findViewById(R.id.share_root);
        assertSized(around);
        // A share layout top above zero leaves space from share_root above it, so the click on
        // share_root lands on the area around the sheet.
        assertTrue(sheet.findViewById(R.id.share_layout).getTop() > 0);
        around.performClick();
        assertTrue(sheet.isFinishing());
    }
}
