/*
 * Shows a web address passed as an extra, or taken from a link in the intent's data, in a WebView
 * below the toolbar. Every static launcher builds its intent with buildIntent, which subclasses
 * reuse with their own class. initData then wires the clients, which keep http and file links in
 * this view, drive the progress bar and fill in a missing title, and loads the page. Back steps
 * through the view's history before leaving, and onDestroy releases the WebView.
 */
package com.alvonix.calendar.module.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.ToolbarActivity;

/**
 * In-app web page: loads the given address in a WebView under a toolbar showing the title (or the
 * page's own title when none is given); links open in the same view and back goes back in it.
 */
public class PlayActivity extends ToolbarActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FROM = "from";

    protected WebView webView;
    protected ProgressBar progressBar;

    public static void start(Context context, String url, String title) {
        context.startActivity(buildIntent(context, PlayActivity.class, url, title));
    }

    public static void launch(Activity activity, String url, String title) {
        start(activity, url, title);
    }

    public static void launch(Activity activity, String url, String title, String from) {
        launchWithExtra(activity, url, title, from);
    }

    public static void open(Activity activity, String url, String title) {
        start(activity, url, title);
    }

    public static void launchWithExtra(Activity activity, String url, String title, String from) {
        Intent intent = buildIntent(activity, PlayActivity.class, url, title);
        intent.putExtra(EXTRA_FROM, from);
        activity.startActivity(intent);
    }

    /**
     * A context that is not an Activity has no task of its own, so Android needs
     * FLAG_ACTIVITY_NEW_TASK to start a screen from it.
     */
    protected static Intent buildIntent(Context context, Class<?> screen, String url, String title) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected String getToolbarTitle() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title shows as an empty toolbar until the page reports its own.
        return title == null ? "" : title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A file link is followed only from a page that is itself a file; from any other
                // page it is swallowed and nothing loads.
                if (url.startsWith("file")) {
                    String current = view.getUrl();
                    if (current == null || !current.startsWith("file")) {
                        return true;
                    }
                }
                // http, https and file links load in this view; any other scheme is left to the
                // WebView's own handling.
                if (url.startsWith("http") || url.startsWith("file")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again on the next load.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title replaces the toolbar's only when no title was passed.
                if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TITLE)) && mToolbar != null) {
                    mToolbar.setTitle(title);
                }
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        String link = getIntent().getDataString();
        // The url extra wins; the intent's data is read only when that extra is missing.
        if (url == null && link != null && link.contains(EXTRA_URL + "=")) {
            // A push's link (huafengcy://calendar/play?url=...) carries the address whole.
            url = link.substring(link.indexOf(EXTRA_URL + "=") + EXTRA_URL.length() + 1);
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = null;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only when the history is empty.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
