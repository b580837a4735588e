package com.xy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.dex.DexUtil;

import com.xy.util.db.EventTypes;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Flight;

import java.io.FileOutputStream;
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
        flight.dealTime();
        assertTrue(flight.isValid());

        // Stored the way processSms stores it, then read back by time.
        Robolectric.setupContentProvider(SmsEventProvider.class, SmsEventProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        SmsSyncManager sync = SmsSyncManager.getInstance();
        flight.c_id = sync.nextId();
        flight.body = "【国航】CA1234 北京-上海";
        flight.detail = "{\"c_type\":2,\"num_flight\":\"CA1234\"}";
        ContentValues values = new ContentValues();
        flight.onAddToDatabase(values);
        resolver.insert(SmsEventProvider.URI, values);

        List<String> later = sync.queryEvents(resolver, flight.c_time, false);
        assertEquals(1, later.size());
        assertEquals(EventTypes.TYPE_FLIGHT, new JSONObject(later.get(0)).getInt("c_type"));
        assertTrue(sync.queryEvents(resolver, flight.c_time + 1, true).isEmpty());
        BaseEvent back = sync.parseEvent(EventTypes.TYPE_FLIGHT, later.get(0));
        assertEquals("CA1234", ((Flight) back).num_flight);
    }

    @Test
    public void cardsOfOtherScenesGiveNoTripEvents() throws Exception {
        Map<String, Object> card = flightCard(1800000000000L);
        card.remove("flight_data_arr");
        assertTrue(SmsEventProcessor.parseEvents(BaseEvent.FLIGHT, card).isEmpty());
        assertTrue(SmsEventProcessor.parseEvents("99999", flightCard(1L)).isEmpty());
    }

    @Test
    public void aFlightMessageParsedByTheEngineIsStoredAndHeardOf() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Constant.initContext(app);
        // The rule package's scene index: the airline's number has the flight scene, whose parser
        // module (a test fixture) the engine finds by its class name.
        FileOutputStream out = new FileOutputStream(DexUtil.getFilePath("pss") + "scenes");
        out.write("95583\t05001001\tp1\n".getBytes("UTF-8"));
        out.close();
        Robolectric.setupContentProvider(SmsEventProvider.class, SmsEventProvider.AUTHORITY);
        final List<BaseEvent> heard = new ArrayList<BaseEvent>();
        SmsSyncManager.getInstance().init(app, new EventCallback() {
            @Override
            public void onEventParsed(BaseEvent event) {
                heard.add(event);
            }
        });

        String sms = "【国航】您预订的航班CA1234北京-上海 2027-01-15 08:30起飞，请提前到达机场。";
        SmsEventProcessor.processSms(app, "95583", sms, new HashMap<String, String>());

        assertEquals(1, heard.size());
        Flight flight = (Flight) heard.get(0);
        assertEquals("CA1234", flight.num_flight);
        assertEquals(sms, flight.body);
        List<String> stored = SmsSyncManager.getInstance().queryEvents(app.getContentResolver(), 0, false);
        assertEquals(1, stored.size());
        assertEquals(EventTypes.TYPE_FLIGHT, new JSONObject(stored.get(0)).getInt("c_type"));

        // A message of a number without scenes gives no card and stores nothing.
        SmsEventProcessor.processSms(app, "95588", sms, new HashMap<String, String>());
        assertEquals(1, heard.size());
    }
}
