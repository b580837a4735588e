/*
 * Constants: two identical key and id strings and a 100-item limit.
 */
package com.alvonix.calendar;

public class LeshiConfig {
    public static final String CS_LESHI_KEY = "cs_leshi_3";
    public static final String CS_LESHI_ID = "cs_leshi_3";
    public static final int MAX_ITEMS = 100;
}
