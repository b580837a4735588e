/*
 * Hosts the ringtone picker: a tab layout over a view pager with a system tab and a local tab,
 * plus a recommend tab between them backed by a WebView when ringType is 55 or 56. initData asks
 * the presenter for the ring type, and setupTabs takes that type to build the fragments and the
 * tab listener. The listener tracks the current and previous fragment so that playback on a tab
 * left behind is stopped. The confirm menu item has each tab apply its selection against source
 * and then finishes. update, reselectTab and the two ringtone callbacks let other code push
 * changes into the tabs.
 */
package com.alvonix.calendar.module.remind.ringtone;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants.EventTypeNames;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.ChoiceDialogs;

import java.util.ArrayList;
import java.util.List;

public class RingtoneActivity extends ToolbarActivity<RingtonePresenter> {
    private static final String TAG = "RingtoneActivity";

    /**
     * Intent keys that startWithFrom writes and initData reads back.
     */
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_PUSH = "push";
    private static final String EXTRA_INDEX = "index";
    private String mTitle;
    private int ringType;

    private RingtoneTabFragment systemFragment;
    private RingtoneTabFragment recommendFragment;
    private RingtoneTabFragment localFragment;

    /**
     * The tab shown now and the one shown before it. setupTabs resets both and onTabSelected moves
     * them along, so hidePreviousFragment can stop the old tab's playback.
     */
    private RingtoneTabFragment currentFragment;
    private RingtoneTabFragment previousFragment;


    /**
     * Start page taken from the intent; update clamps it to the pages that exist.
     */
    private int mIndex;

    @BindView(R.id.remind_bac_tab_layout)
    TabLayout mTableLayout;

    @BindView(R.id.remind_bac_view_pager)
    ViewPager mViewPager;
    private String source;

    @Override
    public RingtonePresenter newP() {
        return newPresenter();
    }

