package com.alvonix.calendar.module.step;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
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
 * period's total.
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

    private static void save(long time, long steps) {
        ContentValues values = new ContentValues();
        values.put(AlmanacProvider.StepColumns.DATE, time);
        values.put(AlmanacProvider.StepColumns.COUNT, steps);
        values.put(AlmanacProvider.StepColumns.DAY, CalendarUtil.toDayStart(Calendar.getInstance()).getTimeInMillis());
        RuntimeEnvironment.getApplication().getContentResolver().insert(AlmanacProvider.CONTENT_URI_STEP, values);
    }

    @Test
    public void todaysReadingsShowAsTheDaysHighest() {
        long now = System.currentTimeMillis();
        save(now - 1000, 1200);
        save(now, 3500);

        StepDetailActivity activity = Robolectric.buildActivity(StepDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView total = activity.findViewById(R.id.all_step_num);
        assertEquals(DateUtils3.formatThousands(3500), total.getText().toString());
    }
}
