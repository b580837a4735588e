/*
 * Static helpers over the app's default SharedPreferences, always fetched through App.instance
 * except in reset(), which takes a context. Plain writes use apply(), which updates memory at once
 * and writes to disk in the background. The *Now variants use commit(), which blocks until the
 * write finishes. A separate "preference_mu" file, opened with MODE_MULTI_PROCESS, holds the Mu
 * strings; it is never read by the other getters, cleared by reset() or checked by contains().
 * Objects are stored as Base64 text of their Java serialization.
 */
package com.alvonix.calendar.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.alvonix.calendar.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class SharedPrefs {

    /**
     * Key names shared with callers; this class only defines them.
     */
    public static final String REMOVE_MESSAGE_KEY = "remove_message_key";
    public static final String WECHAT_UNION_ID_KEY = "wechat_unionId";
    public static final String READ_MESSAGE_KEY = "read_message_key";
    public static final String CONSTELLATION_ID_KEY = "constellation_id";
    public static final String SHOW_CONSTELLATION_MARK_KEY = "show_constellation_mark";

    /**
     * Clears only the default preferences file; "preference_mu" keeps its entries.
     */
    public static void reset(final Context context) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Like the other typed getters, this throws ClassCastException if the key holds a value of
     * another type.
     */
    public static String getString(final String key, final String def) {
        return PreferenceManager.getDefaultSharedPreferences(App.instance).getString(key, def);
    }

    public static long getLong(final String key, final long def) {
        return PreferenceManager.getDefaultSharedPreferences(App.instance).getLong(key, def);
    }

    public static float getFloat(final String key, final float def) {
        return PreferenceManager.getDefaultSharedPreferences(App.instance).getFloat(key, def);
    }

    /**
     * Overload choice follows the argument's static type: put(k, 5) stores an int and put(k, 5L) a
     * long, and each must be read back with the matching getter.
     */
    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static void put(String key, float value) {
        putFloat(key, value);
    }

    public static void put(String key, long value) {
        putLong(key, value);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    private static void putFloat(final String key, final float value) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        edit.putFloat(key, value);
        edit.apply();
    }

    public static void putLong(final String key, final long value) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        edit.putLong(key, value);
        edit.apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void putLongNow(final String key, final long value) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.instance);
    }

    public static int getInt(final String key, final int def) {
        return PreferenceManager.getDefaultSharedPreferences(App.instance).getInt(key, def);
    }

    public static boolean getBoolean(final String key, final boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(App.instance).getBoolean(key, def);
    }

    public static void putMuString(final String key, final String value) {
        // A write here is only visible through getMuString, not getString.
        final SharedPreferences.Editor rs = App.instance.getSharedPreferences("preference_mu", Context.MODE_MULTI_PROCESS).edit();
        rs.putString(key, value);
        rs.apply();
    }

    public static String getMuString(String key, String defValue) {
        final SharedPreferences rs = App.instance.getSharedPreferences("preference_mu", Context.MODE_MULTI_PROCESS);
        return rs.getString(key, defValue);
    }

    /**
     * Checks only the default file, not "preference_mu".
     */
    public static boolean contains(final String key) {
        return contains2(key);
    }

    public static boolean contains2(final String key) {
        return PreferenceManager.getDefaultSharedPreferences(App.instance).contains(key);
    }

    private static void putString(final String key, final String value) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        edit.putString(key, value);
        edit.apply();
    }

    @SuppressLint("ApplySharedPref")
    private static void putStringNow(final String key, final String value) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void putBoolean(final String key, final boolean value) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static void putBooleanNow(final String key, final boolean value) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    private static void putInt(final String key, final int value) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void putIntNow(final String key, final int value) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * A null array is ignored; all keys are removed in one edit and applied once.
     */
    public static void remove(final String... keys) {
        if (keys == null) {
            return;
        }
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
        for (String key : keys) {
            edit.remove(key);
        }
        edit.apply();
    }

    /**
     * The object must be Serializable. Otherwise the IOException is printed and nothing is stored.
     * Base64.DEFAULT inserts line breaks, which the decoder in getObject accepts.
     */
    public static void putObject(String key, Object object){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            String objectVal = new String(Base64.encode(baos.toByteArray(),Base64.DEFAULT));
            final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.instance).edit();
            edit.putString(key, objectVal);
            edit.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * A missing key reads as "", which decodes to no bytes. The ObjectInputStream constructor then
     * fails, and null is returned. The unchecked cast means a wrong T fails only at the caller's
     * assignment, with ClassCastException.
     */
    public static <T> T  getObject(String key){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
        String objectVal = sharedPreferences.getString(key,"");
        Object object = null;
        if(objectVal != null){
            byte[] buffer = Base64.decode(objectVal,Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
            try {
                ObjectInputStream ois = new ObjectInputStream(bis);
                try {
                    object = ois.readObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (T)object;
    }

    /**
     * Same effect as put(key, value): an asynchronous apply() write.
     */
    public static void saveString(String key, String value){
        putString(key,value);
    }
}
