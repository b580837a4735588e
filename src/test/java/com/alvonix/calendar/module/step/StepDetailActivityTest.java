/*
 * Exercises StepDetailActivity with step readings inserted through AlmanacProvider's content
 * resolver and RxJava io work on the trampoline, so the chart's loads finish before the main
 * looper is idled. One test walks every AbstractStepFragment among the activity's fragments,
 * selects its page in the ViewPager, and checks that the left arrow changes the date text and the
 * right arrow brings it back. The other test inserts two readings for today and expects the total
 * to show the larger one. Teardown resets both Rx plugin sets.
 */
package com.alvonix.calendar.module.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ContentValues;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.provider.AlmanacProvider;
import com.alvonix.calendar.util.DateUtils3;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.alvonix.calendar.ShadowSignedPackageManager;
import org.robolectric.annotation.Config;

/**
 * The step chart page: the saved readings of today count once, by the day's highest, in the
 * period's total; each tab's arrows step its week or month back and forth.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class StepDetailActivityTest {

    @Before
    public void runRxInline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * DAY is always the start of today from the current clock, not from time, so every reading
     * saved here falls on the same day whatever its time.
     */
    private static void save(long time, long steps) {
        ContentValues values = new ContentValues();
        values.put(AlmanacProvider.StepColumns.DATE, time);
        values.put(AlmanacProvider.StepColumns.COUNT, steps);
        values.put(AlmanacProvider.StepColumns.DAY, CalendarUtil.toDayStart(Calendar.getInstance()).getTimeInMillis());
        RuntimeEnvironment.getApplication().getContentResolver().insert(AlmanacProvider.CONTENT_URI_STEP, values);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachTabsArrowsHaveASizeAndStepItsRange() {
        StepDetailActivity activity = Robolectric.buildActivity(StepDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int pages = 0;
        for (Fragment page : activity.getFragmentManager().getFragments()) {
            // Other fragments the manager holds are skipped, so only step pages are counted and
            // checked.
            if (!(page instanceof AbstractStepFragment)) {
                continue;
            }
            pages++;
            // the tab is tapped first: a page loads once it is shown
            ((ViewPager) activity.findViewById(R.id.mViewPager)).setCurrentItem("week".equals(((AbstractStepFragment) page).getType()) ? 0 : 1);
            shadowOf(Looper.getMainLooper()).idle();
            View root = page.getView();
            TextView date = root.findViewById(R.id.date);
            // The range text shown before either arrow is pressed, kept to compare against.
            String now = date.getText().toString();
            View left = root.findViewById(R.id.left_arrow);
            assertTrue(left.getWidth() > 0 && left.getHeight() > 0);
            left.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The left arrow moves one range back, so the text must change.
            assertNotEquals(now, date.getText().toString());

            View right = root.findViewById(R.id.right_arrow);
            // isShown also requires the right arrow to be visible after stepping back, when there
            // is a later range to move to.
            assertTrue(right.isShown() && right.getWidth() > 0 && right.getHeight() > 0);
            right.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // One step back and one step forward land on the starting range, so the text matches
            // again.
            assertEquals(now, date.getText().toString());
        }
        // the week and the month tab
        assertEquals(2, pages);
    }

    @Test
    public void todaysReadingsShowAsTheDaysHighest() {
        long now = System.currentTimeMillis();
        // Two readings a second apart, 1200 and then 3500. Today counts once, by its highest
        // reading, so the total is 3500 rather than 4700.
        save(now - 1000, 1200);
        save(now, 3500);

        StepDetailActivity activity = Robolectric.buildActivity(StepDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView total = activity.findViewById(R.id.all_step_num);
        // The expected text goes through DateUtils3.formatThousands, since the total is shown in
        // that grouped form.
        assertEquals(DateUtils3.formatThousands(3500), total.getText().toString());
    }
}
