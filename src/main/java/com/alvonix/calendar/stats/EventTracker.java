package com.alvonix.calendar.stats;

import android.util.Log;

import com.alvonix.calendar.App;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one statistics event (an id, an event type from TrackingConstants.EventTypeNames and
 * string props) and reports it to Umeng. The static factories all start the same kind of event.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";
    private static final String KEY_TYPE = "event_type";
    private static final String KEY_CHANNEL = "apk_channel";

    private static String apkChannel = "";

    private final String eventId;
    private final String eventType;
    private final Map<String, String> props = new HashMap<>();

    private EventTracker(String eventId, String eventType) {
        this.eventId = eventId;
        this.eventType = eventType;
    }

    public static void setApkChannel(String channel) {
        apkChannel = channel == null ? "" : channel;
    }

    public static EventTracker with(String eventId, String eventType) {
        return new EventTracker(eventId, eventType);
    }

    public static EventTracker create(String eventId, String eventType) {
        return with(eventId, eventType);
    }

    public static EventTracker createEvent(String eventId, String eventType) {
        return with(eventId, eventType);
    }

    public static EventTracker event(String eventId, String eventType) {
        return with(eventId, eventType);
    }

    public static EventTracker newEvent(String eventId, String eventType) {
        return with(eventId, eventType);
    }

    public static EventTracker track(String eventId, String eventType) {
        return with(eventId, eventType);
    }

    public static EventTracker trackEvent(String eventId, String eventType) {
        return with(eventId, eventType);
    }

    public static EventTracker logEvent(String eventId, String eventType) {
        return with(eventId, eventType);
    }

    public static EventTracker begin(String eventId, String eventType) {
        return with(eventId, eventType);
    }

    /** A null value is left out. */
    public EventTracker addProp(String key, Object value) {
        if (key != null && value != null) {
            props.put(key, String.valueOf(value));
        }
        return this;
    }

    public EventTracker put(String key, Object value) {
        return addProp(key, value);
    }

    public EventTracker addParam(String key, Object value) {
        return addProp(key, value);
    }

    public EventTracker putParam(String key, Object value) {
        return addProp(key, value);
    }

    public EventTracker addAttribute(String key, Object value) {
        return addProp(key, value);
    }

    public EventTracker addProperty(String key, Object value) {
        return addProp(key, value);
    }

    public void send() {
        Map<String, String> map = new HashMap<>(props);
        if (eventType != null) {
            map.put(KEY_TYPE, eventType);
        }
        if (!apkChannel.isEmpty()) {
            map.put(KEY_CHANNEL, apkChannel);
        }
        Log.d(TAG, eventId + " " + map);
        if (App.instance != null) {
            MobclickAgent.onEvent(App.instance, eventId, map);
        }
    }

    public void submit() {
        send();
    }

    public void report() {
        send();
    }

    public void commit() {
        send();
    }
}
