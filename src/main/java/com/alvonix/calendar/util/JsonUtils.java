/*
 * Wraps one shared Gson instance that turns JSON text into objects and objects into JSON text.
 */
package com.alvonix.calendar.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Gson in and out.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /** null when the text is no JSON of that type. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Gson itself returns null for null or empty text, so callers also get null in those
            // cases.
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String toString(Object object) {
        return GSON.toJson(object);
    }
}
