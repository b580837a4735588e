/*
 * Stores SDK settings as key, value rows in tb_sys_param and keeps an in-memory copy of each value
 * read or written. Writes go to the table first with insert-or-replace and then update the cache.
 * Reads try the cache and fall back to one query, whose hit is then cached. The typed getters
 * parse the stored string and return the caller's default when the value is missing or can't be
 * parsed.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.DBManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's settings: key, value rows in tb_sys_param, read through a cache.
 */
public class SysParamEntityManager {
    public static final String TABLE_NAME = "tb_sys_param";
    public static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME
            + " (pkey TEXT PRIMARY KEY, p_value TEXT, comment TEXT)";

    /**
     * Holds only non-null values, and a null write removes the key, so a miss here always falls
     * through to the table.
     */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<String, String>();

    public static void initParams(Context context, String channel, String iccid, boolean preLoadEnable,
            boolean smsLocateEnable, Map<String, String> extend) {
        // The shared context is set first because DexUtil.getSysParamConfig returns its default
        // for every key while Constant has no context.
        Constant.initContext(context);
        setParam("CHANNEL", channel);
        setParam("SIM_ICCID", iccid);
        setParam("PRELOAD_ENABLE", String.valueOf(preLoadEnable));
        setParam("SMS_LOCATE_ENABLE", String.valueOf(smsLocateEnable));
        // Extend entries are written after the fixed keys, so an extend entry named CHANNEL, for
        // example, overrides the channel argument.
        if (extend != null) {
            for (Map.Entry<String, String> e : extend.entrySet()) {
                setParam(e.getKey(), e.getValue());
            }
        }
    }

    public static void putToCacheMap(String key, String value) {
        if (key == null) {
            return;
        }
        // ConcurrentHashMap rejects null values, so a null value evicts the key instead of being
        // stored.
        if (value == null) {
            CACHE.remove(key);
        } else {
            CACHE.put(key, value);
        }
    }

    public static long insertOrUpdateKeyValue(Context context, String key, String value, String comment) {
        if (key == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("pkey", key);
        values.put("p_value", value);
        values.put("comment", comment);
        // CONFLICT_REPLACE replaces any row with the same pkey, so writing a key again updates it;
        // the comment column is replaced too, and setParam passes null for it.
        long row = DBManager.getSQLiteDatabase().insertWithOnConflict(TABLE_NAME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        // The cache is touched only after the table write has been issued, so it mirrors what was
        // just written.
        putToCacheMap(key, value);
        return row;
    }

    public static void setParam(String key, String value) {
        insertOrUpdateKeyValue(Constant.getContext(), key, value, null);
    }

    public static String getStringParam(Context context, String key) {
        if (key == null) {
            return null;
        }
        // A cached null is impossible, so null here means the key is not cached and the table
        // decides.
        String value = CACHE.get(key);
        if (value != null) {
            return value;
        }
        Cursor c = null;
        try {
            c = DBManager.getSQLiteDatabase().query(TABLE_NAME, new String[]{"p_value"}, "pkey = ?",
                    new String[]{key}, null, null, null);
            // When no row matches, value stays null; a row whose p_value is null puts null, which
            // only evicts the key.
            if (c.moveToFirst()) {
                value = c.getString(0);
                putToCacheMap(key, value);
            }
        } finally {
            DBManager.closeCursor(c);
        }
        return value;
    }

    public static boolean getBooleanParam(Context context, String key, boolean defValue) {
        String value = getStringParam(context, key);
        // Boolean.parseBoolean is true only for true in any letter case, so other stored text such
        // as yes gives false rather than defValue.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public static long getLongParam(String key, long defValue, Context context) {
        String value = getStringParam(context, key);
        if (value == null) {
            return defValue;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42, while "4.2" or "abc" give
            // defValue.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** 0 when the key is unset or not a number. */
    public static int getIntParam(Context context, String key) {
        // The narrowing cast keeps the low 32 bits, so a stored 4294967297 becomes 1.
        return (int) getLongParam(key, 0, context);
    }
}
