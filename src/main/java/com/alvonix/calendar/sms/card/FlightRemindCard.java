/*
 * Fills a flight card from a parsed Flight event and supplies its reminder text, settings tag,
 * icon value and the lookups between list positions and alarm types. setEvent runs the base
 * binding first and then casts the event to Flight. It writes each field into the views inherited
 * from TrafficItem, shows an optional view only when its field is non-empty, and finally asks for
 * weather for both cities at c_time. getMarginStart and getMarginEnd are inverse lookups, and
 * getIconRes picks the type of position 1 when reminders are enabled.
 */
package com.alvonix.calendar.sms.card;

import android.text.TextUtils;
import android.view.View;

import com.alvonix.calendar.R;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Flight;

/**
 * Flight card on TrafficItem's views: cities, airports with terminals, flight number, departure
 * day and time, seats and gate, and the weather at both ends.
 */
public class FlightRemindCard extends TrafficItem {
    /**
     * Returned by getDescription, so it names this type's auto-remind switch.
     */
    public static final String flightAutoRemindTag = "flight_auto_remind";
    private Flight flight;

    @Override
    public void onViewBound(View v) {
        v.setBackgroundResource(R.drawable.flight_bg);
    }

    @Override
    public void onViewRecycled(View v) {
        v.setBackgroundColor(mContext.getColor(R.color.flight_color));
    }

    @Override
    protected void setEvent(BaseEvent objectType) {
        super.setEvent(objectType);
        // The cast assumes only Flight events are bound to this card; any other BaseEvent fails
        // here with ClassCastException.
        flight = (Flight) objectType;
        departCityView.setText(flight.city_depart);
        if (!TextUtils.isEmpty(flight.city_arrive)) {
            arriveCityView.setVisibility(View.VISIBLE);
            arriveCityView.setText(flight.city_arrive);
        }
        if (!TextUtils.isEmpty(flight.airport_depart)) {
            departStationView.setVisibility(View.VISIBLE);
            departStationView.setText(join(flight.airport_depart, flight.terminal_depart));
        }
        if (!TextUtils.isEmpty(flight.airport_arrive)) {
            arriveStationView.setVisibility(View.VISIBLE);
            arriveStationView.setText(join(flight.airport_arrive, flight.terminal_arrive));
        }
        if (!TextUtils.isEmpty(flight.num_flight)) {
            trafficNumView.setVisibility(View.VISIBLE);
            trafficNumView.setText(flight.num_flight);
        }
        // Day and time are written only when the event has a timestamp; with c_time 0 these views
        // are left untouched.
        if (flight.c_time != 0) {
            mDay.setText(flight.d_depart);
            mTime.setText(flight.t_depart);
        }
        if (!TextUtils.isEmpty(flight.seat_arr)) {
            seatContainer.setVisibility(View.VISIBLE);
            // Seats come separated by semicolons and are shown one per line, so "12A;12B" becomes
            // two lines.
            seatNumView.setText(flight.seat_arr.replace(";", "\n"));
        }
        if (!TextUtils.isEmpty(flight.gate_aboard)) {
            gateContainer.setVisibility(View.VISIBLE);
            gateNumView.setText(flight.gate_aboard);
        }
        // city_arrive may be empty here, because only its view was guarded above.
        loadWeather(flight.city_depart, flight.city_arrive, flight.c_time);
    }

    /**
     * Appends the terminal with no separator, so airport "X" and terminal "T2" give "XT2"; an
     * empty or null terminal leaves the airport alone.
     */
    private static String join(String airport, String terminal) {
        return TextUtils.isEmpty(terminal) ? airport : airport + terminal;
    }

    @Override
    public String getTypeName(BaseEvent objectType) {
        Flight f = (Flight) objectType;
        // Gives "time city" or "time depart-arrive": t_depart "08:30" with cities "A" and "B"
        // gives "08:30 A-B", and with no arrival city it gives "08:30 A".
        return TextUtils.isEmpty(f.city_arrive) ? f.t_depart + " " + f.city_depart
                : f.t_depart + " " + f.city_depart + "-" + f.city_arrive;
    }

    @Override
    public String getDescription() {
        return flightAutoRemindTag;
    }

    @Override
    public int getPriority() {
        return R.drawable.flight_mark_icon;
    }

    @Override
    public int getSubtitleRes() {
        return R.string.flight_type;
    }

    /**
     * Same index and type pairs as the train card: 14↔1, 15↔2, 16↔3, 12↔4.
     */
    @Override
    public int getMarginStart(int index) {
        switch (index) {
            case 14:
                return 1;
            case 15:
                return 2;
            case 16:
                return 3;
            case 12:
                return 4;
        }
        return 0;
    }

    /**
     * Inverse of getMarginStart: 1→14, 2→15, 3→16, 4→12 and anything else 0, so
     * getMarginStart(getMarginEnd(i)) returns i for i from 1 to 4.
     */
    @Override
    public int getMarginEnd(int index) {
        switch (index) {
            case 1:
                return 14;
            case 2:
                return 15;
            case 3:
                return 16;
            case 4:
                return 12;
        }
        return 0;
    }

    @Override
    public int getIconRes() {
        // 14 is the type that getMarginStart maps to position 1; with reminders off it returns 0,
        // which neither lookup matches.
        return isRemindEnabled() ? 14 : 0;
    }
}
