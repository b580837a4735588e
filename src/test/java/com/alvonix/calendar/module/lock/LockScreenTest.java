/*
 * Robolectric tests for the lock screen and for the service kept running alongside it.
 * startLockScreen fills the DataManager singleton's lockInfo with one hot news item and asks
 * DataManager to start the screen. It then builds the activity from the intent the application
 * recorded, and both screen tests start from that. The service test checks that LifeService posts
 * a foreground notification and starts its inner service.
 */
package com.alvonix.calendar.module.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.DataManager;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.bean.HotNews;
import com.alvonix.calendar.bean.LockInfo;
import com.alvonix.calendar.module.browser.PlayActivity;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The lock screen as the screen-on path starts it with the fetched lock page: it shows today's
 * date and the hot news line, a tap on the line opens the news and closes the screen, and the
 * home key closes it too. The life service stays in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class LockScreenTest {

    /**
     * lockInfo is shared state on the DataManager singleton, so it is set before
     * startLockScreenActivity reads it.
     */
    private LockScreenActivity startLockScreen() {
        LockInfo info = new LockInfo();
        info.toggle = true;
        info.news = new ArrayList<>();
        HotNews news = new HotNews();
        news.title = "今日热点";
        news.murl = "http://news.test/item?id=1";
        info.news.add(news);
        DataManager.getInstance().lockInfo = info;
        DataManager.getInstance().startLockScreenActivity();
        Application app = RuntimeEnvironment.getApplication();
        // The start goes through the application context, so the intent is read from the
        // application's shadow and not from an activity's.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
    }

    @Test
    public void showsTheDateAndNewsAndOpensTheNews() {
        LockScreenActivity activity = startLockScreen();
        Calendar now = Calendar.getInstance();
        String date = ((TextView) activity.findViewById(R.id.day_week)).getText().toString();
        // Calendar months are zero-based, hence the +1; the label starts like 3月7日 and may carry
        // more text after it, such as the weekday.
        assertTrue(date, date.startsWith((now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.news_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.custom_info).getVisibility());

        activity.findViewById(R.id.news_container).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.toUri(0), next.toUri(0).contains("news.test"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeKeyClosesTheScreen() {
        LockScreenActivity activity = startLockScreen();
        // A home key press is sent as ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey, and the
        // screen's receiver gets it once the looper runs.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifeServiceRunsInTheForeground() {
        LifeService service = Robolectric.setupService(LifeService.class);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        boolean innerStarted = false;
        Intent started;
        // Drains every recorded service start, since the service may start more than one;
        // innerStarted becomes true if any of them was InnerService.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            innerStarted |= LifeService.InnerService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(innerStarted);
    }
}
