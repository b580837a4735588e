package com.alvonix.calendar.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.xy.util.SmsSyncManager;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Flight;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SMS event screen as a reminder's details open it: a flight from a text message shows as
 * the flight card (flight number, cities, airports with terminals), and the close control on it
 * closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class SmsActivityTest {

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Flight flight() {
        Flight flight = new Flight();
        flight.title_id = BaseEvent.FLIGHT;
        flight.num_flight = "CA1501";
        flight.city_depart = "北京";
        flight.airport_depart = "首都机场";
        flight.terminal_depart = "T3";
        flight.city_arrive = "上海";
        flight.airport_arrive = "虹桥机场";
        flight.d_depart = "2026-12-20";
        flight.t_depart = "08:30";
        flight.d_t_depart = System.currentTimeMillis() + 6 * 24 * 3600 * 1000L;
        flight.dealTime();
        return flight;
    }

    private static SmsActivity open(Flight flight) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SmsActivity.start(from, flight);
        return Robolectric.buildActivity(SmsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheFlightCardAndCloses() {
        SmsActivity activity = open(flight());

        ViewGroup content = activity.findViewById(android.R.id.content);
        View card = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TrafficContainer) {
                card = content.getChildAt(i);
            }
        }
        assertTrue(card != null);
        for (String text : new String[] {"CA1501", "北京", "上海", "首都机场T3", "虹桥机场"}) {
            assertTrue(text, hasText(card, text));
        }

        // The reminder choices under the card: a title and one row for each of the card's actions.
        RemindXyCustomContainer reminders = (RemindXyCustomContainer) content.getChildAt(content.getChildCount() - 1);
        assertTrue(reminders.getChildCount() > 1);

        // The close control is laid over the card right after it: an icon that fits its square.
        View close = content.getChildAt(content.indexOfChild(card) + 1);
        assertTrue(close instanceof ImageView && ((ImageView) close).getDrawable() != null);
        close.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(close != card && close.hasOnClickListeners());
    }

    @Test
    public void aReminderChosenOnAFlightCardIsSavedOnThatFlightsEvent() {
        Event meeting = new Event().setTitle("开会").setStartTime(new Date(System.currentTimeMillis() + 3600000L));
        EventDao.insertEvent(meeting);
        // The engine numbers its events on its own: this flight's number is the meeting's id.
        Flight flight = flight();
        flight.c_id = meeting.getId();
        SmsSyncManager.getInstance().getListener().onEventParsed(flight);

        ViewGroup content = open(flight).findViewById(android.R.id.content);
        ViewGroup reminders = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        for (int i = 0; i < reminders.getChildCount(); i++) {
            if (hasText(reminders.getChildAt(i), "提前2小时")) {
                reminders.getChildAt(i).performClick();
            }
        }

        assertEquals(15, EventDao.findEventsByFollowId(flight.c_id).get(0).getAlarmDefType());
        assertEquals(0, EventDao.getEventById(meeting.getId()).getAlarmDefType());
    }
}
