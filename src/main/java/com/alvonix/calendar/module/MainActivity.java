/*
 * Runs the home screen: a bottom tab bar over a pager that cannot be swiped, whose pages depend on
 * the calendar mode stored in AccountSettings. initData reads the launch intent and registers for
 * EventBus and date broadcasts. It then builds the pages through initViewPager and either shows
 * the legal dialog or starts a permission chain: phone state, then storage, then SMS, ending in
 * the optional version dialog and a calendar refresh. The fragments list is filled by
 * initViewPager and read by position in onPageSelected, onBackPressed and setWeatherDetail, so
 * those indexes assume the page layout of the current mode. A new intent with a different mode
 * rebuilds the pages, and a change of calendar day finishes and relaunches the activity.
 */
package com.alvonix.calendar.module;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.android.newsflow.home.NewsFlow;
import com.alvonix.AnalyticsHelper;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BackPressHandler;
import com.alvonix.calendar.module.calendar.weather.WeatherHelper;
import com.alvonix.calendar.module.order.OrderSquareActivity;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.calendar.AlmanacCalendarFragment;
import com.alvonix.calendar.module.calendar.AlmanacFragment;
import com.alvonix.calendar.module.calendar.CalendarDataManager;
import com.alvonix.calendar.module.calendar.CalendarFragment;
import com.alvonix.calendar.module.calendar.ElderCalendarFragment;
import com.alvonix.calendar.module.calendar.PermissionItem;
import com.alvonix.calendar.module.calendar.constellation.ConstellationCalendarFragment;
import com.alvonix.calendar.module.calendar.constellation.ConstellationDetailFragment;
import com.alvonix.calendar.module.calendar.female.FemaleAnalyseFragment;
import com.alvonix.calendar.module.calendar.female.FemaleCalendarFragment;
import com.alvonix.calendar.module.calendar.female.FemaleRemindFragment;
import com.alvonix.calendar.module.calendar.female.FemaleSetting;
import com.alvonix.calendar.module.calendar.weather.WeatherContainerFragment;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.module.discover.DiscoverFragment;
import com.alvonix.calendar.module.follow.recommend.RecommendFragment;
import com.alvonix.calendar.module.gametab.GameFragment;
import com.alvonix.calendar.module.headline.HeadlineFragment;
import com.alvonix.calendar.module.mask.LeftBottomMaskView;
import com.alvonix.calendar.module.mask.ModeSelectMaskView;
import com.alvonix.calendar.module.mine.MineToolsFragment;
import com.alvonix.calendar.module.note.draft.NoteDraftHolder;
import com.alvonix.calendar.module.remind.RemindFragment;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.setting.feedback.FeedbackManager2;
import com.alvonix.calendar.module.calendar.recommend.RecommendPageCache;
import com.alvonix.calendar.module.newsreport.ReportRepository;
import com.alvonix.calendar.module.step.StepManager;
import com.alvonix.calendar.data.account.AccountStore;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.StatusBarUtils;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.widget.InsettableLayout;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.SubscribeGoEvent;
import com.alvonix.calendar.widget.bottomtab.AlphaTabView;
import com.alvonix.calendar.widget.bottomtab.AlphaTabsIndicator;
import com.alvonix.calendar.widget.bottomtab.OnTabSelectListener;
import com.alvonix.upgrade.UpgradeManager;
import com.umeng.analytics.AnalyticsConfig;
import com.xy.util.SmsSyncManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to its own pager for page changes and to the bottom indicator for tab taps. Page changes
 * drive exposure tracking and status bar style, while tab taps drive the mode-select mask and
 * per-mode tracking.
 */
