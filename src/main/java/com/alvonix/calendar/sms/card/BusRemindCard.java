/*
 * Fills the traffic card's views from a Bus event and supplies the bus type's settings: the
 * SharedPrefs key bus_auto_remind, a mark drawable, a subtitle, and the maps between alarm type
 * and action index. Each optional field makes its view visible only when the field is non-empty,
 * and this method never hides a view. getTypeName builds a one-line label from the departure time
 * and cities. getIconRes gives the default alarm type, which getMarginStart turns into a row
 * index.
 */
package com.alvonix.calendar.sms.card;

import android.text.TextUtils;
import android.view.View;

import com.alvonix.calendar.R;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Bus;

/**
 * Bus card on TrafficItem's views: cities, boarding station, bus number, departure
 * day and time, seats, and the weather at both ends.
 */
public class BusRemindCard extends TrafficItem {
    public static final String busAutoRemindTag = "bus_auto_remind";
    private Bus bus;

    @Override
    public void onViewBound(View v) {
        // Bound cards use the bus_bg drawable; onViewRecycled swaps it for the solid bus_color.
        v.setBackgroundResource(R.drawable.bus_bg);
    }

    @Override
    public void onViewRecycled(View v) {
        v.setBackgroundColor(mContext.getColor(R.color.bus_color));
    }

    @Override
    protected void setEvent(BaseEvent objectType) {
        super.setEvent(objectType);
        // Throws ClassCastException if the event is not a Bus.
        bus = (Bus) objectType;
        departCityView.setText(bus.city_depart);
        if (!TextUtils.isEmpty(bus.city_arrive)) {
            arriveCityView.setVisibility(View.VISIBLE);
            arriveCityView.setText(bus.city_arrive);
        }
        if (!TextUtils.isEmpty(bus.add_bus)) {
            departStationView.setVisibility(View.VISIBLE);
            departStationView.setText(bus.add_bus);
        }
        if (!TextUtils.isEmpty(bus.num_train)) {
            trafficNumView.setVisibility(View.VISIBLE);
            trafficNumView.setText(bus.num_train);
        }
        // With c_time 0 the day and time views are not written.
        if (bus.c_time != 0) {
            mDay.setText(bus.d_depart);
            mTime.setText(bus.t_depart);
        }
        if (!TextUtils.isEmpty(bus.seat_train)) {
            seatContainer.setVisibility(View.VISIBLE);
            // Semicolons split seats onto separate lines; for example 12;13 shows as 12 and 13 on
            // two lines.
            seatNumView.setText(bus.seat_train.replace(";", "\n"));
        }
        // Called even when city_arrive is empty, which is passed on as it is.
        loadWeather(bus.city_depart, bus.city_arrive, bus.c_time);
    }

    @Override
    public String getTypeName(BaseEvent objectType) {
        Bus f = (Bus) objectType;
        // Example: t_depart 08:30 with cities A and B gives 08:30 A-B; without an arrival city it
        // gives 08:30 A.
        return TextUtils.isEmpty(f.city_arrive) ? f.t_depart + " " + f.city_depart
                : f.t_depart + " " + f.city_depart + "-" + f.city_arrive;
    }

    @Override
    public String getDescription() {
        return busAutoRemindTag;
    }

    @Override
    public int getPriority() {
        return R.drawable.bus_mark_icon;
    }

    @Override
    public int getSubtitleRes() {
        return R.string.bus_type;
    }

    /**
     * Same index and type pairs as the train card: 14↔1, 15↔2, 16↔3, 12↔4.
     */
    @Override
    public int getMarginStart(int index) {
        // Any type outside the four gives index 0, the first action row.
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

    @Override
    public int getMarginEnd(int index) {
        // Index 0 and any index above 4 give type 0; because getMarginStart(0) is also 0, the
        // first row round-trips.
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
        // With reminders on, the default type 14 maps to index 1; when isRemindEnabled is false, 0
        // maps to index 0.
        return isRemindEnabled() ? 14 : 0;
    }
}
