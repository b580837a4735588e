/*
 * Binds the SMS card service in process and calls it through the interface its stub wraps, as a
 * client would. Rx io work runs inline and the main looper is idled after binding, so whatever the
 * service starts on bind has finished before the first call. The second test puts one flight row
 * in the SMS event provider before binding and then turns the flight reminder preference off.
 */
package com.alvonix.calendar.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.sms.card.FlightRemindCard;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.starcalendar.SmsCardService;
import com.xy.util.SmsEventProvider;
import com.xy.util.db.EventTypes;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SMS card service with the control server unreachable: the failed control answer leaves the
 * events switched on, so a client gets a list (empty with no SMS cards) rather than null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class SmsServiceTest {

    @Before
    public void runRxInline() {
        // The trampoline makes io work run on the test thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
        // Both plugin sets are reset so scheduler changes stay within this test.
        RxAndroidPlugins.reset();
    }

    @Test
    public void unreachableControlServerLeavesTheEventsOn() throws Exception {
        SmsService service = Robolectric.setupService(SmsService.class);
        // For a binder from the same process asInterface returns the local stub, so calls reach
        // the service without IPC.
        SmsCardService cards = SmsCardService.Stub.asInterface(service.onBind(new Intent()));
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> events = cards.getEvent(now);
        assertNotNull(events);
        assertTrue(events.isEmpty());
        // With no events the first event is null rather than an exception.
        assertNull(cards.getFirstEvent(now));
    }

    @Test
    public void aCardWhoseRemindersAreOffIsNotHandedOut() throws Exception {
        long now = System.currentTimeMillis();
        ContentValues flight = new ContentValues();
        flight.put(EventTypes.EventColumns.TYPE, EventTypes.TYPE_FLIGHT);
        // Adding 60000 ms puts the flight one minute after the query time.
        flight.put(EventTypes.EventColumns.TIME, now + 60000);
        flight.put(EventTypes.EventColumns.BODY, "航班CA1234");
        flight.put(EventTypes.EventColumns.DETAIL, "{\"c_type\":" + EventTypes.TYPE_FLIGHT + "}");
        RuntimeEnvironment.getApplication().getContentResolver().insert(SmsEventProvider.URI, flight);
        SmsService service = Robolectric.setupService(SmsService.class);
        SmsCardService cards = SmsCardService.Stub.asInterface(service.onBind(new Intent()));
        shadowOf(Looper.getMainLooper()).idle();

        // The one stored flight is handed out.
        assertEquals(1, cards.getEvent(now).size());
        assertNotNull(cards.getFirstEvent(now));
        // Turning the flight reminder off takes effect on the next call with no rebind, so the
        // service reads the preference on each call.
        SharedPrefs.put(FlightRemindCard.flightAutoRemindTag, false);
        assertTrue(cards.getEvent(now).isEmpty());
        assertNull(cards.getFirstEvent(now));
    }
}
