/*
 * Joins array or list values into one string with a delimiter, and rejects a null array or list
 * with IllegalArgumentException.
 */
package com.alvonix.calendar.util;

import java.util.List;

public class Strings {

    public static String join(Object[] ar, String delimiter) {
        if (ar == null) {
            throw new IllegalArgumentException();
        }
        if (ar.length == 0) {
            return "";
        } else {
            StringBuilder b = new StringBuilder();
            for (Object value : ar) {
                // The delimiter goes before every element, including the first, so join({"a","b"},
                // ",") yields ",a,b"; a null element throws from toString.
                b.append(delimiter + value.toString());
            }
            return b.toString();
        }
    }

    public static String joinList(List list, String delimiter) {
        if (list == null) {
            throw new IllegalArgumentException();
        }
        // Copying the list to an array lets both entry points share one joining rule.
        return join(list.toArray(), delimiter);
    }
}
