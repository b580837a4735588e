package com.android.newsflow.util;

import android.widget.Adapter;

import java.util.List;

/**
 * Null-safe emptiness checks for lists, arrays and adapters.
 */
public final class ListUtils {
    public static boolean isEmpty(List<?> list) {
        // Null and empty both count as empty.
        return list == null || list.size() == 0;
    }

    public static <T> boolean isEmpty(T[] arr) {
        return arr == null || arr.length == 0;
    }

    public static boolean isEmpty(Adapter adapter) {
        return adapter == null || adapter.getCount() == 0;
    }

    /**
     *
     * @param candidates one or more Objects
     * @return  the first non-null Object in the list, or null if there is none
     */
    @SuppressWarnings("unchecked")
    public static <T> T firstNonnull(T...candidates) {
        // A null array passed as the varargs itself throws NullPointerException; firstNonnull()
        // with no arguments returns null.
        for (Object item : candidates) {
            if (item != null) {
                return (T) item;
            }
        }
        return null;
    }
}
