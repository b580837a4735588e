/*
 * Opens ConventionActivity with title, web URL, date and source extras. It then checks the toolbar
 * title, the URL the WebView last loaded, and that two clicks on the fold text switch its label
 * and then switch it back. The IO scheduler is replaced with trampoline so work scheduled on it
 * runs on the calling thread.
 */
package com.alvonix.calendar.module.calendar.festival;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The festival customs page opens under the festival's title with its web page, and its fold
 * line opens the page out and folds it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class ConventionActivityTest {

    @Before
    public void runRxInline() {
        // Trampoline runs IO-scheduled work on the subscribing thread, so its results exist by the
        // time setup returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        // Both plugin registries are reset so the scheduler hook does not carry over into other
        // tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void opensTheFestivalsPageAndFoldsIt() {
        Intent intent = new Intent().putExtra("title", "春节").putExtra("web_url", "http://localhost/spring.html")
                .putExtra("date", "20270206").putExtra("from", "home");
        ConventionActivity activity = Robolectric.buildActivity(ConventionActivity.class, intent).setup().get();
        // Runs tasks posted to the main looper, such as results delivered to the main thread,
        // before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("春节", activity.getToolbarTitle());
        WebView page = activity.findViewById(R.id.convention_web);
        assertEquals("http://localhost/spring.html", shadowOf(page).getLastLoadedUrl());

        TextView fold = activity.findViewById(R.id.expand_tv);
        // The first click opens the page out and changes the label; the second click must restore
        // the label it started with.
        fold.performClick();
        assertEquals("收起", fold.getText().toString());
        fold.performClick();
        assertEquals("加载更多", fold.getText().toString());
    }
}
