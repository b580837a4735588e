/*
 * Mapping step for the calendar presenter's RxJava chains that turns a control-info result into
 * its weather type string. It returns null for a null result and otherwise expects getData() to be
 * non-null.
 */
package com.alvonix.calendar.module.calendar;

import com.alvonix.calendar.common.ControlInfo;
import com.alvonix.calendar.network.Result;

import io.reactivex.functions.Function;

class WeatherExtractFunction implements Function<Result<ControlInfo>, String> {

    final CalendarPresenter presenter;

    WeatherExtractFunction(CalendarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String apply(Result<ControlInfo> infoResult) throws Exception {
        if (infoResult != null) {
            return infoResult.getData().getWeather();
        }
        return null;
    }
}
