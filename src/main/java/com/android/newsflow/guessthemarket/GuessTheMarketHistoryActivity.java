package com.android.newsflow.guessthemarket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.newsflow.JsBridge;
import com.android.newsflow.setting.BrowserSetting;

/**
 * The history of the user's market guesses: the page named by the "url" extra.
 */
public class GuessTheMarketHistoryActivity extends Activity {

    private WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        BrowserSetting.getInstance().applyWebViewSettings(webView);
        final JsBridge jsBridge = new JsBridge(this);
        webView.addJavascriptInterface(jsBridge, "NewsFlowJsBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                jsBridge.setPageUrl(url);
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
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
