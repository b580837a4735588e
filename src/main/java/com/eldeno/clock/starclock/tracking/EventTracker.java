package com.eldeno.clock.starclock.tracking;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one tracking event (an id, a type and string params) and reports it to the log under
 * the tag "StarClockEvent". The factories differ only in name.
 */
public class EventTracker {
    private static final String TAG = "StarClockEvent";

    public static Event create(String eventId, String type) {
        return new Event(eventId, type);
    }

    public static Event event(String eventId, String type) {
        return create(eventId, type);
    }

    public static Event track(String eventId, String type) {
        return create(eventId, type);
    }

    public static Event newEvent(String eventId, String type) {
        return create(eventId, type);
    }

    public static Event logEvent(String eventId, String type) {
        return create(eventId, type);
    }

    public static class Event {
        private final String id;
        private final String type;
        private final Map<String, String> params = new LinkedHashMap<>();

        Event(String id, String type) {
            this.id = id;
            this.type = type;
        }

        public Event put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Event param(String key, String value) {
            return put(key, value);
        }

        public Event addParam(String key, String value) {
            return put(key, value);
        }

        public void send() {
            Log.i(TAG, id + " [" + type + "] " + params);
        }

        public void commit() {
            send();
        }

        public void report() {
            send();
        }
    }
}
