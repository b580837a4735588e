/*
 * Exposes one call across processes. The stub is built once for each service instance, and onBind
 * hands that same stub to every client.
 */
package com.alvonix.calendar.clock;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alvonix.calendar.module.account.AccountManager2;
import com.calendar.service.ICalendarService;

/**
 * The calendar's service for the star clock, which runs in its own process and binds this one
 * (action com.android.STAR_CLOCK_SERVICE) for the token of the signed-in account.
 */
public class ClockService extends Service {

    private final ICalendarService.Stub binder = new ICalendarService.Stub() {
        @Override
        public String getToken() {
            return AccountManager2.getToken();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
