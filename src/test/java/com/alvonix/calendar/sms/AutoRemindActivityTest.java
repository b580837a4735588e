/*
 * Builds the automatic reminder page, lays out its list and toggles its first row twice, checking
 * through the card factory that the stored reminder setting follows the switch for one card type
 * and leaves another alone. Rx work sent to the io scheduler runs on the test thread here.
 */
package com.alvonix.calendar.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.widget.row.SettingView;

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
 * The SMS cards' automatic reminders: one switch per card type, all on at first; switching
 * flights off is stored for the flight cards alone, and switching it on again restores it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class AutoRemindActivityTest {

    @Before
    public void runRxInline() {
        // Replaces the io scheduler with the trampoline so scheduled work runs on the calling
        // thread instead of a background one.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        // Restores the default schedulers so the replacement does not carry into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void switchingFlightsOffIsStoredForFlights() {
        AutoRemindActivity activity = Robolectric.buildActivity(AutoRemindActivity.class).setup().get();
        SettingView list = activity.findViewById(R.id.setting_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Seven rows in all; row 0 is the switch this test toggles.
        assertEquals(7, list.getAdapter().getItemCount());
        // Every switch starts on.
        assertTrue(SmsCardFactory.createCard(2).isRemindEnabled());

        list.getChildAt(0).performClick();
        // Idling the main looper runs any work the click posted there before the setting is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SmsCardFactory.createCard(2).isRemindEnabled());
        // Only card type 2 changes; type 3 keeps its reminders.
        assertTrue(SmsCardFactory.createCard(3).isRemindEnabled());

        list.getChildAt(0).performClick();
        assertTrue(SmsCardFactory.createCard(2).isRemindEnabled());
    }
}
