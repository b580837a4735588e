/*
 * Shows a festival-convention page made of two parts. The first is a WebView loaded from webUrl,
 * whose height can be fixed at two thirds of the screen or released to fit the page. The second is
 * a RecyclerView with four sections: convention calendar, spring conventions, taboos and area
 * conventions. bindUI reads the title, url, source and date from the launching intent, builds the
 * adapter and WebView, and registers on EventBus; initData then adds the sections and asks
 * ConventionPresenter for data, so bindUI must run first. The presenter returns results through
 * the set* methods, and a load error shows the EmptyView, whose retry reloads the page and the
 * lists.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Festival;
import com.alvonix.calendar.data.festival.AreaConvention;
import com.alvonix.calendar.data.festival.Convention;
import com.alvonix.calendar.data.festival.Taboo;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.calendar.festival.event.TagAction;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConventionActivity extends ToolbarActivity implements EmptyView.RetryListener {
    private static final String TITLE_KEY = "title";
    private static final String WEB_URL_KEY = "web_url";
    private static final String DATE_KEY = "date";
    private static final String FROM_KEY = "from";
    /**
     * Tracks the collapse state of the WebView only, toggled by mExpandTv. It is separate from the
     * state kept inside AreaConventionSection.
     */
    private static final int STATE_COLLAPSED = 100;
    private static final int STATE_EXPANDED = 101;
    /**
     * The Max height to display
     */
    private int mHeight;
    /**
     * Screen width in pixels, which updateWebViewHeight applies as the WebView's width.
     */
    private int mWidth;
    private String mTitle;
    /**
     * Defaults to the current time and is replaced only when the intent's date parameter parses.
     */
    private long dateMillis = System.currentTimeMillis();
    private String webUrl;
    private int mState;

    @BindView(R.id.container)
    NestedScrollView mContainer;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    @BindView(R.id.convention_web)
    WebView mWebView;
    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;
    @BindView(R.id.expand_tv)
    TextView mExpandTv;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoadingView;

    private ConventionCalendarSection calendarSection;
    private SpringConventionSection springSection;
    private TabooSection tabooSection;
    private AreaConventionSection areaSection;

    private SectionedRecyclerViewAdapter sectionAdapter;
    private LinearLayoutManager layoutManager;

    private int drawablePadding;
    private int iconSize;
    /**
     * Source label sent with the exposure event and read from the intent in bindUI.
     */
    private String from;

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recycle_layout;
    }

    @Override
    public void bindUI(View rootView) {
        // Registering first lets TagAction posts from section footers reach
        // onExpendAndFolderEventChanged; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        // This default survives only when there is no intent. Otherwise from takes the URI or
        // extra value, which may be null.
        from = "push";
        Intent intent = getIntent();
        String dateString;
      if(intent != null) {
            // A data URI takes priority: its query parameters are used and the extras are ignored.
            Uri data = intent.getData();
            if (data != null) {
                mTitle = data.getQueryParameter(TITLE_KEY);
                webUrl = data.getQueryParameter(WEB_URL_KEY);
                from = data.getQueryParameter(FROM_KEY);
                dateString = data.getQueryParameter(DATE_KEY);
            } else {
                mTitle = intent.getStringExtra(TITLE_KEY);
                webUrl = intent.getStringExtra(WEB_URL_KEY);
                from = intent.getStringExtra(FROM_KEY);
                dateString = intent.getStringExtra(DATE_KEY);
            }
          // The date is expected as an eight-digit yyyyMMdd string. A missing or non-matching
          // value makes parse throw; the exception is caught and dateMillis keeps the current
          // time.
          SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
          try {
              Date date = format.parse(dateString);
              dateMillis = date.getTime();
          } catch (Exception e) {
              e.printStackTrace();
          }
        }
        super.bindUI(rootView);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mWidth = displayMetrics.widthPixels;
        // The collapsed WebView height is two thirds of the screen height. For example, a 1920 px
        // tall screen gives 1920 * 2 / 3 = 1280.
        mHeight = (int) (displayMetrics.heightPixels * 2 / 3 + 0.5f);
        drawablePadding = getResources().getDimensionPixelOffset(R.dimen.size_dimen_6);
        iconSize = getResources().getDimensionPixelOffset(R.dimen.size_dimen_14);
        mEmptyView.setRetryListener(this);
        mState = STATE_COLLAPSED;
        // Applied before the page loads, so the WebView starts at the collapsed height.
        updateWebViewHeight();
        setupWebView();

        sectionAdapter = new SectionedRecyclerViewAdapter();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecycleView.setLayoutManager(layoutManager);
        // Scrolling is left to mContainer, which the code scrolls directly in onResume, in
        // updateWebViewHeight and in the TagAction handler.
        mRecycleView.setNestedScrollingEnabled(false);
        mRecycleView.setHasFixedSize(false);
        mRecycleView.setAdapter(sectionAdapter);

        mExpandTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable;
                // Flips the state, label and icon, then resizes the WebView. When the state
                // returns to collapsed, updateWebViewHeight also scrolls mContainer back to the
                // top.
                if (mState == STATE_COLLAPSED) {
                    mState = STATE_EXPANDED;
                    mExpandTv.setText(R.string.folder_more_convention);
                    drawable = getDrawable(R.drawable.folder_icon);
                } else {
                    mState = STATE_COLLAPSED;
                    mExpandTv.setText(R.string.load_more_page);
                    drawable = getDrawable(R.drawable.expand_icon);
                }
                // The icon gets explicit bounds because setCompoundDrawables uses the drawable's
                // own bounds.
                drawable.setBounds(0, 0, iconSize, iconSize);
                mExpandTv.setCompoundDrawablePadding(drawablePadding);
                mExpandTv.setCompoundDrawables(drawable, null, null, null);
                updateWebViewHeight();
            }
        });

        // The exposure event is sent once per bindUI, with the intent's source and a fixed type
        // string.
        EventTracker.with("FestivalDetailExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("from", from).addProp("type", "春节传统习俗").send();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume shows the screen from its top.
        mContainer.scrollTo(0, 0);
    }

    public void updateWebViewHeight() {
        // When the WebView shrinks back to mHeight, the container first returns to the top.
        if (mState == STATE_COLLAPSED) {
            mContainer.scrollTo(0, 0);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
        // If the WebView has no layout params yet, nothing is resized. Collapsed uses mHeight;
        // expanded uses WRAP_CONTENT so that the whole page height shows.
        if (layoutParams != null) {
            layoutParams.width = mWidth;
            layoutParams.height = (mState == STATE_COLLAPSED) ? mHeight : LinearLayout.LayoutParams.WRAP_CONTENT;
            mWebView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected String getToolbarTitle() {
        return mTitle;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        calendarSection = new ConventionCalendarSection(this);
        springSection = new SpringConventionSection(this);
        tabooSection = new TabooSection(this);
        areaSection = new AreaConventionSection(this);
        sectionAdapter.addSection("ConventionCalendarSection", calendarSection);
        sectionAdapter.addSection("SpringConventionSection", springSection);
        sectionAdapter.addSection("TabooSection", tabooSection);
        sectionAdapter.addSection(AreaConventionSection.TAG, areaSection);
        ((ConventionPresenter) getP()).loadFestivals(dateMillis);
        ((ConventionPresenter) getP()).loadConventionList();
    }

    public void setFestivals(List<Festival> festivals) {
        // Called by the presenter with results. notifyDataSetChanged rebinds every section, not
        // just the one whose data changed.
        calendarSection.setData(festivals);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setConventions(List<Convention> conventions) {
        springSection.setData(conventions);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setTaboos(List<Taboo> taboos) {
        tabooSection.setData(taboos);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setAreaConventions(List<AreaConvention> conventions) {
        areaSection.setData(conventions);
        sectionAdapter.notifyDataSetChanged();
    }

    public ConventionPresenter createPresenter() {
        return new ConventionPresenter();
    }

    /**
     * Does nothing when mLoadingView is not bound.
     */
    public void showLoading(boolean show) {
        if (mLoadingView != null) {
            if (show) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.show();
            } else {
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.hide();
            }
        }
    }

    /**
     * The EmptyView appears only when mLoadingView is bound, because both steps sit inside the
     * same null check.
     */
    public void showError() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.hide();
            mEmptyView.show();
        }
    }

    @Override
    public void onRetry() {
        mEmptyView.hide();
        mWebView.loadUrl(webUrl);
        ((ConventionPresenter) getP()).loadFestivals(dateMillis);
        ((ConventionPresenter) getP()).loadConventionList();
    }

    @Subscribe
    public void onExpendAndFolderEventChanged(TagAction event) {
        sectionAdapter.notifyDataSetChanged();
        if(event.isRemove()) {
            int index = sectionAdapter.getSectionPosition(sectionAdapter.getSection(event.tag), 0);
            View view = layoutManager.findViewByPosition(index);
            mContainer.scrollTo(0, view.getTop() + mRecycleView.getTop());
        }
    }

    public void setupWebView() {

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);

        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);

        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.setWebViewClient(new WebViewClient() {
            // Error flag for the current load. onReceivedError sets it, and onPageFinished checks
            // it and then clears it. The loading indicator is therefore hidden only for loads
            // without an error, and the next load starts with the flag clear.
            boolean hasError;

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // Returning false makes the WebView load every navigated URL itself.
                return false;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                hasError = true;
                // An error also hides the loading indicator, through showError.
                showError();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (!hasError) {
                    showLoading(false);
                }
                hasError = false;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Every page start, including the one after a retry, shows the loading indicator
                // again.
                showLoading(true);
            }
        });

        // webUrl comes from the intent in bindUI and is null if the launcher passed none.
        mWebView.loadUrl(webUrl);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in bindUI, so the bus stops delivering TagActions to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Starts this screen and passes the four values under the keys that bindUI reads back with
     * getStringExtra when the intent has no data URI. dateStr is used only if it parses as
     * yyyyMMdd.
     */
    public static void launch2(Activity activity, String from, String title, String webUrl, String dateStr) {
        ActivityLauncher.create().from(activity).to(ConventionActivity.class)
                .putString2(FROM_KEY, from).putString2(TITLE_KEY, title).putString2(WEB_URL_KEY, webUrl)
                .putString2(DATE_KEY, dateStr).launch();
    }
}
