/*
 * Serializable value holder for two long publish timestamps, the latest hot-news one and the
 * latest user one, each exposed through a plain getter and setter with no checks or derived
 * values.
 */
package com.android.newsflow.notification;

import java.io.Serializable;

public class LatestTimeResponse implements Serializable {
    //热点最新发布时间
    private long hot_latest_publish_time;
    //用户最新发布时间
    private long user_latest_publish_time;

    public long getHot_latest_publish_time() {
        return hot_latest_publish_time;
    }

    public void setHot_latest_publish_time(long hot_latest_publish_time) {
        this.hot_latest_publish_time = hot_latest_publish_time;
    }

    public long getUser_latest_publish_time() {
        return user_latest_publish_time;
    }

    public void setUser_latest_publish_time(long user_latest_publish_time) {
        this.user_latest_publish_time = user_latest_publish_time;
    }
}
