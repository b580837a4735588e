package cn.com.xy.sms.sdk.db;

import android.content.ContentValues;

import org.json.JSONObject;

/**
 * Train data as stored in tb_train6: one row per train number and day.
 */
public class TrainManager {

    /** The data needs a train number (checi or train_num) and a day; else null. */
    public static JSONObject getTrainData(JSONObject json) {
        if (json == null) {
            return null;
        }
        String num = json.optString("train_num", json.optString("checi"));
        if (num.length() == 0 || json.optString("day").length() == 0) {
            return null;
        }
        try {
            json.put("train_num", num);
        } catch (Exception e) {
            return null;
        }
        return json;
    }

    public static ContentValues getContentValues(JSONObject json) {
        if (json == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("train_num", json.optString("train_num"));
        values.put("day", json.optString("day"));
        values.put("data", json.toString());
        values.put("save_time", System.currentTimeMillis());
        return values;
    }
}
