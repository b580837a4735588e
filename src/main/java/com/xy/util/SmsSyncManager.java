/*
 * Watches the phone's text messages, hands each newly received inbox message to SmsEventProcessor
 * and reads stored events back from SmsEventProvider. init must run first: it keeps the context
 * and listener, starts the message clock and sets up the parse SDK. registerObserver then attaches
 * a ContentObserver on a background thread whose changes run syncNewMessages. Event ids come from
 * one counter seeded by setMaxId and advanced by nextId, both synchronized.
 */
package com.xy.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import cn.com.xy.sms.util.ParseManager;

import com.google.gson.Gson;
import com.xy.util.db.EventTypes.EventColumns;
import com.xy.util.mode.BaseEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns the text messages the phone receives into calendar events: it watches the inbox, has
 * each new message parsed into its card (SmsEventProcessor) and keeps the events in
 * SmsEventProvider; the app hears of each new event through its EventCallback.
 */
public class SmsSyncManager {
    private static final String TAG = "Xy";
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    private static final SmsSyncManager INSTANCE = new SmsSyncManager();

    private final Gson gson = new Gson();
    private Context context;
    private EventCallback listener;
    private int maxId = 0;
    /**
     * Date of the newest message handled; set to the time of init, so messages received before
     * init are never parsed.
     */
    private long lastSmsTime = 0;
    private ContentObserver observer;
    private Handler handler;

    public static SmsSyncManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EventCallback listener) {
        // The application context is kept where there is one, so this singleton does not keep an
        // Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        lastSmsTime = System.currentTimeMillis();
        ParseManager.initSdk(this.context, null, null, false, false, null);
    }

    public EventCallback getListener() {
        return listener;
    }

    /** The highest event id stored; new events count on from it. */
    public synchronized void setMaxId(int maxId) {
        // Negative values are clamped to 0: after setMaxId(-3) the next nextId() returns 1, after
        // setMaxId(7) it returns 8.
        this.maxId = Math.max(maxId, 0);
    }

    public synchronized int nextId() {
        return ++maxId;
    }

    /** The event of a given type from its stored detail (JSON), or null for an unknown type. */
    public BaseEvent parseEvent(int type, String detail) {
        return EventParser.createEventByType(gson, type, detail);
    }

    /**
     * The stored events (their detail JSON) from the given time on, soonest first; with firstOnly
     * just the soonest one.
     */
    public List<String> queryEvents(ContentResolver resolver, long timestamp, boolean firstOnly) {
        List<String> events = new ArrayList<String>();
        Cursor c = null;
        try {
            // Keeps events at or after timestamp, ordered by time ascending; firstOnly adds LIMIT
            // 1 to the sort clause. A failure is logged and gives what was read so far, possibly
            // an empty list.
            c = resolver.query(SmsEventProvider.URI, new String[]{EventColumns.DETAIL}, EventColumns.TIME + " >= ?",
                    new String[]{String.valueOf(timestamp)}, EventColumns.TIME + " ASC" + (firstOnly ? " LIMIT 1" : ""));
            while (c != null && c.moveToNext()) {
                events.add(c.getString(0));
            }
        } catch (Exception e) {
            Log.d(TAG, "query events failed " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return events;
    }

    /**
     * Watches the inbox (needs the SMS permission): each message that arrives after init is parsed
     * on a background thread.
     */
    public synchronized void registerObserver() {
        // Returns without effect when already watching or before init; a failed registration sets
        // observer back to null so a later call can try again.
        if (observer != null || context == null) {
            return;
        }
        HandlerThread thread = new HandlerThread("xy-sms-sync");
        thread.start();
        handler = new Handler(thread.getLooper());
        // onChange runs on the handler's thread, so the inbox query and parsing stay off the
        // caller's thread.
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                syncNewMessages();
            }
        };
        try {
            // The whole sms tree is watched with descendants, so changes outside the inbox also
            // fire; syncNewMessages then finds no newer inbox rows.
            context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, observer);
        } catch (SecurityException e) {
            Log.d(TAG, "no sms permission " + e);
            observer = null;
        }
    }

    /** Parses the inbox messages newer than the last one handled. */
    void syncNewMessages() {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(SMS_INBOX, new String[]{"address", "body", "date"}, "date > ?",
                    new String[]{String.valueOf(lastSmsTime)}, "date ASC");
            while (c != null && c.moveToNext()) {
                String address = c.getString(0);
                String body = c.getString(1);
                // lastSmsTime advances before parsing, so a message whose parsing fails is not
                // tried again; rows come in date order, so each call starts where the last left
                // off.
                lastSmsTime = Math.max(lastSmsTime, c.getLong(2));
                try {
                    // Each message is parsed in its own try, so one bad message does not stop the
                    // rest.
                    SmsEventProcessor.processSms(context, address, body, new HashMap<String, String>());
                } catch (Exception e) {
                    Log.d(TAG, "parse sms failed " + e);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "read sms failed " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
