/*
 * Constants shared by the search index update requests and the response handling.
 */
package com.android.newsflow.search;

public class SearchConstants {
    public static final String SEPARATOR                  = "_";
    /**
     * Twelve hours in milliseconds, which is 43,200,000.
     */
    public static final int    UPDATE_INTERVAL            = 3600 * 1000 * 12;
    public static final String YTT_TYPE                   = "ytt";
    public static final String SWITCHES_TYPE              = "switches";
}
