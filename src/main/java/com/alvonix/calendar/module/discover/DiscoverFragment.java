/*
 * Builds a discovery tab that shows a game web page inside a collapsing app bar, above a news
 * feed, with a search menu in the toolbar. initData runs initGameWebView, initNewsFlow and
 * initAppBar in that order. The page calls back through a JavaScript bridge into
 * gameCenterListener, which opens the game center, launches a game by id, or hides the web view.
 * An app-bar offset listener switches the toolbar title between an expanded and a collapsed look,
 * tracked by titleCollapsed. Lifecycle hooks pass resume, pause, detach and back-press on to the
 * NewsFlow.
 */
package com.alvonix.calendar.module.discover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.newsflow.home.NewsFlow;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;
import com.pelnefen.game.base.listener.IJumpListener;
import com.pelnefen.game.base.listener.JumpError;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.remind.ringtone.RingtoneJsBridge;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.NetworkUtil2;

public class DiscoverFragment extends VLazyFragment implements Toolbar.OnMenuItemClickListener {
    private static final String TAG = "DiscoverFragment";
    private static final String GAME_LIST_URL = "https://picture.cloud.example/app/web/game_list/game_list.html";

    @BindView(R.id.container)
    LinearLayout mContainer;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_txt)
    TextView titleTxt;
    @BindView(R.id.discover_tab_game_webview)
    WebView gameWebView;
    @BindView(R.id.discover_tab_line_2)
    ImageView line2;
    @BindView(R.id.fragment_tab_flow_container)
    LinearLayout flowContainer;
    @BindView(R.id.discover_tab_coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.discover_tab_app_bar)
    AppBarLayout appBarLayout;
    /**
     * False at first, which matches the expanded title, so showExpandedTitle does nothing until a
     * collapse has happened; both title methods flip it so each look is applied once per switch.
     */
    private boolean titleCollapsed;

    /**
     * Null before initData builds it and again after onFragmentDestroyView, which is why every use
     * below checks for null.
     */
    private NewsFlow newsFlow;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_discover_2;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initGameWebView();
        initNewsFlow();
        initAppBar();
    }

    private void initAppBar() {
        // verticalOffset is 0 when the bar is fully expanded and goes negative as it scrolls up.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset)  -> {
            Log.d(TAG, "initAppbar() -->> onOffsetChanged() -->> verticalOffset = " + verticalOffset
                    + " gameWebView.getHeight() = " + gameWebView.getHeight());
            // Collapses once the web view plus a small margin has scrolled out of sight. For
            // example, with a 600 px web view and an 18 px margin, the title collapses at
            // verticalOffset -618 or lower and expands again above that.
            if (gameWebView.getHeight() + verticalOffset + getResources().getDimensionPixelOffset(R.dimen.size_dimen_6) <= 0 ) {
                showCollapsedTitle();
                return;
            }

            showExpandedTitle();
        });
    }

    private void initNewsFlow() {
        newsFlow = new NewsFlow.NewsFlowBuilder(context, flowContainer)
                .setUpdateStatusBar(false)
                .setTopLayoutEnable(false)
                .build();
        //和用户模式相关账户颜色
        int[] ids = {getResources().getColor(android.R.color.white), getResources().getColor(android.R.color.white)};
        // The first argument picks a color slot inside NewsFlow; each slot gets a two-entry array
        // taken from white or from the mode-dependent helpers below.
        newsFlow.updateViewColor(1, ids);
        newsFlow.updateViewColor(2, new int[]{getResources().getColor(getPrimaryColorRes()), getResources().getColor(getPrimaryColorRes())});
        newsFlow.updateViewColor(3, ids);
        newsFlow.updateViewColor(4, new int[]{getTabTextColorRes(), getTabTextColorRes()});
        newsFlow.updateViewColor(5, new int[]{getSaveButtonBgRes(), getSaveButtonBgRes()});
        newsFlow.updateViewColor(6, new int[]{R.color.white, R.color.white});
        // The feed type follows the same calendar mode that the color helpers read.
        newsFlow.updateNewsFlowType(AccountSettings.getCalendarMode());
    }

    private void initGameWebView() {
        // With no network the web view is hidden and no bridge or page is set up, so
        // gameCenterListener is never called in that case.
        if (!NetworkUtil2.isNetworkAvailable()) {
            gameWebView.setVisibility(View.GONE);
            return;
        }

        // The bridge keeps the current page URL, fed from onPageStarted, and the callback set
        // before loading.
        RingtoneJsBridge ringtoneJsBridge = new RingtoneJsBridge();
        gameWebView.setWebChromeClient(new WebChromeClient());
        gameWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ringtoneJsBridge.setPageUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "gameWebViewInit() -->> onPageFinished() -->> url = " + url  + " view.getHeight() = " + view.getHeight());
                // The divider under the web view appears only after a page finishes loading;
                // closeGame hides it again.
                line2.setVisibility(View.VISIBLE);
            }
        });

        WebSettings settings = gameWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setTextZoom(100);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The callback and the JavaScript interface, named "android", are attached before loadUrl,
        // so the first page can already reach gameCenterListener.
        ringtoneJsBridge.setCallback(gameCenterListener);
        gameWebView.addJavascriptInterface(ringtoneJsBridge, "android");
        gameWebView.loadUrl(GAME_LIST_URL);
    }

    @Override
    public Object newP() {
        // This fragment creates no presenter and returns null.
        return null;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Pads the top by the inset that MainActivity reports; the cast throws if the fragment is
        // hosted by any other activity.
        mContainer.setPadding(0, ((MainActivity)getActivity()).getInsetTop(), 0, 0);
        mToolbar.setTitle("");
        mToolbar.inflateMenu(R.menu.menu_search);
        mToolbar.setOnMenuItemClickListener(this);
    }

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }



    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the search item is acted on, yet true is returned for every item, so each click
        // counts as handled.
        switch (item.getItemId()) {
            case R.id.menu_search:
                Intent intent=new Intent();
                // Opens the search screen by class name inside this app's own package.
                intent.setClassName(context.getPackageName(),"com.android.newsflow.home.SearchActivity");
                context.startActivity(intent);
                break;
        }
        return true;
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        if(newsFlow != null){
            newsFlow.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(newsFlow != null){
            newsFlow.onPause();
        }
    }


    @Override
    protected void onFragmentDestroyView() {
        super.onFragmentDestroyView();
        if(newsFlow != null){
            newsFlow.onDetach();
        }
        // Cleared after detaching so that later resume, pause or back-press calls skip the feed.
        newsFlow = null;
    }

    /**
     * Built when the fragment is constructed, but its methods use context and bound views, so they
     * only work while the view exists.
     */
    RingtoneJsBridge.JsBridgeCallback gameCenterListener = new RingtoneJsBridge.JsBridgeCallback() {
        @Override
        public void openGameCenter() {
            // Opens the game center first, then records a click event labelled with the game
            // center as its source.
            Leto.getInstance().startGameCenter(context);
            EventTracker.with("TabFindClk", TrackingConstants.EventTypeNames.CLICK)
                    .addProp("from", "游戏中心")
                    .send();
        }

        @Override
        public void openGame(String appId) {
            // A null or empty id does nothing, and no event is sent.
            if(!TextUtils.isEmpty(appId)) {
                EventTracker.with("TabFindClk", TrackingConstants.EventTypeNames.CLICK)
                        .addProp("from", appId)
                        .send();

                // Sets Leto up on first use: with the signed-in user's uid when there is one, or
                // with only the application otherwise.
                if (Leto.getInstance() == null) {
                    if (AccountManager2.getUser() != null) {
                        Leto.init(App.instance, AccountManager2.getUser().getUid(),
                                null, null, null);
                    } else {
                        Leto.init(App.instance);
                    }
                }

                // All three jump callbacks have empty bodies, so download, launch and error
                // results are not acted on here.
                Leto.getInstance().jumpMiniGameWithAppId(context,
                        appId,
                        LetoScene.DEFAULT,
                        new IJumpListener() {
                            @Override public void onDownloaded(String appId) {
                            }

                            @Override public void onLaunched() {
                            }

                            @Override public void onError(JumpError error, String appId) {

                            }
                        });
            }
        }

        @Override
        public void closeGame() {
            // Hides both the web view and its divider; the news feed stays in place.
            gameWebView.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
    };

    private void showCollapsedTitle() {
        // Offset callbacks fire on every scroll step; the flag limits the view changes to the
        // first callback after the switch.
        if (!titleCollapsed) {
            titleCollapsed = true;
            Toolbar.LayoutParams toolbarTextLayoutParams = (Toolbar.LayoutParams)titleTxt.getLayoutParams();
            toolbarTextLayoutParams.gravity = Gravity.LEFT;
            // The collapsed title takes the mode's primary color, smaller text, a left gravity and
            // a mode-specific background.
            titleTxt.setTextColor(getResources().getColor(getPrimaryColorRes()));
            titleTxt.setLayoutParams(toolbarTextLayoutParams);
            titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_dimen_15));
            titleTxt.setText(getResources().getString(R.string.back_to_youliao));
            titleTxt.setBackgroundResource(getTitleBackgroundRes());
            // The listener stays attached after the title expands again, so the titleCollapsed
            // check keeps taps on the expanded title from doing anything.
            titleTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (titleCollapsed) {
                        // Expands the app bar with animation; the resulting offset changes then
                        // restore the expanded title through the listener.
                        appBarLayout.setExpanded(true, true);
                    }
                }
            });
        }
    }

    private void showExpandedTitle() {
        if (titleCollapsed) {
            titleCollapsed = false;
            Toolbar.LayoutParams toolbarTextLayoutParams = (Toolbar.LayoutParams)titleTxt.getLayoutParams();
            toolbarTextLayoutParams.gravity = Gravity.CENTER;
            titleTxt.setLayoutParams(toolbarTextLayoutParams);
            titleTxt.setTextColor(getResources().getColor(R.color.black));
            titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_dimen_20));
            titleTxt.setText(getResources().getString(R.string.discover));
            // Removes the background that showCollapsedTitle set, bringing back the plain centered
            // black title.
            titleTxt.setBackground(null);
        }
    }

    /**
     * Maps the calendar mode to a color resource: 2 gives weather, 3 almanac, 4 constellation and
     * 5 female. Any other value keeps the default calendar color; for example, mode 4 returns
     * constellation_primary_color.
     */
    private int getPrimaryColorRes() {
        int res = R.color.calendar_primary;
        switch (AccountSettings.getCalendarMode()) {
            case 3:
                res = R.color.almanac_calendar_primary_color;
                break;
            case 4:
                res = R.color.constellation_primary_color;
                break;
            case 2:
                res = R.color.weather_main_color;
                break;
            case 5:
                res = R.color.female_color_3;
                break;
        }

        return res;
    }

    /**
     * Same mode mapping as getPrimaryColorRes, but it picks the background drawable behind the
     * collapsed title.
     */
    private int getTitleBackgroundRes() {
        int res = R.drawable.discover_tab_left_title_bg;
        switch (AccountSettings.getCalendarMode()) {
            case 3:
                res = R.drawable.discover_tab_left_title_almanac_bg;
                break;
            case 4:
                res = R.drawable.discover_tab_left_title_constellation_bg;
                break;
            case 2:
                res = R.drawable.discover_tab_left_title_weather_bg;
                break;
            case 5:
                res =  R.drawable.discover_tab_left_title_female_bg;
                break;
        }
        return res;
    }

    /**
     * Same mode mapping, picking the tab text color resource that initNewsFlow passes to color
     * slot 4.
     */
    private int getTabTextColorRes() {
        int res = R.color.headline_tab_txt_default_color;
        switch (AccountSettings.getCalendarMode()){
            case 2:
                res = R.color.headline_tab_txt_weather_color;
                break;
            case 3:
                res = R.color.headline_tab_txt_almanac_color;
                break;
            case 4:
                res = R.color.headline_tab_txt_constellation_color;
                break;
            case 5:
                res = R.color.headline_tab_txt_female_color;
                break;
        }
        return res;
    }

    /**
     * Same mode mapping, picking the save-button background drawable that initNewsFlow passes to
     * color slot 5.
     */
    private int getSaveButtonBgRes() {
        int res = R.drawable.headline_tab_save_btn_bg;
        switch (AccountSettings.getCalendarMode()){
            case 2:
                res = R.drawable.headline_tab_save_btn_weather_bg;
                break;
            case 3:
                res = R.drawable.headline_tab_save_btn_almanac_bg;
                break;
            case 4:
                res = R.drawable.headline_tab_save_btn_constellation_bg;
                break;
            case 5:
                res = R.drawable.headline_tab_save_btn_female_bg;
                break;
        }
        return res;
    }

    @Override
    public boolean onBackPressed() {
        // The news feed gets first chance at the back key; the base class handles it only when the
        // feed is null or declines.
        return (newsFlow != null && newsFlow.handleBackPressed()) ? true : super.onBackPressed();
    }
}
