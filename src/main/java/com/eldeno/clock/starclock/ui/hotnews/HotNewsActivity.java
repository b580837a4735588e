package com.eldeno.clock.starclock.ui.hotnews;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.ui.ClockBaseActivity;

/**
 * Shows the hot news article ("news_url") opened from the alert screen, with HotNewsJsBridge
 * available as "starclock" to the pages of the article's host.
 */
public class HotNewsActivity extends ClockBaseActivity {
    private WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_news);
        webView = findViewById(R.id.hot_news_web);
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("news_url");
        final HotNewsJsBridge bridge = new HotNewsJsBridge(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                bridge.setPageUrl(pageUrl);
            }
        });
        webView.addJavascriptInterface(bridge, "starclock");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
