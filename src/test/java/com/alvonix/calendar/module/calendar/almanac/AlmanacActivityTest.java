package com.alvonix.calendar.module.calendar.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alvonix.calendar.R;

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

import com.alvonix.calendar.ShadowSignedPackageManager;

/**
 * The almanac page opens on the day it is given, titled with it, and lists its sections.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class AlmanacActivityTest {

    @Before
    public void runRxInline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theAlmanacPageShowsTheGivenDay() {
        AlmanacActivity activity = Robolectric.buildActivity(AlmanacActivity.class,
                new Intent().putExtra("date", "2024-2-10")).setup().get();
        assertEquals("2024年2月10日", activity.getToolbarTitle());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
