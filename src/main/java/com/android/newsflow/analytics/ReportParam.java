/*
 * Key/value pair for EventTracker.reportEventParams; the int constructor stores decimal text, so 7
 * becomes "7".
 */
package com.android.newsflow.analytics;

public class ReportParam {
    public String key;
    public String value;

    public ReportParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public ReportParam(String key, int value) {
        this(key, "" + value);
    }
}
