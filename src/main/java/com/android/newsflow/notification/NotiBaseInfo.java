/*
 * Base for list entries: subclasses give the URL and title, and getType picks the adapter's row
 * layout.
 */
package com.android.newsflow.notification;

public abstract class NotiBaseInfo {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_HOT_NEWS = 1;
    public static final int TYPE_CALENDAR = 2;

    public abstract String getArticleUrl();
    public abstract String getTitle();
    public int getType() {
        return TYPE_DEFAULT;
    }
}
