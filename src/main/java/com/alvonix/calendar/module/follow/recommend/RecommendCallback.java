package com.alvonix.calendar.module.follow.recommend;

/**
 * Reports an analytics event together with the position it applies to.
 */
public interface RecommendCallback {
    void report(String eventName,int position);

    /**
     * Asks the page to scroll the section named by {@code tag} to {@code position}. Pages without
     * scrolling sections keep the default, which does nothing.
     */
    default void onScroll(String tag, int position) {
    }
}
