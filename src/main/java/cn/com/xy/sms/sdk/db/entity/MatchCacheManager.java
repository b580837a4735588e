package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;
import android.database.Cursor;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.XyCursor;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.util.ParsedResultCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cache of parse results per message, keyed by msg_num_md5 (number and text); the results of
 * the bubble, session, rcs and flight checks are kept as JSON text.
 */
public class MatchCacheManager {
    public static final String TABLE_NAME = "tb_match_cache";
    public static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME
            + " (id INTEGER PRIMARY KEY, msg_num_md5 TEXT, phonenum TEXT, msg_id TEXT,"
            + " session_reuslt TEXT, bubble_result TEXT, bubble_lasttime TEXT,"
            + " sms_receivetime INTEGER default 0, save_time INTEGER default 0,"
            + " rcs_result TEXT, rcs_lasttime TEXT, flight_verify_result TEXT,"
            + " name TEXT, mark INTEGER default 0, favorite INTEGER default 0, data_type INTEGER default 0)";

    private static final String[] JSON_COLUMNS = {"session_reuslt", "bubble_result", "rcs_result",
            "flight_verify_result"};

    public static String getMD5(String num, String content) {
        if (num == null && content == null) {
            return null;
        }
        return StringUtils.getMD5((num == null ? "" : num) + (content == null ? "" : content));
    }

    /**
     * Writes the values onto the row of their msg_num_md5, or a new row; type says which result
     * the values carry.
     */
    public static long insertOrUpdate(ContentValues values, int type) {
        String md5 = values.getAsString("msg_num_md5");
        if (StringUtils.isNull(md5)) {
            return -1;
        }
        values.put("data_type", type);
        values.put("save_time", System.currentTimeMillis());
        int n = DBManager.update(TABLE_NAME, values, "msg_num_md5 = ?", new String[]{md5});
        if (n > 0) {
            return n;
        }
        return DBManager.insert(TABLE_NAME, values);
    }

    private static JSONObject rowToJson(Cursor c) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < c.getColumnCount(); i++) {
            String v = c.getString(i);
            if (v != null) {
                json.put(c.getColumnName(i), v);
            }
        }
        return json;
    }

    /** The cached row of a message id (or msg_num_md5), with its results as JSON. */
    public static JSONObject getDataByParam(String key) {
        XyCursor xc = null;
        try {
            xc = DBManager.query(TABLE_NAME, null, "msg_id = ? or msg_num_md5 = ?", new String[]{key, key});
            Cursor c = xc.getCur();
            if (c != null && c.moveToFirst()) {
                JSONObject json = rowToJson(c);
                handOnlyRichObjData(json);
                return json;
            }
        } catch (Throwable e) {
        } finally {
            XyCursor.closeCursor(xc, true);
        }
        return null;
    }

    /** Turns the result columns, kept as text, back into JSON objects or arrays. */
    public static void handOnlyRichObjData(JSONObject json) {
        for (String col : JSON_COLUMNS) {
            Object v = json.opt(col);
            if (!(v instanceof String) || StringUtils.isNull((String) v)) {
                continue;
            }
            String s = ((String) v).trim();
            try {
                if (s.startsWith("{")) {
                    json.put(col, new JSONObject(s));
                } else if (s.startsWith("[")) {
                    json.put(col, new JSONArray(s));
                }
            } catch (Exception e) {
            }
        }
    }

    /** Loads one page of rows into the cache, keyed by msg_id. */
    public static void loadDataByParamToMap(String where, String[] args, String orderBy, String limit,
            ParsedResultCache cache) {
        XyCursor xc = null;
        try {
            xc = DBManager.query(TABLE_NAME, null, where, args, null, null, orderBy, limit);
            Cursor c = xc.getCur();
            while (c != null && c.moveToNext()) {
                JSONObject json = rowToJson(c);
                handOnlyRichObjData(json);
                cache.putResult(json.optString("msg_id"), json);
            }
        } catch (Throwable e) {
        } finally {
            XyCursor.closeCursor(xc, true);
        }
    }

    /** Drops the keys that carry nothing (null or empty) before a result goes to the caller. */
    public static void removeUselessKey(JSONObject json) {
        if (json == null) {
            return;
        }
        List<String> empty = new ArrayList<String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            Object v = json.opt(k);
            if (v == null || v == JSONObject.NULL || "".equals(v)) {
                empty.add(k);
            }
        }
        for (String k : empty) {
            json.remove(k);
        }
    }

    public static void resetRcsResult(String msgId) {
        ContentValues values = new ContentValues();
        values.put("rcs_result", "");
        DBManager.update(TABLE_NAME, values, "msg_id = ?", new String[]{msgId});
    }

    public static void deleteDataByMsgIds(Set msgIds) {
        if (msgIds == null || msgIds.isEmpty()) {
            return;
        }
        String[] ids = new String[msgIds.size()];
        int i = 0;
        for (Object id : msgIds) {
            ids[i++] = String.valueOf(id);
        }
        DBManager.delete(TABLE_NAME, "msg_id IN (" + SqlUtils.placeholders(ids.length) + ")", ids);
    }

    public static void updateMarkAndFavoriteAsy(final String msgId, final String name, final String phoneNum,
            final int mark, final int favorite) {
        ExecutorHolder.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put("name", name);
                    values.put("mark", mark);
                    values.put("favorite", favorite);
                    DBManager.update(TABLE_NAME, values, "msg_id = ? and phonenum = ?",
                            new String[]{msgId, StringUtils.getPhoneNumberNo86(phoneNum)});
                } catch (Throwable e) {
                }
            }
        });
    }
}
