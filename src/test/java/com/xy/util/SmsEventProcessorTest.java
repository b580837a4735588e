/*
 * Checks that a flight card map turns into a Flight event through SmsEventProcessor.parseEvents,
 * and that the event survives a round trip through SmsEventProvider. The event is written with
 * onAddToDatabase, found again by its time with SmsSyncManager.queryEvents, and rebuilt by
 * parseEvent. The second test shows that a card without its flight list, or with an unknown scene
 * id, gives an empty list. flightCard builds the shared input, and Robolectric lets the provider
 * and content resolver run in the JVM.
 */
package com.xy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.xy.util.db.EventTypes;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Flight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmsEventProcessorTest {

    /**
     * Builds a one-leg card: Result true, the flight scene's title_id, and a flight_data_arr with
     * one leg that arrives 2 × 3600000 ms, two hours, after depart. depart is in epoch
     * milliseconds.
     */
    private static Map<String, Object> flightCard(long depart) throws Exception {
        JSONObject leg = new JSONObject();
        leg.put("num_flight", "CA1234");
        leg.put("city_depart", "北京");
        leg.put("city_arrive", "上海");
        leg.put("d_t_depart", depart);
        leg.put("d_t_arrive", depart + 2 * 3600000L);
        Map<String, Object> card = new HashMap<String, Object>();
        card.put("Result", true);
        card.put("title_id", BaseEvent.FLIGHT);
        card.put("flight_data_arr", new JSONArray().put(leg));
        return card;
    }

    @Test
    public void aFlightCardBecomesStoredCalendarEvents() throws Exception {
        long depart = 1800000000000L;
        ArrayList<BaseEvent> events = SmsEventProcessor.parseEvents(BaseEvent.FLIGHT, flightCard(depart));
        assertEquals(1, events.size());
        Flight flight = (Flight) events.get(0);
        assertEquals("CA1234", flight.num_flight);
        assertEquals(BaseEvent.FLIGHT, flight.title_id);
        assertEquals(EventTypes.TYPE_FLIGHT, flight.c_type);
        // dealTime runs before the isValid check and before c_time is read for the queries below.
        flight.dealTime();
        assertTrue(flight.isValid());

        // Stored the way processSms stores it, then read back by time.
        Robolectric.setupContentProvider(SmsEventProvider.class, SmsEventProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        SmsSyncManager sync = SmsSyncManager.getInstance();
        // The id, body and detail are set by hand before onAddToDatabase fills values for the
        // insert.
        flight.c_id = sync.nextId();
        flight.body = "【国航】CA1234 北京-上海";
        flight.detail = "{\"c_type\":2,\"num_flight\":\"CA1234\"}";
        ContentValues values = new ContentValues();
        flight.onAddToDatabase(values);
        resolver.insert(SmsEventProvider.URI, values);

        // Querying from the flight's own c_time finds the one stored row, as a JSON string whose
        // c_type is the flight type. Starting one millisecond later with the flag set finds none.
        List<String> later = sync.queryEvents(resolver, flight.c_time, false);
        assertEquals(1, later.size());
        assertEquals(EventTypes.TYPE_FLIGHT, new JSONObject(later.get(0)).getInt("c_type"));
        assertTrue(sync.queryEvents(resolver, flight.c_time + 1, true).isEmpty());
        // parseEvent rebuilds a typed event from the stored JSON; the flight type gives back a
        // Flight, so the cast holds.
        BaseEvent back = sync.parseEvent(EventTypes.TYPE_FLIGHT, later.get(0));
        assertEquals("CA1234", ((Flight) back).num_flight);
    }

    @Test
    public void cardsOfOtherScenesGiveNoTripEvents() throws Exception {
        Map<String, Object> card = flightCard(1800000000000L);
        // A flight-scene card without flight_data_arr gives no events, and neither does a full
        // card under the unknown scene id "99999".
        card.remove("flight_data_arr");
        assertTrue(SmsEventProcessor.parseEvents(BaseEvent.FLIGHT, card).isEmpty());
        assertTrue(SmsEventProcessor.parseEvents("99999", flightCard(1L)).isEmpty());
    }
}
