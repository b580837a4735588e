/*
 * Two callbacks a listener implements, onRefresh and onLoadData, both without arguments.
 */
package com.alvonix.calendar.module.follow.recommend;

public interface RefreshListener {

    void onRefresh();

    void onLoadData();
}
