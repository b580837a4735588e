/*
 * Receives each event that SmsEventProcessor has parsed and stored through the provider.
 */
package com.xy.util;

import com.xy.util.mode.BaseEvent;

public interface EventCallback {
    void onEventParsed(BaseEvent event);
}
