package com.eldeno.clock.starclock.ui.hotnews;

import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.utils.Logger;

public class HotNewsJsBridge {
    private final String newsHost;
    private volatile String pageUrl;

    public HotNewsJsBridge(String newsUrl) {
        this.newsHost = newsUrl == null ? null : Uri.parse(newsUrl).getHost();
    }

    // The page the web view shows, told by its web view client as each page starts.
    public void setPageUrl(String url) {
        this.pageUrl = url;
    }

    // Only pages on the news article's own host, over http or https, may use the bridge.
    private boolean isNewsPage() {
        Uri page = Uri.parse(pageUrl == null ? "" : pageUrl);
        return newsHost != null && newsHost.equals(page.getHost())
                && ("http".equals(page.getScheme()) || "https".equals(page.getScheme()));
    }

    @JavascriptInterface
    public boolean back() {
        if (!isNewsPage()) {
            return false;
        }
        Logger.info("TEST", "收到回调");
        Toast.makeText(StarClockApplication.sContext, "收到回调", Toast.LENGTH_SHORT).show();
        return false;
    }

    @JavascriptInterface
    public boolean test(String param1, String param2) {
        if (!isNewsPage()) {
            return false;
        }
        Logger.info("TEST", "param1 " + param1 + " param2 " + param2);
        return false;
    }
}
