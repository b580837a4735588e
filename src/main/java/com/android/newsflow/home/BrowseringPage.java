/*
 * Builds the in-app page that shows one web page: a toolbar with back, refresh and share buttons,
 * a progress bar and a LeWebView created in code. The constructor that takes the pager and
 * activity creates the two web clients first, then inflates the layout and gives the progress bar
 * to both clients before the web view is built with them. Back presses go to the owning
 * LeViewPager, which chooses between web history and closing the page, and a home-key receiver
 * also asks the pager to destroy the page. The pager drives the web view's lifecycle through
 * pauseWebView, resumeWebView and onDestroy.
 */
package com.android.newsflow.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.newsflow.home.progressbar.ToolbarProgressBar;
import com.android.newsflow.home.webview.LeWebChromeClient;
import com.android.newsflow.home.webview.LeWebView;
import com.android.newsflow.home.webview.LeWebViewClient;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.util.LogUtil;
import com.android.newsflowcore.R;

public class BrowseringPage extends LinearLayout implements View.OnClickListener {
    private static final String logTag = BrowseringPage.class.getSimpleName();

    /**
     * Set only by the pager constructor, after initialize; the home-key receiver unregisters
     * itself through it.
     */
    private Context pageContext;
    private ImageView backButton;

    private ImageView shareButton;

    private ImageView refreshButton;

    private ToolbarProgressBar progressBar;

    private LeWebView webView;

    private LeWebChromeClient webChromeClient;

    private LeWebViewClient webViewClient;

    /**
     * Stays null until registerHomeWatcher runs; unregisterHomeWatcher skips the call while it is
     * null.
     */
    private HomeWatcherReceiver homeWatcher = null;

    private static final String shareLinkUrlKey = "leshareWebLinkUrl";

    /**
     * Owning pager: the back button and the home-key receiver both go through it to leave or
     * destroy this page.
     */
    private LeViewPager viewPager;

    private Activity activity;

    /**
     * The clients must exist before initialize, because initViews gives them the progress bar and
     * passes them to createWebView. The activity must also be set first, because createWebView
     * hands it to the web view.
     */
    public BrowseringPage(Context context, LeViewPager viewPager, Activity activity) {
        super(context);
        webViewClient = new LeWebViewClient(context, this);
        webChromeClient = new LeWebChromeClient(context, this);
        this.viewPager = viewPager;
        this.activity = activity;
        initialize(context);
        pageContext = context;
    }

