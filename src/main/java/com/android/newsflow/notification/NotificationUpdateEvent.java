/*
 * Immutable event that pairs a tab index with whether its notification tip should be visible; both
 * are set in the constructor and only read afterwards.
 */
package com.android.newsflow.notification;

public class NotificationUpdateEvent {
    private int mTab;
    private boolean mNotifyTipVisible;

    public NotificationUpdateEvent(int tab, boolean visibility) {
        this.mTab = tab;
        this.mNotifyTipVisible = visibility;
    }

    public int getTab() {
        return mTab;
    }

    public boolean getNotifyTipVisibility() {
        return mNotifyTipVisible;
    }
}
