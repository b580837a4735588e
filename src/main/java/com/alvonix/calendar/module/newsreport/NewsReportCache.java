/*
 * Process-wide lookup of NewsReportData keyed by sid, held in a static HashMap behind a lazily
 * initialised holder singleton. cache adds a record only when its sid is absent, so the first
 * record per sid wins, and it returns the live map itself.
 */
package com.alvonix.calendar.module.newsreport;

import com.alvonix.calendar.bean.NewsReportData;

import java.util.HashMap;
import java.util.Map;

public class NewsReportCache {

    private static volatile Map<String, NewsReportData> newsCache = new HashMap<>();


    public static NewsReportCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private NewsReportCache() {
    }

    private static final class InstanceHolder {
        private static final NewsReportCache INSTANCE = new NewsReportCache();
    }

    private static NewsReportData cacheIfAbsent(NewsReportData data) {
        // The first read takes no lock; the locked re-read stops two threads from both inserting
        // the same sid. data must be non-null.
        NewsReportData cacheData = newsCache.get(data.sid);
        if (cacheData == null) {
            synchronized (newsCache) {
                cacheData = newsCache.get(data.sid);
                if (cacheData == null) {
                    newsCache.put(data.sid, data);
                    cacheData = data;
                }
            }
        }
        return cacheData;
    }

    public Map<String, NewsReportData> cache(NewsReportData data) {
        cacheIfAbsent(data);
        return newsCache;
    }
}
