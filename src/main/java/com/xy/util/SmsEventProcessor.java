/*
 * Turns one SMS into stored events. ParseCardManager parses the text into a result map, and
 * parseEvents turns that map back into JSON for EventParser. Each valid event then gets the next
 * id from SmsSyncManager, is serialized with the shared Gson instance, and is inserted through
 * SmsEventProvider. When the insert yields a row id other than -1, the listener registered on
 * SmsSyncManager, if one is set, is handed the event.
 */
package com.xy.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.xy.sms.sdk.util.JsonUtil;
import cn.com.xy.sms.util.ParseCardManager;

import com.google.gson.Gson;
import com.xy.util.mode.BaseEvent;

import java.util.ArrayList;
import java.util.Map;

public class SmsEventProcessor {
    private static final String TAG = "Xy";
    private static Gson gson = new Gson();

    public static void processSms(Context context, String phoneNumber, String sms, Map<String, String> ext) throws Exception {
        Map<String, Object> result = ParseCardManager.parseMsgForCard(context, phoneNumber, "", sms, ext);
        // A null or empty map means the parser produced nothing, so nothing is stored.
        if(result==null || result.size()==0){
            return;
        }
        // A non-empty map must hold a Boolean under Result, and only successful results that carry
        // a title_id go on to be stored.
        boolean isSuccess = ((Boolean)result.get("Result")).booleanValue();
        boolean isUseful =  result.containsKey("title_id");
        if (!isSuccess || !isUseful) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();

        for (Map.Entry<String, Object> entry : result.entrySet()) {
            Log.d(TAG, "key=" + entry.getKey() + ",value=" + entry.getValue());
        }

        String titleId = (String)result.get("title_id");

        final ArrayList<BaseEvent> events = parseEvents(titleId, result);
        if (events != null && events.size() > 0) {
            for (BaseEvent event : events) {
                Log.d(TAG, "event=" + event);
                // dealTime runs before isValid, so validity is judged after the event's time
                // handling.
                event.dealTime();
                if (event.isValid()) {
                    ContentValues values = new ContentValues();
                    event.c_id = SmsSyncManager.getInstance().nextId();
                    event.body = sms;
                    // detail holds the event's own JSON, taken after c_id and body are set so that
                    // both appear in it.
                    event.detail = gson.toJson(event);
                    event.onAddToDatabase(values);
                    long id = ContentUris.parseId(resolver.insert(SmsEventProvider.URI, values));
                    // A duplicate body fails the insert and comes back as -1, so the listener is
                    // not told of it.
                    if (id != -1){
                        if(SmsSyncManager.getInstance().getListener()!=null){
                            SmsSyncManager.getInstance().getListener().onEventParsed(event);
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns null when the JSON is empty or EventParser throws; the exception is only logged.
     */
    public static ArrayList<BaseEvent> parseEvents(String titleId, Map<String, Object> items) {
        ArrayList<BaseEvent> events = null;
        String fullJson = JsonUtil.changeMapToJason(items).toString();
        if (!TextUtils.isEmpty(fullJson)) {
            try {
                events = EventParser.parseEventList(gson, titleId, fullJson);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "parse failed" + e.toString());
            }
        }
        return events;
    }
}