    @Override public int getLayoutId() {
        return R.layout.activity_remind_bac;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    /**
     * Rebuilds every tab from scratch, so it can run again with a new type. Pages are added in the
     * order system, recommend (55 or 56 only), local, which fixes their indexes: with ringType 55
     * the local tab is page 2, and with any other type it is page 1.
     */
    public void setupTabs(int ringType) {

        mTableLayout.removeAllTabs();
        mViewPager.removeAllViews();
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        systemFragment = createFragment(100, fragments, titles);
        // ringType must be stored before setupWebView runs, because setupWebView reads the field
        // to pick the page and the bridge name.
        this.ringType = ringType;
        if (ringType == 55 || ringType == 56) {
            recommendFragment = createFragment(102, fragments, titles);
            setupWebView();
        }
        systemFragment.setRingType(ringType);
        localFragment = createFragment(101, fragments, titles);
        // The system tab is page 0, so it is current before any tab event fires. previous is
        // cleared so that no stale tab gets stopped.
        currentFragment = systemFragment;
        previousFragment = null;

        mViewPager.setAdapter(new RingtoneFragmentAdapter(getFragmentManager(), fragments, titles));
        // Keeps all two or three pages alive off screen, so their fragments are not torn down when
        // the user swipes away.
        mViewPager.setOffscreenPageLimit(titles.size());
        mTableLayout.setupWithViewPager(mViewPager);
        mTableLayout.setTabTextColors(getColor(R.color.black), getColor(R.color.calendar_primary));
        mTableLayout.setSelectedTabIndicatorColor(getColor(R.color.calendar_primary));

        mTableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {

                // The tab text is the only link back to the fragment, so the getTitle values must
                // differ per type.
                CharSequence title = tab.getText();
                mTitle = title.toString();
                previousFragment = currentFragment;
                currentFragment = getFragmentByTitle(mTitle);
                // Re-applies the current source selection to the newly shown tab before the old
                // tab is stopped.
                currentFragment.selectByName(source);
                hidePreviousFragment();
                // Each tab type sends one click event and one expose event.
                if (currentFragment.getType() == 100) {
                    EventTracker.with("click_system_bell_tab__starcalendar", EventTypeNames.CLICK)
                        .send();
                    EventTracker.with("expose_system_bell__starcalendar", EventTypeNames.EXPOSE)
                        .send();
                } else if (currentFragment.getType() == 102) {
                    EventTracker.with("click_Recommend_bell_tab__starcalendar",
                        EventTypeNames.CLICK).send();
                    EventTracker.with("expose_Recommend_bell__starcalendar",
                        EventTypeNames.EXPOSE).send();
                } else if (currentFragment.getType() == 101) {
                    EventTracker.with("click_local_bell_tab__starcalendar", EventTypeNames.CLICK)
                        .send();
                    EventTracker.with("expose_local_bell__starcalendar", EventTypeNames.EXPOSE)
                        .send();
                }
                AppLog.logDebugWithTag(TAG, "mFragment.getType() = " + currentFragment.getType());
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void initManager() {
        // The flag lets this run only once per activity instance: RingManager gets the presenter
        // and is initialized on the first call, and later calls do nothing.
        if (!initialized) {
            RingManager.getInstance().setPresenter(getP());
            RingManager.getInstance().init();
            initialized = true;
        }
    }

    public void reselectTab() {
        // Applies only with three tabs and a start page of 0. Moving to page 1 and back changes
        // the pager twice, which makes the tab listener fire again for the system tab.
        if ((ringType == 55 || ringType == 56) && mIndex == 0) {
            mViewPager.setCurrentItem(1);
            mViewPager.setCurrentItem(0);
        }
    }

    @Override public void initData(Bundle savedInstanceState) {
        getP().requestRingtoneType();
        Intent intent = getIntent();
        if (intent != null) {
            intent.getStringExtra(EXTRA_FROM);
            // mIndex is kept as well as applied, because update later clamps it and applies it
            // again once the tabs exist.
            mIndex = intent.getIntExtra(EXTRA_INDEX, 0);
            mViewPager.setCurrentItem(mIndex);
        }
    }

    private RingtoneTabFragment createFragment(int type, List<Fragment> fragments,
        List<String> titles) {
        RingtoneTabFragment fragment = RingtoneTabFragment.newInstance(type);
        // Title and fragment are appended at the same position, which lets RingtoneFragmentAdapter
        // pair them by index.
        titles.add(RingtoneTabFragment.getTitle(type));
        fragments.add(fragment);
        return fragment;
    }

    private RingtoneTabFragment getFragmentByTitle(String title) {
        // Any title other than the local or recommend title falls back to the system tab.
        RingtoneTabFragment fragment = systemFragment;
        if (title.equals(RingtoneTabFragment.getTitle(101))) {
            fragment = localFragment;
        } else if (title.equals(RingtoneTabFragment.getTitle(102))) {
            fragment = recommendFragment;
        }
        return fragment;
    }

    @Override protected String getToolbarTitle() {
        return getString(R.string.setting_remind_ring);
    }

    public RingtonePresenter newPresenter() {
        return new RingtonePresenter();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.remind_add_toolbar, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = true;
        switch (item.getItemId()) {
            case R.id.remind_add_confirm:
                // Confirm applies the selection in every tab that exists. The recommend tab is
                // asked only when ringType gave it one, and the screen closes afterwards either
                // way.
                if ((ringType == 55 || ringType == 56) && recommendFragment != null) {
                    recommendFragment.applySelectedRingtone(source);
                }
                if (systemFragment != null) {
                    systemFragment.applySelectedRingtone(source);
                }
                if (localFragment != null) {
                    localFragment.applySelectedRingtone(source);
                }
                finish();
                break;
            default:
                handle = super.onOptionsItemSelected(item);
        }

        return handle;
    }

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(RingtoneActivity.class).launch();
    }

    /**
     * index picks the start page. Page 0 is always system; with ringType 55 or 56 pages 1 and 2
     * are recommend and local, and otherwise local is page 1. update resets an out-of-range index
     * to 0.
     */
    public static void startWithFrom(Activity activity, String from, int index) {
        ActivityLauncher.create()
            .from(activity)
            .putString(EXTRA_FROM, from)
            .putInt(EXTRA_INDEX, index)
            .to(RingtoneActivity.class)
            .launch();
    }

    @Override public void onBackPressed() {
        // Playback stops on every back press, even when the press only navigates back inside the
        // current tab.
        if (currentFragment != null) {
            currentFragment.stopPlayback();
        }
        if (currentFragment != null && currentFragment.canGoBack()) {
            currentFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void hidePreviousFragment() {
        // Skips a tab that was re-selected onto itself, so the page just chosen keeps playing.
        if (previousFragment != null && previousFragment != currentFragment) {
            previousFragment.stopPlayback();
        }
    }

    public void onRingtoneSelected(AlarmRingtone ringtone) {
        // One ring reaches two tabs: the recommend tab shows it as current and the system tab adds
        // it to its list.
        recommendFragment.setCurrentRingtone(ringtone);
        systemFragment.onRingtoneAdded(ringtone);
    }

    public void onRingtoneAdded(AlarmRingtone ringtone) {
        try {
            // The system tab saves a clone, so later changes to the caller's object do not reach
            // the saved one. If cloning fails, the error is only printed and nothing is saved.
            systemFragment.saveRingtone((AlarmRingtone) ringtone.clone());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Refreshes the system tab, then brings the pager to mIndex. An index of 3 or more always
     * falls back to 0, and 2 falls back to 0 when there is no recommend tab; for example ringType
     * 0 with index 2 gives 0. If the pager already sits on that page no tab event fires, so the
     * matching expose event is sent here instead, using the same page order as setupTabs.
     */
    public void update() {
        // Does nothing before setupTabs has created the tabs.
        if (systemFragment != null) {
            systemFragment.update();
            if (mIndex > 2) {
                mIndex = 0;
            } else if (mIndex == 2
                && (ringType != 55 && ringType != 56)) {
                mIndex = 0;
            }
            if (mIndex != mViewPager.getCurrentItem()) {
                mViewPager.setCurrentItem(mIndex);
            } else {
                if (mIndex == 0) {
                    EventTracker.with("expose_system_bell__starcalendar", EventTypeNames.EXPOSE)
                        .send();
                } else if (ringType == 55 || ringType == 56) {
                    if (mIndex == 1) {
                        EventTracker.with("expose_Recommend_bell__starcalendar",
                            EventTypeNames.EXPOSE).send();
                    } else if (mIndex == 2) {
                        EventTracker.with("expose_local_bell__starcalendar",
                            EventTypeNames.EXPOSE).send();
                    }
                } else {
                    if (mIndex == 1) {
                        EventTracker.with("expose_local_bell__starcalendar",
                            EventTypeNames.EXPOSE).send();
                    }
                }
            }
        }
    }

    public WebView getWebView() {
        return webView;
    }

    private boolean initialized;
    private WebView webView;

    /**
     * Only ringType 56 or 55 gives a page to load. Any other type returns early and leaves a bare
     * WebView that loads nothing, which getWebView still returns.
     */
    public void setupWebView() {
        webView = new WebView(this);
        String website = null;
        if (ringType == 56) {
            website = "http://iring.diyring.cc/friendv2/PARTNER_ID#main";
        } else if (ringType == 55) {
            website = "https://m.ringbox.cn/partner/example/index&PARTNER_ID.html";
        }
        if (website == null) {
            return;
        }
        webView.setWebChromeClient(new WebChromeClient());
        WebViewClient webViewClient = new WebViewClient();
        webView.setWebViewClient(webViewClient);
        final WebSettings webSettings = webView.getSettings();
        // Script, DOM storage, database and cookie settings let the loaded page run scripts and
        // keep its own state inside this WebView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        // setBuiltInZoomControls is called twice and the later true wins. Display controls are
        // off, so pinch zoom works with no on-screen buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // the ringtone pages call back into the app under a provider-specific name
        if (ringType == 55) {
            webView.addJavascriptInterface(new RingtoneJsBridge(), "android");
        }

        if (ringType == 56) {
            webView.addJavascriptInterface(new RingtoneJsBridge(), "KuYinExt");
        }
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies can only be enabled per WebView from Lollipop on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                // Only links starting with http, https included, are handed on; an empty url or
                // any other scheme is dropped.
                if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                    return;
                }
                try {
                    // The link goes to whatever app can view it. If none can, the exception is
                    // swallowed and nothing happens.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ex) {

                }
            }
        });
        webView.loadUrl(website);
    }

    @Override protected void onStop() {
        super.onStop();
        // Stops the preview when the screen is hidden, so the sound does not keep playing behind
        // other screens.
        if (currentFragment != null) {
            currentFragment.stopPlayback();
        }
    }

    @Override protected void onDestroy() {
        // The presenter is detached before the superclass tears the activity down.
        getP().detach();
        super.onDestroy();
    }

    public void showDownloadConfirm(final String url, final String name, final String id,
        final int type) {
        // The listener starts RingManager's download with the url, name, id and type captured
        // here. The sheet's message comes from download_by_mobile_net.
        ChoiceDialogs.showBottomSheet(this, new View.OnClickListener() {
            @Override public void onClick(View v) {
                RingManager.getInstance().downloadRing(url, name, id, type);
            }
        }, null, new String[] {
            getString(R.string.ok), getString(R.string.cancel)
        }, null, getString(R.string.download_by_mobile_net), true);
    }
}
