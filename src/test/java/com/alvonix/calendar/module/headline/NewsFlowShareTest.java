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

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;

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
 * nothing); the bar offers WeChat and Moments and closes when dismissed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class NewsFlowShareTest {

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
        app.sendBroadcast(share("", app.getPackageName()));
        app.sendBroadcast(share("http://news.test/a", "com.other.app"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(share("http://news.test/a", app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(NewsFlowBottomShareActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("今日头条新闻", open.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("http://news.test/a", open.getStringExtra("webpageurl"));

        NewsFlowBottomShareActivity bar = Robolectric.buildActivity(NewsFlowBottomShareActivity.class, open).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.weixin));
        assertNotNull(dialog.findViewById(R.id.pengyou));
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.isFinishing());
    }
}
