/*
 * Drives the toolbar progress bar over a page load and routes navigation through UrlHandler.
 * onPageStarted shows the bar, starts it at MINIMUM_LOAD_PROGRESS and picks its head drawable from
 * SettingsManager's isFlagOne. onPageFinished finishes the bar. Load errors mark the LeWebView so
 * LeWebChromeClient can inject its error script at 100%.
 */
package com.android.newsflow.home.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.newsflow.home.BrowseringPage;
import com.android.newsflow.home.progressbar.ToolbarProgressBar;
import com.android.newsflow.setting.SettingsManager;
import com.android.newsflowcore.R;

public class LeWebViewClient extends WebViewClient {
    private Context context;
    private static final String tag = LeWebViewClient.class.getSimpleName();
    /**
     * The bar starts at 5% so it is visible before the first progress callback arrives.
     */
    public static final float MINIMUM_LOAD_PROGRESS = 0.05f;

    private ToolbarProgressBar progressBar;

    public LeWebViewClient(Context context, BrowseringPage browser) {
        this.context = context;
    }

    /**
     * The cast expects a LeWebView; only the flag is set here, and the script runs later from
     * LeWebChromeClient.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        ((LeWebView)view).setIsShowingErrorPage(true);
    }

    public void setProgressBar(ToolbarProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();

            progressBar.setProgress(Math.max(0, MINIMUM_LOAD_PROGRESS));
            if(!SettingsManager.getInstance().isFlagOne()) {
                progressBar.setImageResource(R.drawable.progressbar_head);
            } else {
                progressBar.setImageResource(R.drawable.progressbar_head_night);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressBar != null) {
            progressBar.finish(true);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A true result from UrlHandler stops the WebView from loading the URL itself.
        return UrlHandler.shouldOverrideUrlLoading(context, view, url);
    }
}
