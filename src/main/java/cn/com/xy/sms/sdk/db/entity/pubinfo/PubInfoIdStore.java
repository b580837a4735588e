/*
 * Upserts public-account JSON into tb_public_info keyed by pubId, storing the whole JSON next to a
 * few extracted columns, and deletes rows by the same key.
 */
package cn.com.xy.sms.sdk.db.entity.pubinfo;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.DBManager;

import org.json.JSONObject;

/**
 * The public accounts got from the server, by their id, in tb_public_info.
 */
public class PubInfoIdStore {
    public static void save(JSONObject pubInfo) {
        // Falls back to the id field when pubId is absent; with neither field present the key is
        // empty text.
        String pubId = pubInfo.optString("pubId", pubInfo.optString("id"));
        ContentValues values = new ContentValues();
        values.put("pubId", pubId);
        values.put("num", pubInfo.optString("num"));
        values.put("data", pubInfo.toString());
        // optString with a null default stores SQL null when a color is missing.
        values.put("backColor", pubInfo.optString("backColor", null));
        values.put("backColorEnd", pubInfo.optString("backColorEnd", null));
        // Updates first and inserts only when zero rows matched, so saving the same account again
        // rewrites its row.
        if (DBManager.update("tb_public_info", values, "pubId = ?", new String[]{pubId}) == 0) {
            DBManager.insert("tb_public_info", values);
        }
    }

    public static void delete(String pubId) {
        DBManager.delete("tb_public_info", "pubId = ?", new String[]{pubId});
    }
}
