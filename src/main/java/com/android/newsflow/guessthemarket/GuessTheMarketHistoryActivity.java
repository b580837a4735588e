package com.android.newsflow.guessthemarket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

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
        JsBridge jsBridge = new JsBridge(this);
        webView.addJavascriptInterface(jsBridge, "NewsFlowJsBridge");
        webView.setWebViewClient(jsBridge.pageUrlClient());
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
