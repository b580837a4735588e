/*
 * Turns a JSON response into the list of "name" values of the objects in its "data" array, in
 * array order, logging each one.
 */
package com.android.newsflow.data;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotWordParser {
    public static final String TAG = HotWordParser.class.getSimpleName();

    /**
     * Never returns null: a missing or empty data array gives an empty list. Any parse failure is
     * logged and ends the loop, keeping the names read before it.
     */
    public ArrayList<String> parseHotWords(String response){
        ArrayList<String> hotWordList = new ArrayList<String>();
        try {
            JSONObject result = new JSONObject(response);
            JSONArray detailResponses = result.optJSONArray("data");
            if (detailResponses != null && detailResponses.length() > 0) {
                for (int i = 0; i < detailResponses.length(); i++) {
                    JSONObject detailObj = detailResponses.getJSONObject(i);

                    Log.i(TAG, "parse name="+detailObj.optString("name")  + ";wordCount="+i);
                    hotWordList.add(detailObj.optString("name"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parseHotWordException:" + e.getMessage());
            e.printStackTrace();
        }
        return hotWordList;
    }
}
