/*
 * Records one exposure or click as a LitePal row; both public constructors hand off to the private
 * one, which copies the id, title and link and stamps the time.
 */
package com.alvonix.calendar.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A pending report that a news item was shown ("exp") or clicked ("click").
 */
public class NewsReportData extends LitePalSupport {
    /**
     * The field LitePal keys the row on.
     */
    public int id;
    public String sid;
    public String title;
    public String url;
    public String action;
    public long time;

    public NewsReportData() {
    }

    public NewsReportData(News news, String action) {
        this(news.sid, news.title, news.link, action);
    }

    public NewsReportData(Health health, String action) {
        this(health.sid, health.title, health.url, action);
    }

    private NewsReportData(String sid, String title, String url, String action) {
        this.sid = sid;
        this.title = title;
        this.url = url;
        this.action = action;
        // The time is taken when the report is built, not when it is saved, in milliseconds since
        // the epoch.
        this.time = System.currentTimeMillis();
    }
}
