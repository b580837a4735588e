/*
 * A single-method callback; implementations must handle a null token.
 */
package com.eldeno.clock.starclock.ui;

/**
 * Gets the calendar service's token once the service is bound; null when binding failed.
 */
public interface CalendarServiceCallback {
    void onResult(String token);
}
