/*
 * Saves each weather type it receives under the last_weather_type preference, then asks the
 * presenter's view to load weather with a flag that is true only for the type "zuimei".
 */
package com.alvonix.calendar.module.calendar;

import android.text.TextUtils;

import com.alvonix.calendar.util.SharedPrefs;

import io.reactivex.functions.Consumer;

class WeatherTypeConsumer implements Consumer<String> {

    final CalendarPresenter presenter;

    WeatherTypeConsumer(CalendarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(String type) throws Exception {
        SharedPrefs.put("last_weather_type", type);
        // TextUtils.equals is null-safe, so a null type takes the false branch.
        if (TextUtils.equals("zuimei", type)) {
            presenter.view().loadWeather2(true);
        } else {
            presenter.view().loadWeather2(false);
        }
    }
}
