/*
 * Checks that ClockReceiver turns only its own clock action into an AlarmEntry posted on the
 * default EventBus, received here by the test instance itself.
 */
package com.alvonix.calendar.module.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alvonix.calendar.ShadowSignedPackageManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The clock broadcast reaches the app's screens as a clock entry on the event bus; other
 * broadcasts to the receiver do not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class ClockReceiverTest {
    /**
     * Filled by the EventBus handler below with every AlarmEntry delivered while this instance is
     * registered.
     */
    private final List<AlarmEntry> entries = new ArrayList<>();

    @Subscribe
    public void onEventChange(AlarmEntry entry) {
        entries.add(entry);
    }

    @After
    public void unregister() {
        // Unregisters after each test, so the default bus does not keep delivering to a finished
        // test object.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void clockBroadcastIsPostedAsAClockEntry() {
        EventBus.getDefault().register(this);
        Application app = RuntimeEnvironment.getApplication();
        // Delivered straight to onReceive with a foreign action, so nothing may be posted.
        new ClockReceiver().onReceive(app, new Intent("other.action"));
        // setPackage makes the broadcast explicit to this app; the main-looper idle below delivers
        // it.
        app.sendBroadcast(new Intent(ClockReceiver.ACTION_NOTIFY_CLOCK_EVENT).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, entries.size());
        assertEquals(AlarmEntry.KIND_4, entries.get(0).kind);
        // The clock entry has kind KIND_4 and the id -1.
        assertEquals(-1, entries.get(0).id);
    }
}