    /**
     * These constructors inflate nothing, so webView and the buttons stay null; of the public
     * methods, only pauseWebView and resumeWebView guard against that.
     */
    public BrowseringPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowseringPage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initialize(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {

        LayoutInflater vi = LayoutInflater.from(context);
        // The layout is inflated into this LinearLayout itself, so the findViewById calls below
        // search its own children.
        vi.inflate(R.layout.news_detail_layout, this);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        refreshButton = (ImageView) findViewById(R.id.refresh);
        refreshButton.setOnClickListener(this);

        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        final ViewStub headerProgressStub = (ViewStub) findViewById(R.id.news_stream_progressbar_stub);
        headerProgressStub.setLayoutResource(R.layout.news_detail_progressbar);
        // The stub must be inflated before progress_bar can be found, and the same bar is then
        // shared by the chrome client and the view client.
        headerProgressStub.inflate();
        progressBar = (ToolbarProgressBar) findViewById(R.id.progress_bar);
        progressBar.initializeAnimation();
        webChromeClient.setProgressBar(progressBar);
        webViewClient.setProgressBar(progressBar);

        FrameLayout webViewContainer = (FrameLayout) findViewById(R.id.webview_container);
        // Incognito is passed as false, so the page always gets a normal web view.
        webView = createWebView(getContext(), false, webViewClient, webChromeClient);
        webViewContainer.addView(webView);

        LogUtil.i.alwaysPrint(logTag, "initial browsering page !");
    }

    public void loadUrl(String url) {
        LogUtil.i.alwaysPrint(logTag, "load url : " + url);
        webView.loadUrl(url);
    }

    public LeWebView getLeWebView() {
        return webView;
    }

    /**
     * Clients are attached before any settings. applyWebViewSettings runs last, so any setting it
     * also changes ends up with its value rather than the ones set just above.
     */
    private LeWebView createWebView(final Context context, final boolean incognito, WebViewClient webViewClient, WebChromeClient webChromeClient) {
        final LeWebView webView = new LeWebView(context, null,
                android.R.attr.webViewStyle, incognito);
        webView.setActivity(activity);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setMapTrackballToArrowKeys(false); // use trackball directly
        // JavaScript is turned on, while pages loaded from file URLs are kept from reading other
        // file URLs.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        BrowserSetting.getInstance().applyWebViewSettings(webView);

        return webView;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so only the three toolbar ids do anything. Back delegates to the
        // pager and ignores whether the pager handled it.
        int id = v.getId();
        if (id == R.id.back) {
            viewPager.handleBackPressed();
        } else if (id == R.id.refresh) {
            // Refresh starts a new load of the current URL rather than calling reload.
            webView.loadUrl(webView.getUrl());
        } else if (id == R.id.share) {
            // Sharing is a broadcast with a custom action. It carries the page title as both text
            // and title, and the current URL under two keys. Any exception from sendBroadcast is
            // only printed.
            Intent shareIntent = new Intent("com.android.newsflow.action.share");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getLeWebView().getTitle());
            shareIntent.putExtra(Intent.EXTRA_TITLE, getLeWebView().getTitle());
            shareIntent.putExtra("webpageurl", getLeWebView().getUrl());
            shareIntent.putExtra("applicationname", getContext().getPackageName());
            shareIntent.putExtra("currentpageurl", getLeWebView().getUrl());
            shareIntent.putExtra("shareresourcetype", 3);
            try {
                getContext().sendBroadcast(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS at the highest priority, registered on the given
     * context.
     */
    private void registerHomeWatcher(Context context) {
        LogUtil.i.alwaysPrint(logTag, "register HomeWatcherReceiver");
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeFilter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(homeWatcher, homeFilter);
    }

    /**
     * The context must be the one the receiver was registered on, because unregisterReceiver on a
     * different context throws IllegalArgumentException.
     */
    private void unregisterHomeWatcher(Context context) {
        LogUtil.i.alwaysPrint(logTag, "unregister HomeWatcherReceiver");
        if (homeWatcher != null) {
            context.unregisterReceiver(homeWatcher);
        }
    }

    private Context getPageContext() {
        return pageContext;
    }

    /**
     * As an inner class it reaches this page's viewPager and pageContext. Only a
     * close-system-dialogs broadcast whose reason extra equals homekey has any effect.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private static final String logTag = "HomeWatcherReceiver";
        private static final String reasonExtraKey = "reason";
        private static final String homeKeyReason = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.i.alwaysPrint(logTag, "onReceive: action: " + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // android.intent.action.CLOSE_SYSTEM_DIALOGS
                String reason = intent.getStringExtra(reasonExtraKey);
                // Calling equals on the constant means a missing reason extra (null) simply fails
                // the check instead of throwing.
                if (homeKeyReason.equals(reason)) {
                    LogUtil.i.alwaysPrint(logTag, "ACTION == SYSTEM_DIALOG_REASON_HOME_KEY ! ");

                    // The pager destroys this page first, and then the receiver unregisters itself
                    // so that later home presses are no longer received.
                    viewPager.destroyBrowseringPage();
                    unregisterHomeWatcher(getPageContext());
                }
            }
        }
    }

    public void onDestroy() {

        // The web view is removed from its container and its clients are cleared before destroy,
        // so the destroyed view no longer holds this page's clients.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if(parent != null) {
            parent.removeView(webView);
        }
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();

        LogUtil.i.alwaysPrint(logTag, "BrowseringPage onDestroy !");
    }

    /**
     * Passes the host's pause on to the web view; the null check covers the constructors that
     * never build one.
     */
    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
    }
}