public class MainActivity extends VActivity<MainActivityPresenter>
        implements ViewPager.OnPageChangeListener, OnTabSelectListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Preference keys. The legal-agreement and version-guide flags are read with a default of
     * true, so a missing key counts as unread and the matching dialog logic runs.
     */
    public static final String PREF_MODE_SELECT_GUIDE_SHOWN = "has_show_mode_select_guide";
    public static final String PREF_FIRST_STAR_CLOCK_GUIDE = "first_star_clock_guide";
    public static final String PREF_UNREAD_LEGAL_AGREEMENT = "unread_legal_agreement";
    public static final String PREF_UNREAD_VERSION_GUIDE = "unread_version_guide";
    public static final String PREF_MODE_SELECT_TIPS_SHOWN = "has_show_mode_select_tips";
    public static final String PREF_FEMALE_MODE_SELECT_TIPS_SHOWN = "has_show_female_mode_select_tips";
    public static final String PREF_MODE_GUIDE_SHOWN = "has_show_mode_guide";
    /**
     * Intent extra keys. EXTRA_FROM and EXTRA_TAB are also read as query parameters when the
     * intent carries a data URI.
     */
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_TAB = "tab";
    public static final String EXTRA_MODE_CHANGE = "mode_change";
    public static final String EXTRA_TAB_SCHEMA = "tab_schema";//明星日历提供新闻跳转切换多tab跳转key
    public static final String EXTRA_SAVE_MODE_CHANGE = "save_mode_change";

    @BindView(R.id.container)
    InsettableLayout mContainer;
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.alphaIndicator)
    AlphaTabsIndicator mIndicator;
    /**
     * bottomTab1 to bottomTab4 and bottomTabGame are relabeled, recolored and given new icons each
     * time initViewPager runs. bottomTab1 is the one clicked to go back to the first page.
     */
    @BindView(R.id.main_alpha_tab_1)
    AlphaTabView bottomTab1;
    @BindView(R.id.main_alpha_tab_2)
    AlphaTabView bottomTab2;
    @BindView(R.id.main_alpha_tab_3)
    AlphaTabView bottomTab3;
    @BindView(R.id.main_alpha_tab_4)
    AlphaTabView bottomTab4;
    @BindView(R.id.main_alpha_tab_game)
    AlphaTabView bottomTabGame;
    @BindView(R.id.divider)
    View divider;

    /**
     * Tag set on the mode-select mask so onBackPressed can find it in the container with
     * findViewWithTag.
     */
    private static final String MODE_VIEW_TAG = "mode_view_tag";
    /**
     * Bottom padding for the pager that keeps pages clear of the tab bar. Mode 1 sets it to zero
     * because the bar is hidden there.
     */
    private int bottomPaddingPx;

    /**
     * Only one handler is kept. Each of the setter methods below overwrites it, so the last page
     * to register gets the back key.
     */
    private BackPressHandler backPressListener;
    /**
     * Set by openFemaleSettings. When a later intent brings a different mode, this tells
     * onNewIntent to take the mask off the container first.
     */
    private boolean waitingModeChange;
    private TabPagerAdapter pagerAdapter;
    /**
     * Time of the last back press that showed the exit toast. A second press within 2000 ms of it
     * closes the activity.
     */
    private long lastBackPressTime;

    /**
     * Request codes routed in onRequestPermissionsResult, one for each step of the permission
     * chain.
     */
    public static final int REQUEST_SMS_PERMISSION = 1000;
    public static final int REQUEST_PHONE_STATE_PERMISSION = 999;
    public static final int REQUEST_STORAGE_PERMISSION = 998;

    /**
     * Holds either the legal or the version dialog. Both show methods skip showing while it is on
     * screen, so the two never stack.
     */
    private Dialog mDialog;
    /**
     * Calendar mode read in initViewPager. The values handled are -1 and 0 to 5, and tabTitles is
     * indexed by mMode + 1, so -1 maps to entry 0 and 5 to entry 6.
     */
    private int mMode;
    /**
     * Set to -1 before each rebuild. Because -1 matches no tab index, the next selection of tab 0
     * is not taken as a second tap on the calendar tab.
     */
    private int currentTabPosition;//current tab ,will be change when mode has changed
    /**
     * When true, mode 0 uses the alternate selected icons and the star_calendar primary color
     * instead of the default ones.
     */
    private boolean isLetvBuild;
    /**
     * Display titles for each mode, used as tracking properties. The array is obtained once in
     * initData.
     */
    private TypedArray tabTitles;
    private ModeSelectMaskView modeSelectMaskView;
    /**
     * When true, the version dialog is shown at the end of the SMS permission step, whether or not
     * the permission was granted.
     */
    private boolean needVersionGuide = false;
    /**
     * Set by a "news" tab schema in the launch intent. At the end of initViewPager it makes
     * restoreTabPosition open the news page instead of clicking the calendar tab.
     */
    private boolean openNewsTab = false;
    private boolean hasLaunched;
    /**
     * True between onPause and onResume. The date receiver ignores broadcasts while it is set.
     */
    private boolean isPaused;

    /**
     * Calendar date taken at the end of initData, with month counted from 1. onResume and the date
     * receiver compare against it to detect a day change.
     */
    private int year;
    private int month;
    private int currentDay;


    @Override
    public MainActivityPresenter newP() {
        // The presenter is built through the public createMainPresenter hook rather than directly.
        return createMainPresenter();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Lets the content draw under the status and navigation bars. The InsettableLayout
        // container then supplies the insets that getInsetTop and getInsetRect return.
        mContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        StatusBarUtils.initStatusBar(this, getColor(R.color.transparent));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Default source label for the "Daufrom" event. It is replaced when the intent names a
        // source.
        String from = "明星日历";
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // With a data URI, the source comes only from its "from" query parameter and the
                // extras are not consulted. A parameter that is absent leaves from as null.
                from = uri.getQueryParameter(EXTRA_FROM);
                if (uri.getQueryParameter(EXTRA_TAB) != null) {
                    int tab = Integer.valueOf(uri.getQueryParameter(EXTRA_TAB));
                }
            } else {
                // Two known source values map to fixed labels, and any other "from" extra is used
                // as is. The tab schema is checked only when there is no "from" extra at all.
                if ("letv".equals(intent.getStringExtra(EXTRA_FROM))) {
                    from = "乐视日历";
                } else if("euiclock".equals(intent.getStringExtra(EXTRA_FROM))){
                    from = "EUI时钟";
                } else if (intent.hasExtra(EXTRA_FROM)) {
                    from = intent.getStringExtra(EXTRA_FROM);
                } else if ("news".equals(intent.getStringExtra(EXTRA_TAB_SCHEMA))) {
                    // The extra is removed so that later reads of this same intent do not open the
                    // news page again.
                    intent.removeExtra(EXTRA_TAB_SCHEMA);
                    openNewsTab = true;
                }
            }
        }
        // Writes mode 5 before initViewPager reads the mode, so the female layout is the one
        // built.
        if (intent.getBooleanExtra(EXTRA_SAVE_MODE_CHANGE, false)) {
            AccountSettings.setCalendarMode(5);
        }

        EventTracker.with("Daufrom", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("from", from).send();

        // Registered before the pages are built so that account events posted while fragments
        // start are delivered. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        EventTracker.with("UserStatus", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("type", AccountManager2.getUserStatus()).send();

        // tabTitles and bottomPaddingPx must be set before initViewPager, which uses both.
        tabTitles = getResources().obtainTypedArray(R.array.personal_calendar_titles_order);
        bottomPaddingPx = getResources().getDimensionPixelOffset(R.dimen.size_dimen_48);
        isLetvBuild = "com.example.starcalendar".equals("com.alvonix.starcalendar");
        initViewPager();
        mIndicator.setOnTabChangedListner(this);
        UpgradeManager.getInstance().setChannel(AnalyticsConfig.getChannel(this));
        AnalyticsHelper.init(this);


        // First run: the legal dialog is shown and the permission chain waits for its continue
        // button. Later runs start the chain at once.
        if (SharedPrefs.getBoolean(PREF_UNREAD_LEGAL_AGREEMENT, true)) {
            showLegalDialog();
        } else {
            if (SharedPrefs.getBoolean(PREF_UNREAD_VERSION_GUIDE, true)) {
                needVersionGuide = false;
            }
            requestPhoneStatePermission();
        }
        // TIME_TICK arrives every minute, so the receiver also notices midnight on devices that do
        // not send DATE_CHANGED promptly.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_TICK");
        intentFilter.addAction("android.intent.action.DATE_CHANGED");
        intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        registerReceiver(dateChangeReceiver, intentFilter);
        // The day is recorded after the pages are built. It is the reference point for the restart
        // check in onResume.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;//0开始
        currentDay = c.get(Calendar.DAY_OF_MONTH);
        // Must run after initViewPager, because it reads mMode to skip the guide in mode 1.
        showHomeGuide();
    }

    public MainActivityPresenter createMainPresenter() {
        return new MainActivityPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // The "letv" source jumps to page 1 once. Clearing the extra stops the jump from repeating
        // on the next resume of the same intent.
        if (intent != null && "letv".equals(intent.getStringExtra(EXTRA_FROM))) {
            if (mIndicator.getVisibility() == View.VISIBLE) {
                int tabIndex = 1;
                mIndicator.setTabCurrenItem(tabIndex);
            }
            intent.putExtra(EXTRA_FROM, "");
        } else if (intent != null && getString(R.string.birthday_notification).equals(intent.getStringExtra(EXTRA_FROM))) {
            if (mIndicator.getVisibility() == View.VISIBLE) {
                int tabIndex = 0;
                mIndicator.setTabCurrenItem(tabIndex);
            }
            intent.putExtra(EXTRA_FROM, "");
        }
        isPaused = false;
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;//0开始
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Example: if initData recorded day 31 and the clock now reads day 1, the day differs, so
        // the activity finishes and starts a new instance that rebuilds every page for the new
        // date.
        if (this.year != year || this.month != month || this.currentDay != day) {
            finish();
            startMainActivity(MainActivity.this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so onResume and onPageSelected read the extras of the newest
        // launch.
        setIntent(intent);
        if (intent != null && intent.hasExtra(EXTRA_MODE_CHANGE)) {//mode change
            int lastMode = intent.getIntExtra(EXTRA_MODE_CHANGE, 0);
            // The same mode as the current one only returns to page 0 without rebuilding. The
            // extra is read with a default of 0, so a mode-0 activity treats a missing value as
            // the same mode.
            if (lastMode == mMode) {
                mViewPager.setCurrentItem(0, false);
                mIndicator.performClick();
            } else {
                // The mask left open while the female settings screen was showing is taken off
                // before the pages are rebuilt.
                if (waitingModeChange) {
                    if (mContainer != null && modeSelectMaskView != null) {
                        mContainer.removeView(modeSelectMaskView);
                    }
                    waitingModeChange = false;
                }

                if (intent.getBooleanExtra(EXTRA_SAVE_MODE_CHANGE, false)) {
                    AccountSettings.setCalendarMode(5);
                }
                // Cached calendar cards are dropped so the new first page does not show cards
                // built for the previous mode.
                CalendarDataManager.getInstance().clearCards();
                currentTabPosition = -1;
                initViewPager();
            }
        }
    }


    /**
     * Rebuilds every page for the stored mode in the same way onNewIntent does, but without
     * reading an intent.
     */
    public void reloadTabs() {
        CalendarDataManager.getInstance().clearCards();
        currentTabPosition = -1;
        initViewPager();
    }

    /**
     * Delivered on the main thread. Only the token-expired status is acted on; every other status
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangeEvent(AccountEvent event) {
        // An expired token clears the stored user and token, resets the user status, saves the
        // account and drops all note drafts.
        switch (event.getStatus()) {
            case AccountEvent.STATUS_TOKEN_EXPIRED:
                AccountManager2.setUser(null);
                AccountManager2.setToken(null);
                AccountManager2.setUserStatus("游客");
                AccountStore.saveAccount();
                NoteDraftHolder.getInstance().clearDraft(); // 清空所有笔记草稿
                SharedPrefs.put("save_inner_user_stationery", true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Sends the exposure event for the page now showing and sets the status bar style. Because
     * page contents differ by mode and by package, each event is guarded by an instanceof check on
     * that index.
     */
    @Override
    public void onPageSelected(int position) {
        AppLog.logDebugWithTag("APPAlvonixCalendar", " onPageSelected position:" + position);
        switch (position) {
            case 0:
                // Example: in mode 2 the "tab" property is tabTitles entry 3. The light status bar
                // is used only in mode -1.
                EventTracker.with("CanlExp", TrackingConstants.EventTypeNames.EXPOSE)
                        .addProp("tab", tabTitles.getString(mMode + 1)).send();
                StatusBarUtils.setLightMode(this, mMode == -1);
                updateStatusBar(true);
                break;
            case 1:
                Intent intent = getIntent();
                String from = "明星日历";
                if (intent != null && "letv".equals(intent.getStringExtra(EXTRA_FROM))) {
                    from = "乐视日历";
                }
                // Page 1 is RecommendFragment in mode 0 and HeadlineFragment in setupFixedTabs, so
                // at most one of these events fires.
                if (fragments.size() > 1 && fragments.get(1) instanceof RecommendFragment) {
                    EventTracker.with("DailyRcmdExp", TrackingConstants.EventTypeNames.EXPOSE)
                            .addProp("from", from).send();
                }
                if (fragments.size() > 1 && fragments.get(1) instanceof HeadlineFragment) {
                    EventTracker.with("TabNewsExp", TrackingConstants.EventTypeNames.EXPOSE).send();
                }
                // Modes 2 and 5 use a dark status bar on this page. enterWeatherTab acts only when
                // page 1 is a WeatherContainerFragment, which happens only in mode 2.
                if (mMode == 2 || mMode == 5) {
                    StatusBarUtils.setLightMode(this, false);
                    enterWeatherTab();
                } else {
                    StatusBarUtils.setLightMode(this, true);
                }
                updateStatusBar(false);
                break;
            case 2:
                if (fragments.size() > 2 && fragments.get(2) instanceof RemindFragment) {
                    EventTracker.with("RemindExp", TrackingConstants.EventTypeNames.EXPOSE).send();
                }
                if (AccountSettings.isStarCalendarPackage()) {
                    if (fragments.size() > 2 && fragments.get(2) instanceof DiscoverFragment) {
                        EventTracker.with("TabFindExp", TrackingConstants.EventTypeNames.EXPOSE)
                                .addProp("tab", getModeTitle()).send();
                    }
                } else if (AccountSettings.isVariantPackage()) {
                    if (fragments.size() > 2 && fragments.get(2) instanceof HeadlineFragment) {
                        EventTracker.with("TabFindExp", TrackingConstants.EventTypeNames.EXPOSE)
                                .addProp("tab", getModeTitle()).send();
                    }
                }
                if (fragments.size() > 2 && fragments.get(2) instanceof GameFragment) {
                    EventTracker.with("TabGamesExp", TrackingConstants.EventTypeNames.EXPOSE).send();
                }
                // Leaving this page for the first time hides the dot and clears the preference, so
                // later rebuilds in initViewPager no longer show it.
                mIndicator.getTabView(2).hideDot();
                SharedPrefs.putBoolean(PREF_FIRST_STAR_CLOCK_GUIDE, false);
                // Requires more than three pages, so the game page turns the status bar dark only
                // in a full five-page layout.
                boolean isGame = fragments.size() > 3 && fragments.get(2) instanceof GameFragment;
                StatusBarUtils.setLightMode(this, !isGame);
                updateStatusBar(false);
                break;
            case 3:
                boolean tabSwitch = false;
                // Page 3 is a remind page only in four-page layouts. tabSwitch then keeps the
                // light status bar, while a MineToolsFragment at page 3 gets the mine page
                // background color.
                if ((fragments.size() > 3 && fragments.get(3) instanceof RemindFragment)
                        || fragments.get(3) instanceof FemaleRemindFragment) {
                    EventTracker.with("RemindExp", TrackingConstants.EventTypeNames.EXPOSE).send();
                    tabSwitch = true;
                }
                if (fragments.size() > 3 && fragments.get(3) instanceof MineToolsFragment) {
                    EventTracker.with("UserCenterExp", TrackingConstants.EventTypeNames.EXPOSE).send();
                    refreshMineFragment();
                }
                if (tabSwitch) {
                    StatusBarUtils.setLightMode(this, true);
                } else {
                    StatusBarUtils.setStatusBarColor(this, getColor(R.color.mine_page_bg));
                }
                updateStatusBar(false);
                break;
            // Page 4 exists only in five-page layouts, where it holds MineToolsFragment.
            case 4:
                if (fragments.size() > 4 && fragments.get(4) instanceof MineToolsFragment) {
                    EventTracker.with("UserCenterExp", TrackingConstants.EventTypeNames.EXPOSE).send();
                    refreshMineFragment();
                }
                StatusBarUtils.setStatusBarColor(this, getColor(R.color.mine_page_bg));
                updateStatusBar(false);
                break;
            default:
                break;
        }
        // Runs on every selection other than page 1 in mode 2, so the weather page hears each
        // exit, including repeated ones.
        if (mMode == 2 && position != 1) {
            exitWeatherTab();
        }
    }

    /**
     * Maps modes 0 and 2 to 5 to their tracking labels. Modes -1 and 1 get an empty string.
     */
    private String getModeTitle() {
        String modeTitle = "";
        if (mMode == 0) {
            modeTitle = "明星日历";
        } else if (mMode == 2) {
            modeTitle = "天气日历";
        } else if (mMode == 3) {
            modeTitle = "择吉日历";
        } else if (mMode == 4) {
            modeTitle = "星座日历";
        } else if (mMode == 5) {
            modeTitle = "女生日历";
        }
        return modeTitle;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setBackPressListener(BackPressHandler backPressHandler) {
        this.backPressListener = backPressHandler;
    }

    /**
     * This and the two setters below only forward to setBackPressListener. Each replaces the
     * handler set before it.
     */
    public void setBackPressHandler(BackPressHandler backPressHandler) {
        setBackPressListener(backPressHandler);
    }

    /** The calendar page of the current mode takes the back key first. */
    public void setCalendarFragment(BackPressHandler calendarFragment) {
        setBackPressListener(calendarFragment);
    }

    public void setModeTipsCallback(BackPressHandler calendarFragment) {
        setBackPressListener(calendarFragment);
    }

    public void showModeSelect() {
        showModeSelectMask();
    }

    /**
     * Forwards to selectTab, which clamps the index and acts only for index 1.
     */
    public void switchTab(int tabIndex) {
        selectTab(tabIndex);
    }

    /** Opens the subscriptions of the order square. */
    public void showOrderTab() {
        OrderSquareActivity.start(this);
    }

    /**
     * Back-key order: first the mode mask, then the page's own back handling, then the registered
     * handler, then a return to page 0, and last a two-press exit.
     */
    @Override
    public void onBackPressed() {
        // While the mask is attached, a back press only removes it and nothing else runs.
        if (mContainer.findViewWithTag(MODE_VIEW_TAG) != null) {
            mContainer.removeView(modeSelectMaskView);
            return;
        }
        // Only when no calendar mode is set and page 1 is a HeadlineFragment does that page get
        // the key first. A true return means it consumed the key.
        if (fragments.size() > 2 && AccountSettings.isCalendarModeNone()
                && fragments.get(1) instanceof HeadlineFragment) {
            if (((HeadlineFragment) fragments.get(1)).onBackPressed()) {
                return;
            }
        }
        // A DiscoverFragment at page 2 in a layout of more than three pages also gets the key
        // before the registered handler.
        if (fragments.size() > 3
                && fragments.get(2) instanceof DiscoverFragment) {
            if (((DiscoverFragment) fragments.get(2)).onBackPressed()) {
                return;
            }
        }
        if (null != backPressListener && backPressListener.onBackPressed()) {
            AppLog.logDebugWithTag(TAG, "onBackPressed: 由Fragment自己处理");
        } else if (mViewPager.getCurrentItem() != 0) {
            returnToCalendarTab();
        } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showToast(getString(R.string.back_twice_quit));
        } else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Undoes initData's registrations and flushes or clears the app singletons. Input-method
        // leak clearing runs after super.onDestroy so the views are already torn down.
        EventBus.getDefault().unregister(this);
        UpgradeManager.getInstance().clearRequests();
        FeedbackManager2.getInstance().flush();
        RecommendPageCache.getInstance().clear();
        unregisterReceiver(dateChangeReceiver);
        ReportRepository.getInstance().destroy();
        StepManager.getInstance().saveNow();
        super.onDestroy();
        //清除客户端输入法产生的泄漏
        AppUtils.clearInputMethodLeak(this);
        NewsFlow.clearEnvironment();
    }

    /**
     * Uses the default thread mode, so it runs on the thread that posted the event. It only jumps
     * to page 0 without animation.
     */
    @Subscribe
    public void goToSubscribe(SubscribeGoEvent goEvent) {
        mViewPager.setCurrentItem(0, false);
    }

    public static void start(Activity activity) {
        startMainActivity(activity);
    }

    /**
     * Plain launch with no extras. initData then falls back to the default source label.
     */
    public static void startMainActivity(Activity activity) {
        ActivityLauncher.create()
                .from(activity)
                .to(MainActivity.class)
                .launch();
    }

    /**
     * The mode extra is what onNewIntent compares against mMode to decide between jumping to page
     * 0 and rebuilding.
     */
    public static void startMainActivityWithMode(Activity activity, int mode) {
        ActivityLauncher.create()
                .from(activity)
                .to(MainActivity.class)
                .putInt2(EXTRA_MODE_CHANGE, mode)
                .launch();
    }

    /**
     * initData acts on the schema only when it equals "news" and the intent has no "from" extra
     * and no data URI.
     */
    public static void startMainActivityWithTabSchema(Activity activity, String tabSchema) {
        ActivityLauncher.create()
                .from(activity)
                .to(MainActivity.class)
                .putString2(EXTRA_TAB_SCHEMA, tabSchema)
                .launch();
    }

    /**
     * First step of the permission chain. When permission is already granted it goes straight to
     * the storage step; otherwise the result arrives in onRequestPermissionsResult.
     */
    public void requestPhoneStatePermission() {
        boolean hasPhonePerm =
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED;
        if (!hasPhonePerm) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_PHONE_STATE_PERMISSION);
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Lets the first page redraw its guide mask once the chain has finished. Only a
     * CalendarFragment in first position is refreshed.
     */
    private void refreshCalendar() {
        if (fragments != null && fragments.size() > 0 && fragments.get(0) instanceof CalendarFragment) {
            ((CalendarFragment) fragments.get(0)).refreshGuideMask();
        }
    }

    /**
     * Last step of the chain. Both SMS permissions must be granted before the SMS observer is
     * registered; if either is missing, both are requested together.
     */
    public void requestSmsPermission() {
        boolean hasSmsPerm =
                hasPermission(Manifest.permission.READ_SMS) &&
                        hasPermission(Manifest.permission.RECEIVE_SMS);
        if (hasSmsPerm) {
            SmsSyncManager.getInstance().registerObserver();
            if (needVersionGuide) {
                showVersionDialog();
            }
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS},
                    REQUEST_SMS_PERMISSION);
        }
    }

    /**
     * Second step. With storage granted, the upgrade check runs before the chain moves on to SMS.
     */
    public void requestStoragePermission() {
        boolean hasStoragePerm = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasStoragePerm) {
            UpgradeManager.getInstance().requestUpgradeInfo(this, false, true);
            requestSmsPermission();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_PERMISSION);
        }
    }

    private boolean hasPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Continues the chain from each request. Only a phone-state denial stops it; a storage or SMS
     * denial still moves on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_STATE_PERMISSION:
                // Only the first result is checked. An empty array, as on a cancelled request,
                // counts as denied.
                boolean permSuccess = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (permSuccess) {
                    // Subscribers are told that phone state became available before the account is
                    // saved again.
                    EventBus.getDefault().post(new PermissionItem(Manifest.permission.READ_PHONE_STATE));
                    requestStoragePermission();
                    AccountStore.saveAccount();
                } else {
                    ToastUtils.showToastRes(R.string.permission_hint);
                    // Without phone-state permission the activity closes after a hint toast.
                    finish();
                }
                break;
            case REQUEST_STORAGE_PERMISSION:
                boolean storageGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (storageGranted) {
                    UpgradeManager.getInstance().requestUpgradeInfo(this, false, true);
                }
                // The SMS step runs whether storage was granted or not, so the upgrade check is
                // skipped only on denial.
                requestSmsPermission();
                break;
            case REQUEST_SMS_PERMISSION:
                boolean smsPermSuccess = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (smsPermSuccess) {
                    SmsSyncManager.getInstance().registerObserver();
                }
                // The version dialog and the calendar refresh run after the SMS answer, whatever
                // it was.
                if (needVersionGuide) {
                    showVersionDialog();
                }
                refreshCalendar();
                break;
            default:
                break;
        }
    }

    /**
     * Leaving closes the activity, while continuing saves the agreement as read and starts the
     * permission chain. The dialog cannot be dismissed by touching outside it or by back.
     */
    private void showLegalDialog() {
        if (mDialog == null || !mDialog.isShowing()) {
            View contentView = View.inflate(this, R.layout.legal_tips_dialog, null);
            TextView out = (TextView) contentView.findViewById(R.id.out);
            TextView goon = (TextView) contentView.findViewById(R.id.goon);
            TextView read_legal = (TextView) contentView.findViewById(R.id.read_legal);
            read_legal.setText(Html.fromHtml(getString(R.string.read_legal)));
            read_legal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the bundled agreement page from the app assets in the in-app browser
                    // screen.
                    PlayActivity.launch(MainActivity.this, "file:////android_asset/legal/legal.html", getString(R
                            .string.legal_agreement));
                }
            });
            out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    finish();
                }
            });
            goon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    SharedPrefs.put(PREF_UNREAD_LEGAL_AGREEMENT, false);
                    requestPhoneStatePermission();
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(contentView);
            mDialog = builder.create();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setOnKeyListener(dialogKeyListener);
            mDialog.show();
        }
    }

    /**
     * The version guide is marked read as soon as the dialog is shown, so it appears at most once
     * even if the user ignores it.
     */
    private void showVersionDialog() {
        if (mDialog == null || !mDialog.isShowing()) {
            SharedPrefs.put(PREF_UNREAD_VERSION_GUIDE, false);
            View contentView = View.inflate(this, R.layout.version_tips_dialog, null);
            TextView version = (TextView) contentView.findViewById(R.id.version);
            version.setText("2.0.5.02");
            TextView cancelBtn = (TextView) contentView.findViewById(R.id.cancel);
            TextView readBtn = (TextView) contentView.findViewById(R.id.read);
            readBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    // Opening the release notes also closes the dialog and records a click event
                    // tagged with the main-screen source.
                    PlayActivity.launch(MainActivity.this, "http://picture.cdn.example/starcalendar/topic/release20190624.html",
                            String.format(getString(R.string.version_title), "2.0.5.02"));
                    EventTracker.with("VersionWizzardClk", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("from", getString(R.string.version_activity_from_main)).send();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(contentView);
            mDialog = builder.create();
            // Unlike the legal dialog, this one can be dismissed by touching outside it.
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    /**
     * Restarts the activity when the calendar day differs from the one recorded in initData. It
     * skips while paused or while App reports being resumed.
     */
    private BroadcastReceiver dateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (App.isAppResumed() || isPaused) {
                return;
            }
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;//0开始
            int day = c.get(Calendar.DAY_OF_MONTH);
            if (MainActivity.this.year != year || MainActivity.this.month != month
                    || MainActivity.this.currentDay != day) {
                finish();
                startMainActivity(MainActivity.this);
            }
        }
    };
    /**
     * Used only by the legal dialog. It consumes back events with a repeat count of 0, so back
     * cannot close the dialog; other keys get default handling.
     */
    DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { //按返回键

                return true;

            } else {

                return false; //默认返回 false
            }
        }

    };


    @Override
    protected void onPause() {
        super.onPause();
        // Lets the date receiver skip broadcasts while the activity is in the background. onResume
        // checks the date itself.
        isPaused = true;
    }

    /**
     * The same list object is handed to each TabPagerAdapter, so clearing or filling it changes
     * what the current adapter returns.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public int getInsetTop() {
        return mContainer.getInsetTop();
    }

    public Rect getInsetRect() {
        return mContainer.getInset();
    }

    /**
     * Five-page layout for mode -1: calendar, headline, game, remind and mine. The game tab is
     * shown with game icons, and every tab uses the calendar primary color.
     */
    private void setupFixedTabs() {
        StatusBarUtils.setLightMode(this, true);
        RecommendPageCache.getInstance().clear();
        fragments.add(CalendarFragment.newInstance());
        fragments.add(HeadlineFragment.newInstance());
        fragments.add(GameFragment.newInstance());
        fragments.add(RemindFragment.newInstance());
        fragments.add(MineToolsFragment.newInstance());
        Drawable tabIcon = getDrawable(R.drawable.ic_home_info);
        Drawable tabSelectedIcon = getDrawable(R.drawable.ic_home_info_selected);
        int tabColor = getResources().getColor(R.color.calendar_primary);
        bottomTab2.setTextIconColor(tabColor);
        bottomTab2.setText(getString(R.string.information));
        bottomTab2.setIcons(tabIcon, tabSelectedIcon);
        bottomTab2.invalidate();
        bottomTab1.setTextIconColor(tabColor);
        bottomTab3.setTextIconColor(tabColor);
        bottomTab4.setTextIconColor(tabColor);

        Drawable gameIcon = getDrawable(R.drawable.ic_home_game);
        Drawable gameSelectedIcon = getDrawable(R.drawable.ic_home_game_selected);
        bottomTabGame.setTextIconColor(tabColor);
        bottomTabGame.setText(getString(R.string.game));
        bottomTabGame.setIcons(gameIcon, gameSelectedIcon);
        bottomTabGame.invalidate();

        bottomTab1.setIconSelected(getDrawable(R.drawable.ic_home_calendar_selected));
        bottomTab3.setIconSelected(getDrawable(R.drawable.ic_home_remind_selected));
        bottomTab4.setIconSelected(getDrawable(R.drawable.ic_home_mine_selected));

        // The adapter is built after the list is filled. setOffscreenPageLimit(fragments.size())
        // keeps every page alive, so switching tabs does not recreate pages.
        pagerAdapter = new TabPagerAdapter(getFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setScanScroll(false);
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setPadding(0, 0, 0, bottomPaddingPx);
        divider.setVisibility(View.VISIBLE);
        mIndicator.setVisibility(View.VISIBLE);
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * Rebuilds all pages for the stored mode. It detaches the adapter, clears the shared list,
     * fills it per mode, restyles the tabs and then selects a first tab.
     */
    public void initViewPager() {
        mMode = AccountSettings.getCalendarMode();
        // The adapter is detached before the shared list is cleared, so the pager never reads a
        // list that is empty or half built.
        mViewPager.setAdapter(null);
        fragments.clear();
        // Clearing before adding keeps exactly one registration of this activity after repeated
        // rebuilds.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(this);
        // The fifth tab is shown only in the two package types that add a discover or headline
        // page. In other packages modes 0 and 2 to 5 build four pages.
        if (AccountSettings.isStarCalendarPackage() || AccountSettings.isVariantPackage()) {
            bottomTabGame.setVisibility(View.VISIBLE);
        } else {
            bottomTabGame.setVisibility(View.GONE);
        }
        // Mode 0 builds calendar, recommend, optional discover or headline, remind and mine, then
        // styles page 1 as a recommend tab.
        if (mMode == 0) {
            StatusBarUtils.setLightMode(this, false);
            RecommendPageCache.getInstance().clear();
            fragments.add(CalendarFragment.newInstance());
            fragments.add(RecommendFragment.newInstance());
            if (AccountSettings.isStarCalendarPackage()) {
                fragments.add(DiscoverFragment.newInstance());
            } else if (AccountSettings.isVariantPackage()) {
                fragments.add(HeadlineFragment.newInstance());
            }
            fragments.add(RemindFragment.newInstance());
            fragments.add(MineToolsFragment.newInstance());
            Drawable tabIcon = getDrawable(R.drawable.ic_home_follow);
            Drawable tabSelectedIcon = getDrawable(isLetvBuild ? R.drawable.ic_home_follow_selected_letv
                    : R.drawable.ic_home_follow_selected);
            int tabColor = isLetvBuild ? getResources().getColor(R.color.star_calendar_primary_color) :
                    getResources().getColor(R.color.calendar_primary);
            bottomTab2.setTextIconColor(tabColor);
            bottomTab2.setText(getString(R.string.recommend));
            bottomTab2.setIcons(tabIcon, tabSelectedIcon);
            bottomTab2.invalidate();
            bottomTab1.setTextIconColor(tabColor);
            bottomTab3.setTextIconColor(tabColor);
            bottomTab4.setTextIconColor(tabColor);

            Drawable discoverIcon = getDrawable(R.drawable.ic_home_discover);
            Drawable discoverSelectedIcon = getDrawable(isLetvBuild ? R.drawable.ic_home_discover_letv_selected :
                    R.drawable.ic_home_discover_selected);
            bottomTabGame.setTextIconColor(tabColor);
            bottomTabGame.setText(getString(R.string.discover));
            bottomTabGame.setIcons(discoverIcon, discoverSelectedIcon);

            bottomTab1.setIconSelected(getDrawable(isLetvBuild ? R.drawable.ic_home_calendar_letv_selected :
                    R.drawable.ic_home_calendar_selected));
            bottomTab3.setIconSelected(getDrawable(isLetvBuild ? R.drawable.ic_home_remind_letv_selected :
                    R.drawable.ic_home_remind_selected));
            bottomTab4.setIconSelected(getDrawable(isLetvBuild ? R.drawable.ic_home_mine_letv_selected :
                    R.drawable.ic_home_mine_selected));

            pagerAdapter = new TabPagerAdapter(getFragmentManager(), fragments);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setScanScroll(false);
            mViewPager.setOffscreenPageLimit(fragments.size());
            mViewPager.setPadding(0, 0, 0, bottomPaddingPx);
            divider.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mViewPager);
            // The literal comparison is always true, so the dot on tab 2 shows until
            // onPageSelected stores false.
            if (SharedPrefs.getBoolean(PREF_FIRST_STAR_CLOCK_GUIDE, "withclock".equalsIgnoreCase("withclock"))) {
                mIndicator.getTabView(2).showDot();
            }
        } else if (mMode == 1) {
            StatusBarUtils.setLightMode(this, false);
            RecommendPageCache.getInstance().clear();
            fragments.add(ElderCalendarFragment.newInstance());
            pagerAdapter = new TabPagerAdapter(getFragmentManager(), fragments);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setScanScroll(false);
            mViewPager.setOffscreenPageLimit(fragments.size());
            mViewPager.setPadding(0, 0, 0, 0);
            divider.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mIndicator.setViewPager(null);
        } else if (mMode == 2) {
            StatusBarUtils.setLightMode(this, false);
            RecommendPageCache.getInstance().clear();
            fragments.add(CalendarFragment.newInstance());
            fragments.add(WeatherContainerFragment.newInstance(false));
            if (AccountSettings.isStarCalendarPackage()) {
                fragments.add(DiscoverFragment.newInstance());
            } else if (AccountSettings.isVariantPackage()) {
                fragments.add(HeadlineFragment.newInstance());
            }
            fragments.add(RemindFragment.newInstance());
            fragments.add(MineToolsFragment.newInstance());
            Drawable tabIcon = getDrawable(R.drawable.ic_weather_tab);
            Drawable tabSelectedIcon = getDrawable(R.drawable.ic_weather_tab_selected);
            Drawable tabSelectedRedIcon = getDrawable(R.drawable.ic_weather_tab_selected_red);
            int red = getResources().getColor(R.color.weather_main_color);
            bottomTab2.setTextIconColor(red);
            bottomTab2.setText(getString(R.string.weather));
            bottomTab2.setIcons(tabIcon, tabSelectedIcon);
            bottomTab2.invalidate();
            bottomTab1.setTextIconColor(red);
            bottomTab3.setTextIconColor(red);
            bottomTab4.setTextIconColor(red);
            Drawable discoverIcon = getDrawable(R.drawable.ic_home_discover);
            Drawable discoverSelectedIcon = getDrawable(R.drawable.ic_home_discover_weather_selected);
            bottomTabGame.setTextIconColor(red);
            bottomTabGame.setText(getString(R.string.discover));
            bottomTabGame.setIcons(discoverIcon, discoverSelectedIcon);
            bottomTab1.setIconSelected(getDrawable(R.drawable.ic_weather_tab_calendar));
            bottomTab3.setIconSelected(getDrawable(R.drawable.ic_weather_tab_remind));
            bottomTab4.setIconSelected(getDrawable(R.drawable.ic_weather_tab_mine));
            pagerAdapter = new TabPagerAdapter(getFragmentManager(), fragments);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setScanScroll(false);
            mViewPager.setOffscreenPageLimit(fragments.size());
            mViewPager.setPadding(0, 0, 0, bottomPaddingPx);
            divider.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mViewPager);
            if (SharedPrefs.getBoolean(PREF_FIRST_STAR_CLOCK_GUIDE, "withclock".equalsIgnoreCase("withclock"))) {
                mIndicator.getTabView(2).showDot();
            }
        } else if (mMode == 3) {
            StatusBarUtils.setLightMode(this, false);
            RecommendPageCache.getInstance().clear();
            fragments.add(AlmanacCalendarFragment.newInstance());
            fragments.add(AlmanacFragment.newInstance());
            if (AccountSettings.isStarCalendarPackage()) {
                fragments.add(DiscoverFragment.newInstance());
            } else if (AccountSettings.isVariantPackage()) {
                fragments.add(HeadlineFragment.newInstance());
            }
            fragments.add(RemindFragment.newInstance());
            fragments.add(MineToolsFragment.newInstance());
            pagerAdapter = new TabPagerAdapter(getFragmentManager(), fragments);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setScanScroll(false);
            mViewPager.setOffscreenPageLimit(fragments.size());
            mViewPager.setPadding(0, 0, 0, bottomPaddingPx);
            divider.setVisibility(View.VISIBLE);
            int tabColor = 0xffffad02;
            bottomTab1.setTextIconColor(tabColor);
            bottomTab2.setTextIconColor(tabColor);
            bottomTab3.setTextIconColor(tabColor);
            bottomTab4.setTextIconColor(tabColor);
            bottomTab2.setText(getString(R.string.almanac));
            bottomTab2.setIcons(getDrawable(R.drawable.ic_almanac_tab_almanac_normal),
                    getDrawable(R.drawable.ic_almanac_tab_almanac));
            bottomTab2.invalidate();
            Drawable discoverIcon = getDrawable(R.drawable.ic_home_discover);
            Drawable discoverSelectedIcon = getDrawable(R.drawable.ic_home_discover_almanac_selected);
            bottomTabGame.setTextIconColor(tabColor);
            bottomTabGame.setText(getString(R.string.discover));
            bottomTabGame.setIcons(discoverIcon, discoverSelectedIcon);
            bottomTab1.setIconSelected(getDrawable(R.drawable.ic_almanac_tab_calendar));
            bottomTab3.setIconSelected(getDrawable(R.drawable.ic_almanac_tab_remind));
            bottomTab4.setIconSelected(getDrawable(R.drawable.ic_almanac_tab_mine));
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mViewPager);
        } else if (mMode == 4) {
            StatusBarUtils.setLightMode(this, false);
            RecommendPageCache.getInstance().clear();
            fragments.add(ConstellationCalendarFragment.newInstance());
            fragments.add(ConstellationDetailFragment.newInstance());
            if (AccountSettings.isStarCalendarPackage()) {
                fragments.add(DiscoverFragment.newInstance());
            } else if (AccountSettings.isVariantPackage()) {
                fragments.add(HeadlineFragment.newInstance());
            }
            fragments.add(RemindFragment.newInstance());
            fragments.add(MineToolsFragment.newInstance());
            pagerAdapter = new TabPagerAdapter(getFragmentManager(), fragments);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setScanScroll(false);
            mViewPager.setOffscreenPageLimit(fragments.size());
            mViewPager.setPadding(0, 0, 0, bottomPaddingPx);
            divider.setVisibility(View.VISIBLE);
            int tabColor = 0xff7577ff;
            bottomTab1.setTextIconColor(tabColor);
            bottomTab2.setTextIconColor(tabColor);
            bottomTab3.setTextIconColor(tabColor);
            bottomTab4.setTextIconColor(tabColor);
            bottomTab2.setText(getString(R.string.constellation));
            bottomTab2.setIcons(getDrawable(R.drawable.ic_constellation_tab_normal),
                    getDrawable(R.drawable.ic_constellation_tab));
            bottomTab2.invalidate();
            Drawable discoverIcon = getDrawable(R.drawable.ic_home_discover);
            Drawable discoverSelectedIcon = getDrawable(R.drawable.ic_home_discover_constellation_selected);
            bottomTabGame.setTextIconColor(tabColor);
            bottomTabGame.setText(getString(R.string.discover));
            bottomTabGame.setIcons(discoverIcon, discoverSelectedIcon);

            bottomTab1.setIconSelected(getDrawable(R.drawable.ic_constellation_tab_calendar));
            bottomTab3.setIconSelected(getDrawable(R.drawable.ic_constellation_tab_remind));
            bottomTab4.setIconSelected(getDrawable(R.drawable.ic_constellation_tab_mine));

            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mViewPager);
        } else if (mMode == 5) {
            StatusBarUtils.setLightMode(this, false);
            RecommendPageCache.getInstance().clear();
            fragments.add(FemaleCalendarFragment.newInstance());
            fragments.add(FemaleAnalyseFragment.newInstance());
            if (AccountSettings.isStarCalendarPackage()) {
                fragments.add(DiscoverFragment.newInstance());
            } else if (AccountSettings.isVariantPackage()) {
                fragments.add(HeadlineFragment.newInstance());
            }
            fragments.add(FemaleRemindFragment.newInstance());
            fragments.add(MineToolsFragment.newInstance());
            pagerAdapter = new TabPagerAdapter(getFragmentManager(), fragments);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setScanScroll(false);
            mViewPager.setOffscreenPageLimit(fragments.size());
            mViewPager.setPadding(0, 0, 0, bottomPaddingPx);
            divider.setVisibility(View.VISIBLE);
            int tabColor = getColor(R.color.female_color_3);
            bottomTab1.setTextIconColor(tabColor);
            bottomTab2.setTextIconColor(tabColor);
            bottomTab3.setTextIconColor(tabColor);
            bottomTab4.setTextIconColor(tabColor);
            bottomTab2.setText(getString(R.string.female_analyse));
            bottomTab2.setIcons(getDrawable(R.drawable.ic_female_tab_normal),
                    getDrawable(R.drawable.ic_female_tab_selected));
            bottomTab2.invalidate();
            Drawable discoverIcon = getDrawable(R.drawable.ic_home_discover);
            Drawable discoverSelectedIcon = getDrawable(R.drawable.ic_home_discover_female_selected);
            bottomTabGame.setTextIconColor(tabColor);
            bottomTabGame.setText(getString(R.string.discover));
            bottomTabGame.setIcons(discoverIcon, discoverSelectedIcon);

            bottomTab1.setIconSelected(getDrawable(R.drawable.ic_female_tab_calendar));
            bottomTab3.setIconSelected(getDrawable(R.drawable.ic_female_tab_remind));
            bottomTab4.setIconSelected(getDrawable(R.drawable.ic_female_tab_mine));

            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mViewPager);

        } else if (mMode == -1) {
            setupFixedTabs();
        }
        // A pending news request opens the news page; otherwise the calendar tab is clicked so
        // every rebuild starts on the first page.
        if (openNewsTab) {
            restoreTabPosition();
        } else {
            bottomTab1.performClick();
        }


        // Example: mode 0 reports tabTitles entry 1 and mode -1 reports entry 0.
        EventTracker.with("CanlExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("tab", tabTitles.getString(mMode + 1)).send();
    }

    /**
     * Clicks the calendar tab so the indicator and the pager move together, instead of setting the
     * pager item directly.
     */
    private void returnToCalendarTab() {
        if (mViewPager.getCurrentItem() != 0) {
            bottomTab1.performClick();
        }
    }

    /**
     * Out-of-range indexes become 0. Only index 1 leads to a click, and only when it is not
     * already current, so other indexes do nothing.
     */
    public void selectTab(int tabIndex) {
        int index;
        if (tabIndex < 0 || tabIndex > 3) {
            index = 0;
        } else {
            index = tabIndex;
        }
        if (currentTabPosition != index && index == 1) {
            bottomTab2.performClick();
        }
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Tapping the calendar tab while it is already current opens the mode mask with a bottom
     * source. currentTabPosition is then updated for the next tap.
     */
    @Override
    public void onTabSelected(int index) {
        if (currentTabPosition == 0 && index == 0) {
            showModeSelectMask("bottom");
        }
        currentTabPosition = index;
        if (index == 1) {
            if (mMode == 3) {
                EventTracker.with("ListHuangliExp", TrackingConstants.EventTypeNames.EXPOSE)
                        .addProp("from", "择吉日历底部黄历tab").send();
            } else if (mMode == 2) {
                EventTracker.with("HomeWeatherExp", TrackingConstants.EventTypeNames.EXPOSE)
                        .addProp("from", "天气日历底部天气tab").send();
            } else if (mMode == 4) {
                EventTracker.with("ListConstellationExp", TrackingConstants.EventTypeNames.EXPOSE)
                        .addProp("from", "星座日历底部星座tab").send();
            } else if (mMode == 5) {
                EventTracker.with("CalGirlDataExp", TrackingConstants.EventTypeNames.EXPOSE)
                        .addProp("from", "女生日历底部分析tab").send();
            }
        }
        // The remind page sits at index 3 in the star-calendar package, where a discover page
        // comes before it, and at index 2 otherwise.
        if (AccountSettings.isStarCalendarPackage()) {
            if (index == 3) {
                EventTracker.with("CalGirlRemindExp", TrackingConstants.EventTypeNames.EXPOSE).send();
            }
        } else {
            if (index == 2) {
                EventTracker.with("CalGirlRemindExp", TrackingConstants.EventTypeNames.EXPOSE).send();
            }
        }
    }

    /**
     * The mask view is inflated once and reused, and it is added only if it has no parent. An
     * empty argument list tracks the call as coming from the top, and any argument as coming from
     * the bottom.
     */
    public void showModeSelectMask(String... from) {
        if (modeSelectMaskView == null) {
            modeSelectMaskView = (ModeSelectMaskView) getLayoutInflater().inflate(R.layout.mode_setting_guide_layout,
                    mContainer, false);
            modeSelectMaskView.setTag(MODE_VIEW_TAG);
        }
        // The mode is set on every show, because the mask may have been inflated under an earlier
        // mode.
        modeSelectMaskView.setMode(mMode);
        InsettableLayout.LayoutParams layoutParams = new InsettableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.keepTopMargin = true;
        if (modeSelectMaskView.getParent() == null) {
            mContainer.addView(modeSelectMaskView, layoutParams);
        }
        if (from.length == 0) {
            EventTracker.with("HomePcalExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp("from", tabTitles.getString(mMode + 1) + "顶部")
                    .send();
        } else {
            EventTracker.with("HomePcalExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp("from", tabTitles.getString(mMode + 1) + "底部")
                    .send();
        }
    }

    public InsettableLayout getContainer() {
        return mContainer;
    }

    /**
     * Serves pages from the shared fragments list by position.
     */
    private static class TabPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> mFragments;

        TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            // Pops the back stack of the fragment manager each time an adapter is created, which
            // happens on every rebuild.
            fm.popBackStack();
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and re-add every page when the data set changes,
            // so a rebuilt list never keeps stale fragments.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no adapter state, so the pages are not restored from saved
            // state.
            return null;
        }
    }

    private void updateStatusBar(boolean isCalendarFragment) {
    }

    /**
     * Notifies the weather page that it is showing. The instanceof check makes this a no-op in
     * every mode except 2.
     */
    private void enterWeatherTab() {
        if (fragments != null && fragments.size() > 1
                && fragments.get(1) instanceof WeatherContainerFragment) {
            ((WeatherContainerFragment) fragments.get(1)).onShown();
        }
    }

    private void exitWeatherTab() {
        if (fragments != null && fragments.size() > 1
                && fragments.get(1) instanceof WeatherContainerFragment) {
            ((WeatherContainerFragment) fragments.get(1)).onTabExit();
        }
    }

    /**
     * The mine page is taken from the last position, which holds in every layout that has one,
     * whether it has four or five pages.
     */
    private void refreshMineFragment() {
        if (fragments != null && fragments.size() > 0
                && fragments.get(fragments.size() - 1) instanceof MineToolsFragment) {
            ((MineToolsFragment) fragments.get(fragments.size() - 1)).refreshPresenter();
        }
    }

    /**
     * Opens the female settings screen and marks a mode change as pending, which onNewIntent uses
     * to take off the mask.
     */
    public void openFemaleSettings() {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setClass(this, FemaleSetting.class);
        startActivity(intent);
        waitingModeChange = true;
    }

    /**
     * Skipped once the guide key exists in preferences with any value, and always in mode 1, where
     * the bar is hidden. Posting waits until bottomTab1 is laid out so the mask can find its
     * position.
     */
    public void showHomeGuide() {
        if (SharedPrefs.contains2(PREF_MODE_GUIDE_SHOWN)
                || mMode == 1) {
            return;
        }
        bottomTab1.post(new Runnable() {
            @Override
            public void run() {
                new LeftBottomMaskView(MainActivity.this).setTargetView(bottomTab1);
            }
        });
    }

    /**
     * Passes weather data to the first page, casting it by mode. The default branch covers modes
     * 0, 2 and -1, which all put a CalendarFragment first.
     */
    public void setWeatherDetail(WeatherDetailDTO dto) {
        switch (mMode) {
            case 1:
                ((ElderCalendarFragment) fragments.get(0)).updateWeather(dto);
                break;
            case 3:
                ((AlmanacCalendarFragment) fragments.get(0)).setWeatherDetail(dto, WeatherHelper.getCityName());
                break;
            case 4:
                ((ConstellationCalendarFragment) fragments.get(0)).showWeatherDetail(dto);
                break;
            case 5:
                ((FemaleCalendarFragment) fragments.get(0)).setWeatherDetail(dto);
                break;
            default:
                ((CalendarFragment) fragments.get(0)).setWeatherData(dto);
                break;
        }
    }

    public void restoreTabPosition() {
        // 老年模式不显示底部导航栏，因此前置判断
        if (mMode != 1) {
            // Mode -1 opens page 1, its headline page. A five-page layout opens page 2, its
            // discover or headline page, and a four-page layout keeps the current tab. Mode 1
            // leaves openNewsTab set.
            if (mMode == -1) {
                mIndicator.setTabCurrenItem(1);
            } else if (fragments.size() == 5) {
                mIndicator.setTabCurrenItem(2);
            }
            openNewsTab = false;
        }
    }
}
