/*
 * Builds the three rows of the weather notification setting screen from saved switches. The
 * switches are read fresh from SharedPrefs on every call, so a changed switch shows up only after
 * getSettingItems is called again.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.row.RowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather notification switches, in the order the setting screen writes them: common
 * weather, morning and evening forecasts, extreme weather alerts. The defaults are the ones the
 * notification service reads with.
 */
public class WeatherNotifyPresenter extends BasePresenter<WeatherNotifySettingActivity> {

    public List<RowItem> getSettingItems() {
        List<RowItem> items = new ArrayList<>();
        items.add(new RowItem(App.context.getString(R.string.weather_notify_common), 0,
                SharedPrefs.getBoolean("key_common_weather_notifications_switch", true), 0));
        items.add(new RowItem(App.context.getString(R.string.weather_notify_morning_evening), 0,
                SharedPrefs.getBoolean("key_morning_and_night_weather_notifications_switch", false), 1));
        items.add(new RowItem(App.context.getString(R.string.weather_notify_extreme), 0,
                SharedPrefs.getBoolean("key_extreme_weather_alerts_switch", true), 2));
        return items;
    }
}
