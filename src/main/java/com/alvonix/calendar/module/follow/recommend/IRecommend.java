/*
 * Declares one refresh callback that implementers run when asked to reload.
 */
package com.alvonix.calendar.module.follow.recommend;

public interface IRecommend {

    void onRefresh();
}
