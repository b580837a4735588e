/*
 * Marks a day heading among the hot news rows. Its type is TYPE_CALENDAR and it has a settable
 * title but no article, so getArticleUrl always returns null.
 */
package com.android.newsflow.notification;

/**
 * A day heading ("yesterday", "today") between the hot news rows.
 */
public class CalendarInfo extends NotiBaseInfo {
    private String title;

    @Override
    public String getArticleUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getType() {
        return TYPE_CALENDAR;
    }
}
