package com.alvonix.calendar.module.follow.recommend;

/**
 * Reports an analytics event together with the position it applies to.
 */
public interface RecommendCallback {
    void report(String eventName,int position);
}
