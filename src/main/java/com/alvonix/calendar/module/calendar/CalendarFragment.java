/*
 * Runs the calendar home screen, which has a collapsible month, week and year calendar above a
 * RecyclerView of cards held by a SectionedRecyclerViewAdapter. bindUI sizes the toolbar, wires
 * the calendar listeners and registers on EventBus. initData creates every card section, adds the
 * head sections for the current mode, and then starts loadCalendarData once READ_PHONE_STATE is
 * granted. Data moves in one loop: the fragment calls a getP().loadX method, the presenter answers
 * through a setX method, and that method stores the data in a section and notifies the adapter.
 * refreshSections rebuilds the subscription-driven part of the list from the OrderManager orders,
 * and EventBus subscribers reload single cards when events, follows, the account, settings or
 * subscriptions change.
 */
package com.alvonix.calendar.module.calendar;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.letv.shared.widget.LeBottomSheet;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.alvonix.calendar.R;
import com.alvonix.calendar.event.ConstellationCheckedEvent;
import com.alvonix.calendar.event.GamePunchEvent;
import com.alvonix.calendar.event.GuideMaskEvent;
import com.alvonix.calendar.event.StateChangeEvent;
import com.alvonix.calendar.event.SubscribeStateEvent;
import com.alvonix.calendar.bean.AlmanacCardAd;
import com.alvonix.calendar.bean.Constellation;
import com.alvonix.calendar.bean.Health;
import com.alvonix.calendar.bean.LaughArticle;
import com.alvonix.calendar.bean.LotteryHomeData;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.bean.ShareListInfo;
import com.alvonix.calendar.bean.TrafficRestriction;
import com.alvonix.calendar.data.CardItem;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.Festival;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.data.follow.Category;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.data.follow.Variety;
import com.alvonix.calendar.module.CalendarContract;
import com.alvonix.calendar.module.ad.banner.AdBanner;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.calendar.drink.DrinkDataManager;
import com.alvonix.calendar.module.calendar.drink.DrinkEvent;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.weather.ApkInstaller;
import com.alvonix.calendar.module.calendar.weather.WeatherCardShareEvent;
import com.alvonix.calendar.module.calendar.weather.WeatherHelper;
import com.alvonix.calendar.module.calendar.weather.toolbar.anim.ToolbarAnimator;
import com.alvonix.calendar.module.calendar.weather.location.WeatherDataManager;
import com.alvonix.calendar.module.calendar.week.EventItem;
import com.alvonix.calendar.module.calendar.week.WeekUtils;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.follow.FollowChangeEvent;
import com.alvonix.calendar.module.game.PayResultEvent;
import com.alvonix.calendar.module.homepage.ui.view.RemindChangedEvent;
import com.alvonix.calendar.module.note.NoteEventSync;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.setting.SettingChangeEvent;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.ConstellationUtils;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.JumpHelper;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.ViewAnimations;
import com.alvonix.calendar.util.ViewMeasureUtils;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.browser.BrowserActivity;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.calendar.almanac.AlmanacDay;
import com.alvonix.calendar.module.calendar.drink.DrinkSection;
import com.alvonix.calendar.module.calendar.drink.DrinkSettingEntity;
import com.alvonix.calendar.module.calendar.festival.ConventionSection;
import com.alvonix.calendar.module.calendar.month.CalendarLayout;
import com.alvonix.calendar.module.calendar.month.CalendarView;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.taobao.TaobaoEntranceEntity;
import com.alvonix.calendar.module.calendar.traffic.TrafficRestrictionSection;
import com.alvonix.calendar.module.calendar.weather.home.HumidityEntity;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.module.calendar.weather.share.WeatherCardShareActivity;
import com.alvonix.calendar.module.calendar.week.WeekView;
import com.alvonix.calendar.module.dailytest.bean.DailyTest;
import com.alvonix.calendar.module.follow.DailyMovieSection;
import com.alvonix.calendar.module.follow.DailyStarSection;
import com.alvonix.calendar.module.follow.DailyTVSection;
import com.alvonix.calendar.module.follow.MyFollowSection;
import com.alvonix.calendar.module.follow.TVFollowedSection;
import com.alvonix.calendar.module.follow.VarietyFollowSection;
import com.alvonix.calendar.module.follow.VarietyRecommendSection;
import com.alvonix.calendar.module.game.GameOrderInfo;
import com.alvonix.calendar.module.game.GameSection;
import com.alvonix.calendar.module.lottery.LotterySection;
import com.alvonix.calendar.module.mask.ModeTipsView;
import com.alvonix.calendar.module.mine.MineSettingActivity;
import com.alvonix.calendar.module.note.ui.NoteDetailsActivity;
import com.alvonix.calendar.module.note.ui.NoteHomeActivity;
import com.alvonix.calendar.module.order.DailyTestSection;
import com.alvonix.calendar.module.order.HealthSection;
import com.alvonix.calendar.module.order.LaughSection;
import com.alvonix.calendar.module.order.OrderSquareActivity;
import com.alvonix.calendar.module.order.ShareSection;
import com.alvonix.calendar.module.remind.BirthdayActivity;
import com.alvonix.calendar.module.remind.tab.BACAddActivity;
import com.alvonix.calendar.module.remind.details.RemindDetailsActivity;
import com.alvonix.calendar.module.remind.schedule.AddScheduleActivity;
import com.alvonix.calendar.module.remind.todo.AddTodoActivity;
import com.alvonix.calendar.module.search.SearchActivity;
import com.alvonix.calendar.module.step.StepSection;
import com.alvonix.calendar.spring.SpringTravel;
import com.alvonix.calendar.widget.MenuPopup;
import com.alvonix.calendar.widget.dropdown.MenuItem2;
import com.alvonix.calendar.widget.dropdown.ViewSwitchMenu;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is itself the listener for the calendar view, the collapsing layout, the
 * view-switch menu and the more-menu popup, so every callback below arrives here directly.
 */
public class CalendarFragment extends VLazyFragment<CalendarPresenter> implements CalendarContract.IView
    , CalendarHomeView, AdBanner.AdBannerListener, CalendarLayout.OnShrinkListener, CalendarLayout.OnViewScrollListener
    , CalendarView.OnDateSelectedListener, CalendarView.OnMonthChangeListener
    , CalendarView.OnYearChangeListener, WeekView.OnEmptyViewLongPressListener
    , WeekView.OnWeekViewDateChangeListener, CalendarView.OnViewModeChangeListener, WeekView.OnEventClickListener, ViewSwitchMenu.OnViewSwitchListener, MenuPopup.MenuPopupCallback {
    /**
     * ButterKnife injects these views, and nearly every method dereferences them without a null
     * check, so they may only be used while the view exists.
     */
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.calendar_view) CalendarView mCalendarView;
    @BindView(R.id.title_solar) TextView mSolarTime;
    @BindView(R.id.title_lunar) TextView mLunarTime;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    /**
     * mCurrentItem (jump to today) and mAdItem (floating ad icon) share one toolbar slot, and
     * setCurrentDayVisible and showFloatAd decide which of the two is shown.
     */
    @BindView(R.id.current_day) ImageView mCurrentItem;
    @BindView(R.id.more_button) ImageView mMoreItem;
    @BindView(R.id.action_order) ImageView mOrderItem;
    @BindView(R.id.calendar_layout) CalendarLayout mCalendarLayout;
    @BindView(R.id.container) RelativeLayout mContainer;
    @BindView(R.id.iv_title_selected) ImageView mSelectedImg;
    @BindView(R.id.ad_item) ImageView mAdItem;
    @BindView(R.id.themeIcon) ImageView mThemeIcon;
    @BindView(R.id.toolbar_anim_layout) FrameLayout toolbarAnimContainer;

    private static final String TAG = "CalendarFragment";
    private SectionedRecyclerViewAdapter sectionAdapter;
    private FestivalSection festivalSection;
    private EventSection eventSection;
    /**
     * delayedNotifyTask is built once by scheduleNotifyTip, posted on handler, and removed from
     * that handler in onDestroyViewLazy.
     */
    private Runnable delayedTask, delayedNotifyTask;
    /**
     * isResumed gates the follow, remind and account subscribers. isVisibleHintInit stays true
     * until setVisibleHintFlag(false), so the first visibility change does not reload star-mode
     * data.
     */
    private boolean isResumed = false, isVisibleHintInit = true;
    private PopupWindow popupWindow;

    private AlmanacSection almanacSection;
    private CardServiceSection cardServiceSection;
    private MyFollowSection myFollowSection;
    private ADSection adSection;
    private HomeAdSection homeAdSection;
    private MarqueeAdSection marqueeAdSection;
    private LinearLayoutManager linearLayoutManager;
    private Dialog rightCheckDialog, notifyCheckDialog;
    /**
     * Set while a notification-permission tip is pending or shown. It blocks a second schedule,
     * and only the dialog's two buttons clear it.
     */
    private boolean notifyTipScheduled;
    private Handler handler;
    /**
     * Starts from the last persisted weather switch and is overwritten, then persisted again, by
     * loadWeather2.
     */
    private boolean weatherSwitchOn = SharedPrefs.getBoolean("last_weather_switch", false);
    private CalendarHelper locationHelper;
    /**
     * Mirrors the last argument given to setCurrentDayVisible, and showFloatAd reads it to choose
     * between the ad icon and the today button.
     */
    private boolean isDobberCanShow;
    private TVFollowedSection tvFollowedSection;
    private VarietyFollowSection varietyFollowSection;
    private WeatherSection weatherSection;
    private ConventionSection conventionSection;
    private GameSection gameSection;
    /**
     * The three mode flags come from mMode in initData: 2 is weather mode, -1 is jiyu mode and 0
     * is star mode. mMode itself is read from AccountSettings in bindUI.
     */
    private boolean isWeatherMode;
    private boolean isJiyuMode;
    private boolean isStarMode;
    /**
     * True from bindUI until loadCalendarData finishes. While it is true, onDateSelected skips the
     * scheme, card and follow reloads, so the initial date selection does not trigger them twice.
     */
    private boolean isInitializing = false;
    private int mMode;
    private ConstellationSection constellationSection;
    private TrafficRestrictionSection trafficRestrictionSection;
    private LotterySection lotterySection;
    private StepSection stepSection;

    /**
     * Formats the selected day as yyyy-MM-dd so it can be compared with a Movie's showTime string
     * in onFollowStateChange.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * There are two DailyStarSection instances. This one is added under the tag
     * "DailyStarSection", while dailyStarSection is added without a tag and removed by reference.
     */
    private DailyStarSection dailyStarRecommendSection;
    private DailyMovieSection dailyMovieSection;
    private DailyTVSection dailyTVSection;
    private VarietyRecommendSection varietyRecommendSection;
    private DailyStarSection dailyStarSection;
    private LaughSection laughSection;
    private ShareSection shareSection;
    private DailyTestSection dailyTestSection;
    private HealthSection healthSection;
    private MenuPopup moreMenu;
    private SpringTravelSection springTravelSection;
    private ModeTipsView modeTipsView;
    private ProductSection productSection;
    private DrinkSection drinkSection;

    /**
     * Keys of each per-item map that the add-menu bottom sheet reads for its icon and label.
     */
    private static final String ICON_ID_KEY = "icon_id";
    private static final String ICON_TEXT_KEY = "icon_text";
    private ViewSwitchMenu viewSwitchMenu;
    /**
     * Flipped on every title click so the arrow animation alternates between the expand and
     * collapse directions.
     */
    private boolean viewSwitchExpanded = false;

    private boolean guideMaskShown;
    private LeBottomSheet bottomSheet;

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calendar;
    }

    public void setSolarText(String text) {
        mSolarTime.setText(text);
    }

    public void setLunarText(String text) {
        mLunarTime.setText(text);
    }

    /**
     * The toolbar height is the status-bar inset plus the 52dp dimension, for example 24px + 156px
     * = 180px. The inner layout gets the inset as its top margin so its content sits below the
     * status bar. The host activity must be a MainActivity, because of the casts.
     */
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        // Set before anything can select a date, so the CalendarView callbacks fired during setup
        // see the fragment as still initializing.
        isInitializing = true;
        // This registration is paired with the unregister in onDestroyViewLazy, and every
        // @Subscribe method below depends on it.
        EventBus.getDefault().register(this);

        MainActivity activity = (MainActivity) getActivity();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mToolbar.getLayoutParams();
        params.height = activity.getInsetTop()
                + getResources().getDimensionPixelOffset(R.dimen.size_dimen_52);
        mToolbar.setLayoutParams(params);

        activity.setSupportActionBar(mToolbar);
        activity.setCalendarFragment(this);
        RelativeLayout layout = (RelativeLayout) mToolbar.findViewById(R.id.toolbar_main_layout);
        params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.topMargin = activity.getInsetTop();
        layout.setLayoutParams(params);
        // The title is blanked so the toolbar shows only the custom solar and lunar title views.
        activity.getSupportActionBar().setTitle("");

        sectionAdapter = new SectionedRecyclerViewAdapter();
        linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // With zero animation durations, the many section removals and additions done in
        // refreshSections appear at once instead of animating row by row.
        mRecyclerView.getItemAnimator().setAddDuration(0);
        mRecyclerView.getItemAnimator().setRemoveDuration(0);
        mRecyclerView.getItemAnimator().setMoveDuration(0);
        mRecyclerView.setAdapter(sectionAdapter);

        mCalendarView.setOnDateSelectedListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnEventClickListener(this);
        mCalendarView.setEmptyViewLongPressListener(this);
        mCalendarView.setOnWeekViewDateChangeListener(this);
        mCalendarView.setOnViewModeChangeListener(this);
        mCalendarLayout.setOnShrinkListener(this);
        mCalendarLayout.setOnViewScrollListener(this);

        locationHelper = new CalendarHelper(getContext());
        mMode = AccountSettings.getCalendarMode();
        // Starts with the today button hidden and the ad slot visible, which treats the initial
        // selection as today.
        setCurrentDayVisible(true);
        // Modes 2 (weather) and 0 (star) use dark toolbar backgrounds, so their toolbar icons
        // switch to white variants.
        if (mMode == 2 || mMode == 0) {
            applyIconTheme();
        }
        // Stays false until onResumeLazy, so the subscribers gated by isResumed ignore events that
        // arrive before the first resume.
        isResumed = false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter's notion of today is fixed here, before any section or data load uses it.
        getP().initToday(Calendar.getInstance());

        festivalSection = new FestivalSection(getActivity());
        eventSection = new EventSection(getActivity());
        almanacSection = new AlmanacSection(getActivity());
        cardServiceSection = new CardServiceSection(getActivity());
        myFollowSection = new MyFollowSection(getActivity(), "follow");
        tvFollowedSection = new TVFollowedSection(getActivity());
        varietyFollowSection = new VarietyFollowSection(getActivity());
        springTravelSection = new SpringTravelSection(getActivity());
        conventionSection = new ConventionSection(getActivity());
        dailyStarSection = new DailyStarSection(getActivity());
        constellationSection = new ConstellationSection(getActivity(), true);
        trafficRestrictionSection = new TrafficRestrictionSection(getActivity());
        lotterySection = new LotterySection(getActivity());
        healthSection = new HealthSection(getActivity(), 3);
        // The game card's accent colour follows the mode: the weather text colour in mode 2 and
        // the calendar primary colour otherwise.
        if (mMode == 2) {
            gameSection = new GameSection(getActivity(), true, R.color.weather_txt_color);
        } else {
            gameSection = new GameSection(getActivity(), true, R.color.calendar_primary);
        }
        stepSection = new StepSection(getActivity(), true);
        laughSection = new LaughSection(getActivity());
        shareSection = new ShareSection(getActivity());
        adSection = new ADSection(getActivity());
        weatherSection = new WeatherSection(getActivity());
        dailyTestSection = new DailyTestSection(getActivity(), false);
        homeAdSection = new HomeAdSection(getActivity());
        dailyStarRecommendSection = new DailyStarSection(getActivity());
        // Each recommendation section carries its own source label, which it passes on when its
        // items are opened.
        dailyStarRecommendSection.setSource("日历首页明星推荐");
        dailyMovieSection = new DailyMovieSection(getActivity());
        dailyMovieSection.setSource("日历首页电影推荐");
        dailyTVSection = new DailyTVSection(getActivity());
        dailyTVSection.setSource("日历首页电视剧推荐");
        varietyRecommendSection = new VarietyRecommendSection(getActivity());
        varietyRecommendSection.setSource("日历首页综艺推荐");
        marqueeAdSection = new MarqueeAdSection(getActivity());
        productSection = new ProductSection(getActivity());
        drinkSection = new DrinkSection(getActivity());

        // The adapter keeps its sections in insertion order (findSectionPosition walks them in
        // that order), so this spacer always comes first and the mode-specific head sections
        // follow it.
        sectionAdapter.addSection("EmptyMarginSection", new EmptyMarginSection());

        isWeatherMode = mMode == 2;
        isJiyuMode = mMode == -1;
        isStarMode = mMode == 0;

        // In weather mode the weather card is a fixed head section and there is no spring-travel
        // card. In the other modes the weather card is added by refreshSections only when it is
        // subscribed.
        if (isWeatherMode) {
            sectionAdapter.addSection("ConventionSection", conventionSection);
            sectionAdapter.addSection("FestivalSection", festivalSection);
            sectionAdapter.addSection("EventSection", eventSection);
            sectionAdapter.addSection("WeatherSection", weatherSection);
            weatherSection.setWeatherMode(true);
            applyWeatherTheme();
        } else {
            sectionAdapter.addSection("ConventionSection", conventionSection);
            sectionAdapter.addSection("SpringTravelSection", springTravelSection);
            sectionAdapter.addSection("FestivalSection", festivalSection);
            sectionAdapter.addSection("EventSection", eventSection);
            weatherSection.setWeatherMode(false);
            if (isStarMode) {
                applyStarTheme();
            }
        }
        // The banner ad goes last. refreshSections removes it and adds it again after the rebuilt
        // cards, so it stays at the bottom.
        addBannerSection();

        // The toolbar titles show the initially selected date before any data has loaded.
        MCalendar selectedCalendar = mCalendarView.getSelectedCalendar();
        setSolarText(getP().getSolarTitle(selectedCalendar));
        setLunarText(getP().getLunarTitle(locationHelper, selectedCalendar));
        // Either starts loadCalendarData now or leaves it to the PermissionItem event.
        checkPhonePermission();
    }

    /**
     * Starts every home-screen load for the selected date. MCalendar months are 1-based and
     * Calendar months are 0-based, so month 3 becomes Calendar.MARCH (2). The follow lists and
     * recommendations load only in star mode.
     */
    public void loadCalendarData() {
        mCalendarView.resetViews();
        MCalendar selectedCalendar = mCalendarView.getSelectedCalendar();
        Calendar calendar = CalendarUtil.toCalendar(selectedCalendar.getYear(), selectedCalendar.getMonth() - 1, selectedCalendar.getDay());
        getP().loadFloatAd();
        getP().loadSpringTravel(calendar);
        getP().loadThemeIcon();
        getP().loadHomeConfig();
        if (isStarMode) {
            getP().loadStarRecommends();
            getP().loadMovieFollows(calendar);
            getP().loadTvFollows(calendar);
            getP().loadVarietyFollows(calendar);
            getP().loadRecommends(isStarMode);
            CalendarDataManager.getInstance().syncStarFollows();
        }
        // The guide mask is requested only once a calendar_mode preference has been stored.
        if (SharedPrefs.contains("calendar_mode")) {
            getP().loadGuideMask();
        }
        getP().checkNotifyTip();
        getP().checkBootTip();
        getP().loadWeatherSwitch();
        // When enabled (the default), syncing notes into events waits 10 000 ms on the main
        // looper, so it runs after the first screen of data.
        if (SharedPrefs.getBoolean("sync_note_to_event", true)) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getP().syncNotesToEvents();
                }
            }, 1000 * 10);
        }
        getP().loadOrders();
        // The drink card's data loads only while the drink order is not hidden by the account
        // settings.
        if (!AccountSettings.shouldHideDrinkOrder()) {
            getP().loadDrinkData();
        }
        // Cleared last, so date selections made after this point run the full reload path in
        // onDateSelected.
        isInitializing = false;
    }

    /**
     * The first back press scrolls the card list to the top and consumes the event. Once the list
     * is at the top, false lets the activity handle back.
     */
    @Override
    public boolean onBackPressed() {
        boolean isTop = ViewMeasureUtils.isAtTop(mRecyclerView);
        if (!isTop) {
            mRecyclerView.smoothScrollToPosition(0);
            return true;
        }
        return false;
    }

    @Override
    public CalendarPresenter newP() {
        return createPresenter();
    }

    public CalendarPresenter createPresenter() {
        return new CalendarPresenter();
    }

    public void setSchemeDates(List<MCalendar> mCalendars) {
        mCalendarView.setSchemeDate(mCalendars);
    }

    /**
     * The icon loads at 24dp by 24dp every time, but it is shown only when isDobberCanShow is
     * true, that is, when the selected day is today. Otherwise the today button takes the slot. A
     * click tracks the ad URL and opens it in PlayActivity.
     */
    public void showFloatAd(String imgUrl, final String adUrl, final String from) {
        Log.d("Calendar_ad", "CalendarFragment initDobber() -->> isDobberCanShow = " + isDobberCanShow + " url = " + imgUrl + " adUrl = " + adUrl  + " from = " + from);
        Glide.with(getContext()).load(imgUrl)
                .apply(ImageOptions.sizedOptions(CalendarUtil.dpToPx(getActivity(), 24), CalendarUtil.dpToPx(getActivity(), 24))).into(mAdItem);
        if (!isDobberCanShow) {
            mCurrentItem.setVisibility(View.VISIBLE);
            mAdItem.setVisibility(View.GONE);
        } else {
            mCurrentItem.setVisibility(View.GONE);
            mAdItem.setVisibility(View.VISIBLE);
        }
        mAdItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.track("FoatAdClk", TrackingConstants.EventTypeNames.CLICK)
                        .put("from", adUrl).send();
                PlayActivity.start(getActivity(), adUrl, "");
            }
        });
    }

    /**
     * Hides both the today button and the ad icon, leaving the toolbar slot empty.
     */
    public void hideAdItem() {
        mCurrentItem.setVisibility(View.GONE);
        mAdItem.setVisibility(View.GONE);
    }

    /**
     * Moves the selection to today, then reloads the movie, TV and variety follow lists for that
     * date whatever the mode.
     */
    @OnClick(R.id.current_day)
    public void clickCurrentDay() {
        mCalendarView.goToToday();
        MCalendar selectedCalendar = mCalendarView.getSelectedCalendar();
        Calendar calendar = CalendarUtil.toCalendar(selectedCalendar.getYear(), selectedCalendar.getMonth() - 1, selectedCalendar.getDay());
        getP().loadMovieFollows(calendar);
        getP().loadTvFollows(calendar);
        getP().loadVarietyFollows(calendar);
    }

    /**
     * Any open popup is dismissed and dropped before a new one is built, so at most one more-menu
     * is on screen. It is anchored to the right of the more button.
     */
    @OnClick(R.id.more_button)
    public void clickMoreEvent() {
        if (moreMenu != null) {
            moreMenu.dismiss();
            moreMenu = null;
        }
        moreMenu = new MenuPopup(getActivity(), mMoreItem);
        moreMenu.getMenuInflater().inflate(R.menu.menu_calendar_home, moreMenu.getMenu());
        moreMenu.setGravity(Gravity.RIGHT);
        moreMenu.setCallback(this);
        moreMenu.setListener(new MenuPopup.MenuPopupListener() {
            @Override
            public void onDismiss(MenuPopup menuPopup) {
            }
        });
        moreMenu.show();
    }

    /**
     * Both tip flags are stored as shown, so showModeTips, which checks the female-mode flag, will
     * not show the tips again.
     */
    @OnClick(R.id.action_order)
    public void clickOrderButton() {
        removeModeTips();
        ((MainActivity) getActivity()).showModeSelect();
        SharedPrefs.put("has_show_mode_select_tips", true);
        SharedPrefs.put("has_show_female_mode_select_tips", true);
    }

    /**
     * Each item starts its screen or the add sheet. Returning false leaves the click unconsumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                SearchActivity.start(getActivity(), "首页");
                break;
            case R.id.menu_add:
                EventTracker.track("HomeAddClk", TrackingConstants.EventTypeNames.CLICK).send();
                showAddMenu();
                break;
            case R.id.menu_setting:
                MineSettingActivity.start(getActivity());
                EventTracker.track("SettingClk", TrackingConstants.EventTypeNames.EXPOSE).send();
                break;
            case R.id.menu_order:
                OrderSquareActivity.start(getActivity());
                break;
        }
        return false;
    }


    /**
     * The arrow animates from the current expanded state, and then the state flips. The menu is
     * built on first use with labels carrying the current year, month and week range. Later week
     * labels are updated through onDateChanged, and the year and month labels keep their first
     * values.
     */
    @OnClick({R.id.title_solar, R.id.iv_title_selected})
    public void showCalendarMenu() {
        mSelectedImg.startAnimation(ViewAnimations.createArrowRotation(viewSwitchExpanded));
        viewSwitchExpanded = !viewSwitchExpanded;
        if (viewSwitchMenu != null) {
            EventTracker.track("HomeViewSwitchClk", TrackingConstants.EventTypeNames.CLICK).send();
            viewSwitchMenu.show(mToolbar);
        } else {
            List<MenuItem2> data = new ArrayList<>();
            // The numeric ids are the view modes given back to onViewModeSelected: 1 for year, 0
            // for month and 2 for week.
            MenuItem2 year = new MenuItem2(getString(R.string.year_view)
                    + "(" + mCalendarView.getSelectYearStr() + ")", 1);
            MenuItem2 month = new MenuItem2(getString(R.string.month_view)
                    + "(" + mCalendarView.getSelectMonthStr() + ")", 0);
            MenuItem2 week = new MenuItem2(getString(R.string.week_view)
                    + "(" + getP().getWeekRangeTitle(mCalendarView.getSelectedCalendar()
                    , mCalendarView.getWeekStart(), getString(R.string.week_range)) + ")"
                    , 2);
            data.add(year);
            data.add(month);
            data.add(week);
            viewSwitchMenu = new ViewSwitchMenu(getContext(), data);
            viewSwitchMenu.setSelectedMode(1);
            viewSwitchMenu.setOnViewSwitchListener(this);
            viewSwitchMenu.show(mToolbar);
            EventTracker.track("HomeViewSwitchClk", TrackingConstants.EventTypeNames.CLICK).send();
        }
    }

    @Override
    public void onViewSwitchAnimate() {
        // Called while the switch menu closes, so the arrow always turns back to its collapsed
        // direction.
        mSelectedImg.startAnimation(ViewAnimations.createArrowRotation(true));
    }

    /**
     * Mode 0 shows the month view, mode 1 the year view of the selected year, and mode 2 the week
     * view. Any other value is ignored.
     */
    @Override
    public void onViewModeSelected(int mode) {
        switch (mode) {
            case 0:
                mCalendarView.switchToMonth(0);
                break;
            case 1:
                mCalendarView.showYearView(mCalendarView.getSelectedCalendar().getYear());
                break;
            case 2:
                mCalendarView.switchToWeek();
                break;
        }
    }

    @Override
    public void onMonthChanged(int year, int month) {
        Log.d(TAG, "onMonthChange: " + year + ",month = " + month);
        // After a month swipe, the today button appears only when the selected day is not today.
        setCurrentDayVisible(mCalendarView.getSelectedCalendar().isCurrentDay());
    }

    @Override
    public void onEventClick(EventItem item, RectF rectF) {
        // Type 2 events open birthday details. Note-type events are looked up in EventDao to get
        // the note id in followId. Every other type opens the generic reminder details.
        if (item.getEventType() == 2) {
            BirthdayActivity.start(getActivity(), BirthdayActivity.TYPE_DETAILS, item.getId(), null);
        } else if (item.getEventType() == NoteEventSync.EVENT_TYPE_NOTE) {
            Event event = EventDao.getEvent(item.getId());
            NoteDetailsActivity.start(getActivity(), event.getFollowId(), null);
        } else {
            RemindDetailsActivity.start(getActivity(), item.getId());
        }
    }

    @Override
    public void onEmptyViewLongPress(Calendar date) {
        // A long press on an empty week-view slot opens schedule creation prefilled with that
        // slot's time.
        AddScheduleActivity.launchAddSchedule(getActivity(), date, false);
    }

    public void onWeekViewSelected(int weekStart) {

    }

    @Override
    public void onDateSelected(MCalendar selectedCalendar, boolean isClick) {
        Log.d(TAG, "onDateSelected() called with: calendar = [" + selectedCalendar + "], isClick = [" + isClick + "], mIsInit = " + isInitializing);
        Calendar c = CalendarUtil.toCalendar(selectedCalendar.getYear()
                , selectedCalendar.getMonth() - 1, selectedCalendar.getDay());
        getP().loadDayInfo(c);
        getP().loadEvents(c);

        if (!isToday(c)) {
            getP().onOtherDaySelected();
        }

        if (!isInitializing) {
            getP().loadSchemes(c);
            setCurrentDayVisible(selectedCalendar.isCurrentDay());
            refreshSelectedDay();
            if (isClick) {
                if (isStarMode) {
                    getP().loadMovieFollows(c);
                    getP().loadTvFollows(c);
                    getP().loadVarietyFollows(c);
                }
            }
        }
    }

    /**
     * The CalendarView's current month is 1-based, so it is lowered by one to match
     * Calendar.MONTH. For example, current month 7 becomes 6 before the comparison.
     */
    private boolean isToday(Calendar c) {
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        int toYear = mCalendarView.getCurYear();
        int toMonth = mCalendarView.getCurMonth() - 1;
        int toDay = mCalendarView.getCurDay();
        return year == toYear && month == toMonth && day == toDay;
    }

    @Override
    public void onWeekDateChange(Calendar date) {
        // The today button follows the week-view date, and the date is rebuilt as an MCalendar
        // whose fields are parsed with yyyy, MM and dd. MM gives the 1-based month that MCalendar
        // uses.
        setCurrentDayVisible(WeekUtils.isSameDay(date, Calendar.getInstance()));
        MCalendar calendar = new MCalendar();
        Date itemDate = date.getTime();
        calendar.setYear(CalendarUtil.parseDateField("yyyy", itemDate));
        calendar.setMonth(CalendarUtil.parseDateField("MM", itemDate));
        calendar.setDay(CalendarUtil.parseDateField("dd", itemDate));
        onDateChanged(calendar, mCalendarView.getWeekStart());
    }

    /**
     * Any event change reloads the date markers and the event list for the selected day. Type 13
     * events being added or changed (kinds 0 and 1) also reload the share card.
     */
    @Subscribe
    public void onEventChange(AlarmEntry change) {
        MCalendar calendar = mCalendarView.getSelectedCalendar();
        Calendar c = CalendarUtil.toCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        getP().loadSchemes(c);
        if (change.event != null && change.event.getEventType() == 13
                && (change.kind == 0 || change.kind == 1)) {
            getP().loadShare(calendar.isCurrentDay());
        }
        getP().loadEvents(c);
        // Runs after both reloads are requested, so the calendar's markers animate in together
        // with the refreshed list.
        mCalendarView.startViewAnimations();
    }

    public void onEmptyViewLongPress() {

    }

    public void setFestivals(List<Festival> festivals) {
        festivalSection.setData(festivals);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setConventions(List<Festival> conventions) {
        conventionSection.setData(conventions);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * The events always belong to the currently selected day. The list must be non-null, since its
     * size is logged first. The section receives the adapter so it can notify its own rows later.
     */
    public void showSchedule2(List<Event> remindEvent) {
        AppLog.logDebugWithTag(TAG, "showSchedule() -->>  size = " + remindEvent.size());
        MCalendar calendar = mCalendarView.getSelectedCalendar();
        Calendar date = CalendarUtil.toCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        eventSection.setEvents(remindEvent, date);
        eventSection.setAdapter(sectionAdapter);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setAlmanacDay(AlmanacDay day) {
        almanacSection.setDay(day, mCalendarView.getSelectedCalendar());
        sectionAdapter.notifyDataSetChanged();
        // An almanac exposure is tracked only when a day's almanac actually arrived.
        if (day != null) {
            EventTracker.track("CanlAlmExp", TrackingConstants.EventTypeNames.EXPOSE).send();
        }
    }

    public void setCardItems(List<CardItem> cardItems) {
        cardServiceSection.setData(cardItems);
        sectionAdapter.notifyDataSetChanged();
        // A card-square exposure is tracked only for a non-empty list, and it is labelled with the
        // current calendar mode.
        if (cardItems != null && cardItems.size() > 0) {
            EventTracker.track("CanlSquExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .put("from", TrackingConstants.calendarTypeLabel(mMode)).send();
        }
    }

    /**
     * The follows list must be non-null, because isEmpty is called before any null check. An empty
     * list hides both the header and the section, and the list is still stored.
     */
    public void setMovieFollows(List<Movie> follows) {
        myFollowSection.setHasHeader(!follows.isEmpty());
        myFollowSection.setVisible(!follows.isEmpty());
        myFollowSection.setSource("日历首页我的关注");
        myFollowSection.setData(follows);
        sectionAdapter.notifyDataSetChanged();
        if (follows != null && follows.size() > 0) {
            EventTracker.track("CanlSubExp", TrackingConstants.EventTypeNames.EXPOSE).send();
        }
    }

    /**
     * Same rule as the movie follows: an empty list hides the TV follow header and the section.
     */
    public void setTvFollows(List<TV> follows) {
        tvFollowedSection.setHasHeader(!follows.isEmpty());
        tvFollowedSection.setVisible(!follows.isEmpty());
        tvFollowedSection.setSource("日历首页我的关注");
        tvFollowedSection.setData(follows);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setVarietyFollows(List<Variety> follows) {
        varietyFollowSection.setHasHeader(!follows.isEmpty());
        varietyFollowSection.setVisible(!follows.isEmpty());
        varietyFollowSection.setSource("日历首页我的关注");
        varietyFollowSection.setData(follows);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setStarCategory(Category<Star> categories) {
        dailyStarRecommendSection.setCategory(categories);
        sectionAdapter.notifyDataSetChanged();
        EventTracker.track("HomeStarRcmdExp", TrackingConstants.EventTypeNames.EXPOSE).send();
    }

    /**
     * The category must be non-null. Its tag list may be null, which only suppresses the exposure
     * event.
     */
    public void setMovieRecommends(Category<Movie> category) {
        List<Movie> movies = category.getTags();
        dailyMovieSection.setData(movies);
        sectionAdapter.notifyDataSetChanged();
        if (movies != null && movies.size() > 0) {
            EventTracker.track("HomeMovieRcmdExp", TrackingConstants.EventTypeNames.EXPOSE).send();
        }
    }

    /**
     * Unlike the other setters, this one refreshes just the first item of the section tagged
     * DailyTVSection instead of the whole list.
     */
    public void setTvRecommends(Category<TV> category) {
        List<TV> tvs = category.getTags();
        dailyTVSection.setData(tvs);
        sectionAdapter.notifyItemChangedInSection("DailyTVSection", 0);
        if (tvs != null && tvs.size() > 0) {
            EventTracker.track("HomeTVRcmdExp", TrackingConstants.EventTypeNames.EXPOSE).send();
        }
    }

    public void setVarietyRecommends(Category<Variety> category) {
        List<Variety> tags = category.getTags();
        varietyRecommendSection.setData(tags);
        sectionAdapter.notifyDataSetChanged();
        if (tags != null && tags.size() > 0) {
            EventTracker.track("HomeShowExp", TrackingConstants.EventTypeNames.EXPOSE).send();
        }
    }

    public void setStarRecommends(List<Star> stars) {
        dailyStarSection.setData(stars);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * An argument of true means the selected day is today. The today button is then hidden and the
     * ad slot shown, and the flag is recorded for later showFloatAd calls. False does the reverse.
     */
    public void setCurrentDayVisible(boolean visible) {
        mCurrentItem.setVisibility(visible ? View.GONE : View.VISIBLE);
        isDobberCanShow = visible;
        mAdItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSpringTravel(SpringTravel st) {
        // Ignored in weather mode, because the spring-travel section is never added to the list
        // there.
        if (!isWeatherMode) {
            MCalendar calendar = mCalendarView.getSelectedCalendar();
            springTravelSection.updateTravel(calendar, st);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The sheet is built once and reused through appear. The LinkedHashMap keeps the six entries
     * in the order they were inserted, and each entry becomes a map holding an icon id and a
     * label.
     */
    public void showAddMenu() {
        if (bottomSheet != null) {
            bottomSheet.appear();
        } else {
            bottomSheet = new LeBottomSheet(getContext());
            final List<Map<String, Object>> sheetItems = new ArrayList<Map<String, Object>>();
            Map<Integer, String> items = new LinkedHashMap<>();
            items.put(R.drawable.remind_tab_schedule, getString(R.string.schedule));
            items.put(R.drawable.remind_tab_todo, getString(R.string.todo));
            items.put(R.drawable.remind_tab_birthday, getString(R.string.birthday_manager));
            items.put(R.drawable.remind_tab_anniversary, getString(R.string.anniversary));
            items.put(R.drawable.remind_tab_countdown, getString(R.string.countdown));
            items.put(R.drawable.remind_tab_note_book, getString(R.string.note_book));

            for (Map.Entry<Integer, String> entry : items.entrySet()) {
                Map<String, Object> sheetItem = new HashMap<String, Object>();
                sheetItem.put(ICON_ID_KEY, entry.getKey());
                sheetItem.put(ICON_TEXT_KEY, entry.getValue());
                sheetItems.add(sheetItem);
            }
            bottomSheet.setCancelable(true);
            bottomSheet.setStyle(getContext(), sheetItems, new String[]{ICON_ID_KEY, ICON_TEXT_KEY}, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Items are identified by their drawable id, not their position. Schedule,
                    // to-do, anniversary (3) and countdown (4) start from the selected date, and
                    // every branch closes the sheet afterwards.
                    int iconId = (Integer) sheetItems.get(position).get(ICON_ID_KEY);
                    switch (iconId) {
                        case R.drawable.remind_tab_note_book:
                            NoteHomeActivity.startWithFrom(getActivity(), "日历首页加号");
                            break;
                        case R.drawable.remind_tab_schedule:
                            AddScheduleActivity.launchAddSchedule(getActivity(), CalendarUtil.toCalendar(mCalendarView.getSelectedCalendar()));
                            break;
                        case R.drawable.remind_tab_birthday:
                            BirthdayActivity.start(getActivity(), BirthdayActivity.TYPE_ADD, -1, null, true);
                            break;
                        case R.drawable.remind_tab_anniversary:
                            BACAddActivity.start(getActivity(), CalendarUtil.toCalendar(mCalendarView.getSelectedCalendar()), 3);
                            break;
                        case R.drawable.remind_tab_countdown:
                            BACAddActivity.start(getActivity(), CalendarUtil.toCalendar(mCalendarView.getSelectedCalendar()), 4);
                            break;
                        case R.drawable.remind_tab_todo:
                            AddTodoActivity.start(getActivity(), CalendarUtil.toCalendar(mCalendarView.getSelectedCalendar()));
                            break;
                    }
                    bottomSheet.disappear();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheet.disappear();
                }
            }, null, true);
            bottomSheet.getTitle().setVisibility(View.GONE);
            bottomSheet.getBtn_cancel().setText(R.string.cancel);
            bottomSheet.appear();
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        // Teardown runs before super. The popup is dismissed, the managers flush, EventBus is
        // unregistered, the pending notification tip is removed, the presenter is released, and in
        // mode 2 the weather singletons are destroyed as well.
        if (moreMenu != null) {
            moreMenu.dismiss();
            moreMenu = null;
        }
        if (shareSection != null) {
            shareSection.destroy();
        }
        CalendarDataManager.getInstance().flush();
        OrderManager.getInstance().flush();
        EventBus.getDefault().unregister(CalendarFragment.this);
        if (delayedNotifyTask != null && handler != null) {
            handler.removeCallbacks(delayedNotifyTask);
        }
        if (gameSection != null) {
            gameSection.release();
        }
        getP().release();
        if (adSection != null) {
            adSection.destroy();
        }
        if (mMode == 2) {
            WeatherHelper.clearDailyForecast();
            ToolbarAnimator.getInstance().destroy();
            WeatherDataManager.getInstance().destroy();
        }
        DrinkDataManager.getInstance().clear();
        super.onDestroyViewLazy();
    }

    @Subscribe
    public void onFollowStateChange(FollowChangeEvent event) {
        // Acts only once resumed, with the adapter built, in star mode. Each followable type
        // reloads its own follow list, and the recommendation row showing the item is refreshed in
        // place.
        if (isResumed && sectionAdapter != null && isStarMode) {
            MCalendar calendar = mCalendarView.getSelectedCalendar();
            Calendar c = CalendarUtil.toCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
            if (event.followable instanceof Movie) {
                Calendar selected = CalendarUtil.toCalendar(calendar);
                String dataStr = dateFormat.format(selected.getTime());
                // For example, a movie with showTime 2024-05-01 reloads the follow list only when
                // the selected day formats to that same string.
                if (((Movie) event.followable).getShowTime().equals(dataStr)) {
                    //可能关注的是当天有放映信息的电影
                    getP().loadMovieFollows(c);
                }
                if (dailyMovieSection != null) {
                    int position = dailyMovieSection.indexOfFollowable(event.followable);
                    // indexOfFollowable returns a negative value when the item is not in the section, and
                    // then no row is notified.
                    if (position >= 0) {
                        sectionAdapter.notifyItemChangedInSection(dailyMovieSection, position);
                    }
                }
            } else if (event.followable instanceof TV) {
                getP().loadTvFollows(c);
                if (dailyTVSection != null) {
                    int position = dailyTVSection.indexOfFollowable(event.followable);
                    if (position >= 0) {
                        sectionAdapter.notifyItemChangedInSection(dailyTVSection, position);
                    }
                }
            } else if (event.followable instanceof Variety) {
                getP().loadVarietyFollows(c);
                if (varietyRecommendSection != null) {
                    int position = varietyRecommendSection.indexOfFollowable(event.followable);
                    if (position >= 0) {
                        sectionAdapter.notifyItemChangedInSection(varietyRecommendSection, position);
                    }
                }
            } else if (event.followable instanceof Star) {
                // A star change reloads the star recommendations, since no single row is refreshed
                // here.
                getP().loadStarRecommends();
            }
        }
    }

    @Subscribe
    public void onRemindTimeRefresh(RemindChangedEvent event) {
        // A changed reminder time can change what the follow lists show, so all three are reloaded
        // for the selected day.
        if (isResumed && isStarMode && sectionAdapter != null) {
            MCalendar calendar = mCalendarView.getSelectedCalendar();
            Calendar c = CalendarUtil.toCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
            getP().loadMovieFollows(c);
            getP().loadTvFollows(c);
            getP().loadVarietyFollows(c);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangeEvent(AccountEvent event) {
        // Login, logout and token expiry all reload the events and game info. In star mode they
        // also reload the follow lists, the recommendations and the synced star follows. Other
        // statuses are ignored.
        if (isResumed && sectionAdapter != null) {
            MCalendar calendar = mCalendarView.getSelectedCalendar();
            Calendar c = CalendarUtil.toCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
            switch (event.getStatus()) {
                case AccountEvent.STATUS_LOGIN:
                case AccountEvent.STATUS_LOGOUT:
                case AccountEvent.STATUS_TOKEN_EXPIRED:
                    if (isStarMode) {
                        getP().loadMovieFollows(c);
                        getP().loadTvFollows(c);
                        getP().loadVarietyFollows(c);
                        getP().loadRecommends(isStarMode);
                        CalendarDataManager.getInstance().syncStarFollows();
                    }
                    getP().loadEvents(c);
                    AppLog.logDebug("account change , getGameInfo");
                    getP().loadGameInfo(true);
                    break;
            }
        }
    }

    /**
     * Only acts in star mode. Follow lists and recommends reload whenever the page becomes visible
     * again. The first visibility, marked by setVisibleHintFlag(true), is skipped. isResumed is
     * left as onResumeLazy and onPauseLazy set it, true whether the page is shown or hidden, so
     * an account change made on another tab still reloads this page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isStarMode) {
            if (!isVisibleHintInit && isVisibleToUser) {
                MCalendar calendar = mCalendarView.getSelectedCalendar();
                Calendar c = CalendarUtil.toCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
                getP().loadMovieFollows(c);
                getP().loadTvFollows(c);
                getP().loadVarietyFollows(c);
                getP().loadRecommends(isStarMode);
            }
        }
    }

    /**
     * isResumed takes the user-visible hint, which is true whenever this runs; onPauseLazy sets it
     * true as well, so shown or hidden the page handles the follow and account events.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        isResumed = getUserVisibleHint();
        // Returning from the mini program reloads the drink data once, and clearing the flag keeps
        // later resumes from reloading again.
        if (DrinkDataManager.getInstance().isMiniProgramLaunched()) {
            Log.i(TAG, "onResumeLazy() -->> return from wechat");
            getP().loadDrinkData();
            DrinkDataManager.getInstance().setMiniProgramLaunched(false);
        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // Only takes effect once onResumeLazy has run.
        isResumed = true;
    }

    /**
     * The caller passes false after the first visibility, which lets setUserVisibleHint start
     * reloading.
     */
    public void setVisibleHintFlag(boolean isVisibleFirst) {
        isVisibleHintInit = isVisibleFirst;
    }

    public void showWeatherCard(String city, String weatherIconPath, int temperature, String weatherDescription) {
        // Only tracks the exposure and redraws. The weather card's content is set through
        // setWeatherDetail and setHumidity.
        AppLog.logDebugIf(true, TAG, "showWeather() -->>  ");
        EventTracker.track("HomeWeatherCardExp", TrackingConstants.EventTypeNames.EXPOSE).send();
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * The switch is stored both in the field and in preferences before location starts, so the
     * next fragment instance starts from the same value.
     */
    public void loadWeather2(boolean loadWeather) {
        AppLog.logErrorIf(true, TAG, "loadWeather() -->> loadWeather = " + loadWeather);
        weatherSwitchOn = loadWeather;
        SharedPrefs.putBoolean("last_weather_switch", weatherSwitchOn);
        getP().startLocation();
    }

    public void setThemeIcon(final JumpInfo info) {
        // A null info hides the theme icon and drops its click listener. Otherwise the image loads
        // with a placeholder, and a click follows the jump info and is tracked with the mode
        // label.
        if (info == null) {
            mThemeIcon.setVisibility(View.GONE);
            mThemeIcon.setOnClickListener(null);
        } else {
            mThemeIcon.setVisibility(View.VISIBLE);
            Glide.with(this).load(info.img)
                    .apply(ImageOptions.placeholderOptions(R.drawable.weather_today_ji_img))
                    .apply(ImageOptions.defaultOptions()).into(mThemeIcon);
            mThemeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpHelper.jump(getActivity(), info);
                    EventTracker.track("TopIconClk", TrackingConstants.EventTypeNames.CLICK)
                            .put("content", info.name)
                            .put("from", TrackingConstants.calendarTypeLabel(mMode))
                            .send();
                }
            });
        }
    }

    @Subscribe
    public void onSettingChange(SettingChangeEvent event) {
        // Only the show_events setting matters here: it reloads the selected day's event list.
        switch (event.name) {
            case "show_events":
                MCalendar calendar = mCalendarView.getSelectedCalendar();
                Calendar c = CalendarUtil.toCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
                getP().loadEvents(c);
                break;
            default:
                break;
        }
    }


    /**
     * Builds a new centred, wrap-content dialog on every call. Both buttons only cancel it, and
     * the title is filled with the settings path passed to the boot_msg format.
     */
    public void showRightCheckDialog() {
        rightCheckDialog = new Dialog(context, R.style.Right_Check_Style);
        rightCheckDialog.setContentView(R.layout.boot_right_check_dialog_layout);
        Window dialogWindow = rightCheckDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        rightCheckDialog.setCancelable(true);
        rightCheckDialog.setCanceledOnTouchOutside(true);
        rightCheckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rightCheckDialog.dismiss();
            }
        });
        rightCheckDialog.show();
        rightCheckDialog.findViewById(R.id.tip_notify_go_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightCheckDialog.cancel();
            }
        });
        rightCheckDialog.findViewById(R.id.tip_notify_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightCheckDialog.cancel();
            }
        });
        TextView title1 = (TextView) rightCheckDialog.findViewById(R.id.tip_title_1);
        title1.setText(context.getString(R.string.boot_msg, "设置-隐私授权-自启动管理"));
    }

    public void scheduleNotifyTip(final boolean check) {
        // A schedule that is still pending or showing makes later calls return at once.
        if (notifyTipScheduled) {
            return;
        }
        notifyTipScheduled = true;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The runnable is built only once, so later schedules reuse the check value captured on
        // the first call.
        if (delayedNotifyTask == null) {
            delayedNotifyTask = new Runnable() {
                @Override
                public void run() {
                    // The dialog is skipped if the context is gone or destroyed by the time the 10
                    // 000 ms delay runs out.
                    if (context == null || context.isDestroyed()) {
                        return;
                    }
                    notifyCheckDialog = new Dialog(context, R.style.Right_Check_Style);
                    notifyCheckDialog.setContentView(R.layout.notify_right_check_dialog_layout);
                    Window dialogWindow = notifyCheckDialog.getWindow();
                    dialogWindow.setGravity(Gravity.CENTER);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(lp);
                    notifyCheckDialog.setCancelable(true);
                    notifyCheckDialog.setCanceledOnTouchOutside(true);
                    notifyCheckDialog.show();
                    notifyCheckDialog.findViewById(R.id.tip_notify_go_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyCheckDialog.cancel();
                            openNotificationSettings();
                            // Only the two buttons re-arm scheduling. A dialog dismissed by back
                            // or an outside touch leaves notifyTipScheduled true.
                            notifyTipScheduled = false;
                        }
                    });
                    notifyCheckDialog.findViewById(R.id.tip_notify_cancel_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyCheckDialog.cancel();
                            notifyTipScheduled = false;
                        }
                    });
                    // The tip counts as shown once the dialog is on screen, whichever button is
                    // later pressed.
                    getP().markNotifyTipShown();
                    if (check) {
                        getP().restoreData(true);
                    }
                }
            };
        }
        handler.postDelayed(delayedNotifyTask, 10 * 1000);
    }

    private void openNotificationSettings() {
        // On Lollipop and later this opens the app's notification settings, with both the platform
        // extra keys and the app_package and app_uid keys. On KitKat it opens the app details
        // page, and otherwise the general settings. Any exception falls back to the general
        // settings.
        String packageName = context.getPackageName();
        int uid = context.getApplicationInfo().uid;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
                intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
                intent.putExtra("app_package", packageName);
                intent.putExtra("app_uid", uid);
                context.startActivity(intent);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + packageName));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }

    public void refreshGuideMask() {
        getP().loadGuideMask();
    }

    public void requestLocation(boolean manualRequest) {
        // Does nothing without a context. It requests the permission every time, and the manual
        // flag is set only for user-initiated requests.
        if (getContext() != null) {
            requestLocationPermission();
            getP().prepareLocation();
            if (manualRequest) {
                getP().setManualLocation(true);
            }
        }
    }

    public void requestLocationPermission() {
        // Request code 200 is the only case onRequestPermissionsResult handles.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                // A grant starts location and clears the manual flag. A denial shows the weather
                // card empty. The presenter is told of the result either way.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getP().startLocation();
                    getP().setManualLocation(false);
                } else {
                    // Permission Denied
                    onLocationDenied();
                }
                getP().onLocationPermissionResult();
                break;
        }
    }

    public void checkPhonePermission() {
        // When the permission is not granted, loading waits for the PermissionItem event handled
        // below.
        int readPhone = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
        if (readPhone == PackageManager.PERMISSION_GRANTED) {
            loadCalendarData();
        }
    }

    @Subscribe
    public void onPermissionEvent(PermissionItem event) {
        // Loads whenever the event arrives, so each posting runs a full loadCalendarData again.
        loadCalendarData();
    }

    @Override
    public void setViewSwitchMode(int viewMode) {
        if (viewSwitchMenu != null) {
            viewSwitchMenu.setSelectedMode(viewMode);
        }
    }

    @Override
    public void onDateChanged(MCalendar back, int offset) {
        if (viewSwitchMenu != null) {
            viewSwitchMenu.updateWeek(back, mCalendarView.getWeekStart());
        }
        setSolarText(getP().getSolarTitle(back));
        setLunarText(getP().getLunarTitle(locationHelper, back));
    }

    @Subscribe
    public void onGuideMaskEvent(GuideMaskEvent event) {
        // Type 5 also clears guideMaskShown before refreshing. Type 4 only refreshes, and other
        // types are ignored.
        if (event.type == 5) {
            guideMaskShown = false;
            refreshGuideMask();
        } else if (event.type == 4) {
            refreshGuideMask();
        }
    }


    @Override
    public void onSlideDownClick() {
        if (mMode == -1) {
            BrowserActivity.start(getActivity(), "http://static.calendar.example/daily/online/index.html", getString(R.string.jiyu_title), "soulwords", "下滑");
        } else if (mMode == 2) {//天气模式跳转到下一页
            EventTracker.track("HomeWeatherExp", TrackingConstants.EventTypeNames.EXPOSE).put("from", "天气日历首页下滑").send();
            EventBus.getDefault().post(new WeatherCardShareEvent(0));
        } else {
            if (AccountSettings.isDailyTabEnabled()) {
                ((MainActivity) getActivity()).selectTab(1);
            } else {
                BrowserActivity.start(getActivity(), "http://static.calendar.example/daily/online/index.html", getString(R.string.jiyu_title), "soulwords", "下滑");
            }
        }
    }

    @Override
    public void onDestroyView() {
        // locationHelper is dropped before the view is torn down, so any later title build would
        // have no helper.
        locationHelper = null;
        super.onDestroyView();
    }

    public void setConstellation(Constellation constellation) {
        constellationSection.setConstellation(constellation);
        // A null constellation hides the card.
        constellationSection.setVisible(constellation != null);
        sectionAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onConstellstionChecked(ConstellationCheckedEvent event) {
        //switch constellation data of the day
        getP().loadConstellation(event.constellation, mCalendarView.getSelectedCalendar().isCurrentDay());
    }

    public void setTrafficRestriction(TrafficRestriction restriction) {
        // Skipped before initData has created the section.
        if (trafficRestrictionSection != null) {
            trafficRestrictionSection.setRestriction(restriction);
            sectionAdapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent(StateChangeEvent event) {
        // Type 0 reloads the order data, type 1 the step card, and type 2 only redraws the list.
        // Other types are ignored.
        boolean isCurrentDay = mCalendarView.getSelectedCalendar().isCurrentDay();
        switch (event.type) {
            case 0:
                getP().loadOrderData("", isCurrentDay);
                break;
            case 1:
                getP().loadStep(isCurrentDay);
                break;
            case 2:
                sectionAdapter.notifyDataSetChanged();
                break;
        }
    }

    public void refreshSections() {
        // Rebuilds the subscription-driven sections: each is removed by tag, then added back in a
        // default order or in the order of the user's subscriptions, then every card loads for the
        // selected day.
        MCalendar selectedCalendar = mCalendarView.getSelectedCalendar();
        ArrayList<OrderInfo> orders = OrderManager.getInstance().getOrders();

        // In weather mode the weather card belongs to the fixed head sections and is kept.
        if (!isWeatherMode) {
            sectionAdapter.removeSection("WeatherSection");
        }
        sectionAdapter.removeSection("AlmanacSection");
        sectionAdapter.removeSection("CardServiceSection");
        sectionAdapter.removeSection("TrafficRestrictionSection");
        sectionAdapter.removeSection("ConstellationSection");
        sectionAdapter.removeSection("LotterySection");
        sectionAdapter.removeSection("HealthSection");
        sectionAdapter.removeSection("StepSection");
        sectionAdapter.removeSection("GameSection");
        sectionAdapter.removeSection("LaughSection");
        sectionAdapter.removeSection("ShareSection");
        sectionAdapter.removeSection("DailyStarSection");
        sectionAdapter.removeSection("BannerAd");
        sectionAdapter.removeSection("OrderButtonSection");
        sectionAdapter.removeSection("MarqueeAdSection");
        sectionAdapter.removeSection("HomeAdSection");
        sectionAdapter.removeSection("DailyTestSection");
        sectionAdapter.removeSection("VarietyFollowSection");
        sectionAdapter.removeSection("TVFollowedSection");
        sectionAdapter.removeSection("DailyMovieSection");
        // This instance was added without a tag, so it is removed by reference.
        sectionAdapter.removeSection(dailyStarSection);
        sectionAdapter.removeSection("VarietyRsSection");
        sectionAdapter.removeSection("MyFollowSection");
        sectionAdapter.removeSection("DailyTVSection");
        sectionAdapter.removeSection("ProductSection");
        sectionAdapter.removeSection("DrinkSection");

        // With no orders, every card appears in this default order, and the star-mode cards follow
        // the card service.
        if (orders == null || orders.size() == 0) {
            sectionAdapter.addSection("MarqueeAdSection", marqueeAdSection);
            sectionAdapter.addSection("HomeAdSection", homeAdSection);
            sectionAdapter.addSection("ProductSection", productSection);
            sectionAdapter.addSection("CardServiceSection", cardServiceSection);
            if (isStarMode) {
                addStarModeSections();
            }
            sectionAdapter.addSection("AlmanacSection", almanacSection);
            sectionAdapter.addSection("TrafficRestrictionSection", trafficRestrictionSection);
            sectionAdapter.addSection("ConstellationSection", constellationSection);
            sectionAdapter.addSection("LotterySection", lotterySection);
            sectionAdapter.addSection("HealthSection", healthSection);
            sectionAdapter.addSection("StepSection", stepSection);
            sectionAdapter.addSection("GameSection", gameSection);
            sectionAdapter.addSection("LaughSection", laughSection);
            sectionAdapter.addSection("ShareSection", shareSection);
            sectionAdapter.addSection("DailyTestSection", dailyTestSection);
            sectionAdapter.addSection("DrinkSection", drinkSection);
        } else {
            // Each order's schema picks its card, in the order of the list, and unknown schemas
            // are skipped. For example, the schemas 2, 13 and 1 give constellation, weather
            // (outside weather mode) and traffic restriction. Star-mode cards appear only when
            // schema 14 is present.
            for (int i = 0, count = orders.size(); i < count; i++) {
                switch (orders.get(i).schema) {
                    case "1":
                        sectionAdapter.addSection("TrafficRestrictionSection", trafficRestrictionSection);
                        break;
                    case "2":
                        sectionAdapter.addSection("ConstellationSection", constellationSection);
                        break;
                    case "9":
                        sectionAdapter.addSection("LotterySection", lotterySection);
                        break;
                    case "4":
                        sectionAdapter.addSection("HealthSection", healthSection);
                        break;
                    case "10":
                        sectionAdapter.addSection("StepSection", stepSection);
                        break;
                    case "11":
                        sectionAdapter.addSection("GameSection", gameSection);
                        break;
                    case "3":
                        sectionAdapter.addSection("LaughSection", laughSection);
                        break;
                    case "8":
                        sectionAdapter.addSection("ShareSection", shareSection);
                        break;
                    case "12":
                        sectionAdapter.addSection("AlmanacSection", almanacSection);
                        break;
                    case "13":
                        if (!isWeatherMode) {
                            sectionAdapter.addSection("WeatherSection", weatherSection);
                        }
                        break;
                    case "14":
                        sectionAdapter.addSection("CardServiceSection", cardServiceSection);
                        if (isStarMode) {
                            addStarModeSections();
                        }
                        break;
                    case "15":
                        sectionAdapter.addSection("DailyTestSection", dailyTestSection);
                        break;
                    case "16":
                        sectionAdapter.addSection("HomeAdSection", homeAdSection);
                        break;
                    case "17":
                        sectionAdapter.addSection("MarqueeAdSection", marqueeAdSection);
                        break;
                    case "18":
                        sectionAdapter.addSection("ProductSection", productSection);
                        break;
                    case "19":
                        sectionAdapter.addSection("DrinkSection", drinkSection);
                        break;
                    default:
                        break;
                }
            }
        }
        // The banner is re-added after the cards so it stays last, and a single notify redraws the
        // whole rebuilt list.
        addBannerSection();
        sectionAdapter.notifyDataSetChanged();

        boolean isCurrentDay = selectedCalendar.isCurrentDay();
        getP().loadAlmanac(selectedCalendar.getDateBrief());
        getP().loadCardItems();
        getP().loadHomeAd();
        getP().loadMarquee();
        getP().loadAlmanacAd();
        getP().loadTrafficRestriction(isCurrentDay);
        Calendar c= Calendar.getInstance();
        Constellation constellation;
        // A stored id of -1 means no choice has been made, so the sign comes from today's month
        // and day (month + 1 to make it 1-based), not from the selected date. Otherwise the id is
        // 1-based: id 3 reads list index 2.
        int constellationId = SharedPrefs.getInt(
                "constellation_id", -1);
        if (constellationId == -1) {
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            constellation = ConstellationUtils.getConstellation(getResources(),
                    month, day);
        } else {
            ArrayList<Constellation> list = ConstellationUtils
                    .getConstellationList(getResources());
            constellation = list.get(constellationId - 1);
        }
        // The chosen sign is stored so that refreshSelectedDay and onSubscribeStateChange reload
        // the same constellation.
        ConstellationUtils.currentConstellation = constellation;
        getP().loadConstellation(constellation, isCurrentDay);
        getP().loadLottery(isCurrentDay);
        getP().loadHealth(isCurrentDay);
        getP().loadStep(isCurrentDay);
        getP().loadLaugh(isCurrentDay);
        getP().loadShare(isCurrentDay);
        getP().loadGameInfo(isCurrentDay);
        getP().loadDailyTest(isCurrentDay);
        getP().loadTaobaoEntrance();
    }

    /** The follow and recommend cards of star mode, in their fixed order. */
    private void addStarModeSections() {
        sectionAdapter.addSection(dailyStarSection);
        sectionAdapter.addSection("VarietyFollowSection", varietyFollowSection);
        sectionAdapter.addSection("TVFollowedSection", tvFollowedSection);
        sectionAdapter.addSection("MyFollowSection", myFollowSection);
        // The tag DailyStarSection belongs to the recommendation instance, and this fixed order
        // decides where the star-mode cards sit.
        sectionAdapter.addSection("DailyStarSection", dailyStarRecommendSection);
        sectionAdapter.addSection("VarietyRsSection", varietyRecommendSection);
        sectionAdapter.addSection("DailyTVSection", dailyTVSection);
        sectionAdapter.addSection("DailyMovieSection", dailyMovieSection);
    }

    @Subscribe
    public void onSubscribeStateChange(SubscribeStateEvent event) {
        // Reloads only the card whose subscription changed, using the same schema codes as
        // refreshSections. Codes 12 to 14 and 16 to 18 have no reload here, and the constellation
        // reuses the stored sign.
        boolean isCurrentDay = mCalendarView.getSelectedCalendar().isCurrentDay();
        switch (event.order.schema) {
            case "1":
                getP().loadTrafficRestriction(isCurrentDay);
                break;
            case "2":
                getP().loadConstellation(ConstellationUtils.currentConstellation, isCurrentDay);
                break;
            case "9":
                getP().loadLottery(isCurrentDay);
                break;
            case "4":
                getP().loadHealth(isCurrentDay);
                break;
            case "10":
                getP().loadStep(isCurrentDay);
                break;
            case "3":
                getP().loadLaugh(isCurrentDay);
                break;
            case "8":
                getP().loadShare(isCurrentDay);
                break;
            case "11":
                getP().loadGameInfo(isCurrentDay);
                break;
            case "15":
                getP().loadDailyTest(isCurrentDay);
                break;
            case "19":
                getP().loadDrinkData();
                break;
            default:
                break;
        }
    }

    public void setLotteryData(LotteryHomeData lotteryHomeData) {
        lotterySection.setHomeData(lotteryHomeData);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setHealthData(ArrayList<Health> healths) {
        healthSection.setData(healths);
        // A null or empty list hides both the header and the section.
        healthSection.setHasHeader(healths != null && !healths.isEmpty());
        healthSection.setVisible(healths != null && !healths.isEmpty());
        sectionAdapter.notifyDataSetChanged();
    }

    public void setStepData(long step, long lastStep) {
        stepSection.setStepData(step, lastStep);
        // A step value of -1 means no data, which hides the card.
        stepSection.setVisible(step != -1);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setGameData(GameOrderInfo orderInfo) {
        // The previous game state is released before the new order info is applied, and a null
        // order hides the card.
        gameSection.release();
        gameSection.setOrderInfo(orderInfo);
        gameSection.setVisible(orderInfo != null);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setDailyTestData(DailyTest test) {
        // A test with a blank title is treated as absent, so it hides the card.
        if (test != null && TextUtils.isEmpty(test.title)) {
            test = null;
        }
        dailyTestSection.setDailyTest(test);
        dailyTestSection.setVisible(test != null);
        sectionAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGamePunchSuccess(GamePunchEvent event) {
        getP().loadGameInfo(true);
    }

    public void setLaughData(ArrayList<LaughArticle.Article> articles) {
        laughSection.setData(articles);
        laughSection.setVisible(articles != null && articles.size() > 0);
        sectionAdapter.notifyDataSetChanged();
    }

    public void addBannerSection() {
        // Always under the tag BannerAd, which is the tag refreshSections removes.
        sectionAdapter.addSection("BannerAd", adSection);
    }

    @Override
    public void onAdLoaded(Object data) {
        // Only the two supported native ad view types are stored. Any other object is ignored, but
        // the list is still redrawn.
        if (data instanceof NativeExpressADView) {
            adSection.setGdtAd((NativeExpressADView)data);
        } else if (data instanceof TTFeedAd) {
            adSection.setTtAd((TTFeedAd) data);
        }
        sectionAdapter.notifyDataSetChanged();
    }

    public void setShareData(ShareListInfo data) {
        // The card is hidden when data is null or both the today and future lists are empty. A
        // non-null data must carry a non-null todayShares.list.
        boolean emptyToday = data == null || (data.todayShares.list.isEmpty() && data.futureShares.isEmpty());
        shareSection.setShareInfo(data);
        shareSection.setHasHeader(!emptyToday);
        shareSection.setVisible(!emptyToday);
        sectionAdapter.notifyDataSetChanged();
    }

    public int findSectionPosition(String sectionTag) {
        // The adapter position is the sum, over the sections before the match, of their header,
        // content items and footer. For example, a first section with 1 item and no header, then
        // one with a header and 2 items, put the third section at position 4. An unknown tag
        // returns -1.
        LinkedHashMap<String, Section> sections = sectionAdapter.getSectionsMap();
        int position = 0;
        for (String tag : sections.keySet()) {
            //遍历LinkedHashMap，每个item+1遍历直到key值相等则返回position值
            Section section = sections.get(tag);
            if (sectionTag.equals(tag)) {
                return position;
            }
            if (section.hasHeader()) {
                position += 1;
            }
            position += section.getContentItemsTotal();
            if (section.hasFooter()) {
                position += 1;
            }
        }
        return -1;
    }

    @Subscribe
    public void onPayResult(PayResultEvent event) {
        int result = event.getStatus();
        AppLog.logDebug("WechatPayEvent status " + result);
        // Only status 0 reloads the game card. Other payment results change nothing.
        if (result == 0) {
            getP().loadGameInfo(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public boolean isWeatherModeEnabled() {
        // Reads the stored setting each time, so it can differ from the mMode captured in bindUI.
        return AccountSettings.isCalendarMode2();
    }

    public void setWeatherDetail(WeatherDetailDTO data, String cityName) {
        // Marks the weather card loaded, computes day or night from sunrise and sunset, and
        // refreshes the month pager. The toolbar background, picked from condition and time of
        // day, is applied and animated only while the weather mode setting is on.
        weatherSection.setLoaded(true);
        String type = data.weathercon;
        WeatherDetailDTO.AstroDTO.SunDTO time = data.astro.sunrise;
        WeatherDetailDTO.AstroDTO.SunDTO sunset = data.astro.sunset;
        int timeState = ApkInstaller.isDaytime(time, sunset);
        mCalendarView.refreshMonthPager();
        WeatherHelper.setCityName(cityName);

        if (AccountSettings.isCalendarMode2()) {
            int background = ApkInstaller.getToolbarBackground(type, timeState);
            mToolbar.setBackgroundResource(background);
            animateToolbarBackground(background);
        }

        weatherSection.setWeatherDetail(data);
        weatherSection.setLocationName(cityName);
        sectionAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrinkEvent(DrinkEvent event) {
        Log.i(TAG, "onDrinkEvent() -->>");
        if (event != null) {
            // Only TYPE_ONE reloads the drink data, and only when the drink order is not hidden.
            // The TYPE_TWO posted by onDrinkDataSuccess is therefore ignored here, which prevents
            // a reload loop.
            if (event.getType() == DrinkEvent.TYPE_ONE && !AccountSettings.shouldHideDrinkOrder()) {
                getP().loadDrinkData();
            }
        }
    }

    public void showWeatherError() {
        // The card is marked loaded with no detail, so it can show its empty state, and the
        // toolbar falls back to the default weather background.
        weatherSection.setLoaded(true);
        weatherSection.setWeatherDetail((WeatherDetailDTO) null);
        sectionAdapter.notifyDataSetChanged();
        applyWeatherToolbar();
    }

    public void onLocationDenied() {
        // Same result as showWeatherError: an empty but loaded weather card and the default
        // toolbar background.
        weatherSection.setLoaded(true);
        weatherSection.setWeatherDetail((WeatherDetailDTO) null);
        sectionAdapter.notifyDataSetChanged();
        applyWeatherToolbar();
    }

    private void applyWeatherTheme() {
        // Uses the same default background arguments as applyWeatherToolbar, together with white
        // titles and arrow and the weather week-end colour.
        int background = ApkInstaller.getToolbarBackground("01", 1);
        mToolbar.setBackgroundResource(background);
        mSolarTime.setTextColor(getResources().getColor(R.color.white));
        mLunarTime.setTextColor(getResources().getColor(R.color.white));
        mSelectedImg.setImageResource(R.drawable.ic_arrow_down_white);
        mCalendarView.setWeekBarWeekEndColor(getResources().getColor(R.color.weather_main_color));
    }

    private void applyWeatherToolbar() {
        if (isWeatherModeEnabled()) {
            int type = ApkInstaller.getToolbarBackground("01", 1);
            mToolbar.setBackgroundResource(type);
            animateToolbarBackground(type);
        }
    }

    private void animateToolbarBackground(final int background) {
        if (isWeatherModeEnabled()) {
            // A zero height means the toolbar is not laid out yet. The animator is then attached
            // on the first global layout, and the listener is removed so this happens only once.
            if (mToolbar.getHeight() == 0) {
                mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                ToolbarAnimator.getInstance().attach(mToolbar, background, toolbarAnimContainer, getActivity());
                                mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                );
            } else {
                ToolbarAnimator.getInstance().attach(mToolbar, background, toolbarAnimContainer, getActivity());
            }
        }
    }

    private void applyStarTheme() {
        mToolbar.setBackgroundResource(R.drawable.star_calendar_bg);
        mSolarTime.setTextColor(getResources().getColor(R.color.white));
        mLunarTime.setTextColor(getResources().getColor(R.color.white));
        mSelectedImg.setImageResource(R.drawable.ic_arrow_down_white);
    }

    private void applyIconTheme() {
        // The null checks allow this to run even if a toolbar icon is missing from the layout.
        if (mMoreItem != null) {
            mMoreItem.setImageResource(R.drawable.ic_menu_more_white);
        }
        if (mOrderItem != null) {
            mOrderItem.setImageResource(R.drawable.ic_mode_white);
        }
        if (mCurrentItem != null) {
            mCurrentItem.setImageResource(R.drawable.ic_weather_today);
        }
    }

    public void setHumidity(HumidityEntity entity) {
        // Humidity is shared through WeatherHelper only in weather mode, but the weather card
        // always receives it.
        if (AccountSettings.isCalendarMode2()) {
            WeatherHelper.setHumidity(entity);
        }
        weatherSection.setHumidity(entity);
        sectionAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weatherCardShare(WeatherCardShareEvent shareEvent) {
        if (shareEvent != null) {
            // Type 0 switches to tab 1. Type 1 hands the current month view to WeatherHelper
            // before opening the share screen. Type 2 refreshes the location, stopping with a
            // toast when offline and asking for permission first when it is missing.
            switch (shareEvent.getType()) {
                case 0:
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).selectTab(1);
                    }
                    break;
                case 1:
                    WeatherHelper.setMonthView(mCalendarView.getCurrentMonthView());
                    Intent intent = new Intent(context, WeatherCardShareActivity.class);
                    context.startActivity(intent);
                    break;
                case 2:
                    if (!NetworkUtil2.isNetworkAvailable()) {
                        ToastUtils.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if (!getP().hasLocationPermission()) {//需要提示打开位置信息的权限
                        requestLocationPermission();
                    } else {
                        getP().startLocation();
                    }
                    break;
            }
        }
    }

    public void refreshSelectedDay() {
        // Reloads the per-day cards for the selected date without rebuilding the sections, reusing
        // the stored constellation.
        MCalendar selectedCalendar = mCalendarView.getSelectedCalendar();
        boolean isCurrentDay = selectedCalendar.isCurrentDay();
        getP().loadAlmanac(selectedCalendar.getDateBrief());
        getP().loadTrafficRestriction(isCurrentDay);
        getP().loadConstellation(ConstellationUtils.currentConstellation, isCurrentDay);
        getP().loadLottery(isCurrentDay);
        getP().loadHealth(isCurrentDay);
        getP().loadStep(isCurrentDay);
        getP().loadLaugh(isCurrentDay);
        getP().loadShare(isCurrentDay);
        getP().loadGameInfo(isCurrentDay);
        getP().loadDailyTest(isCurrentDay);
    }

    public void setAlmanacAd(AlmanacCardAd cardAd) {
        almanacSection.setAdCard(cardAd);
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showModeTips() {
        // Shown only until the female-mode tip flag is set. The view is built once, and it is
        // placed below the status-bar inset.
        if (!SharedPrefs.getBoolean("has_show_female_mode_select_tips", false)) {
            if (modeTipsView == null) {
                modeTipsView = new ModeTipsView(getActivity());
            }
            if (getActivity() != null) {
                modeTipsView.show(((MainActivity) getActivity()).getInsetTop(), mContainer);
            }
        }
    }

    @Override
    public void removeModeTips() {
        // Removes the tips view from the container if it was ever created.
        if (modeTipsView != null) {
            mContainer.removeView(modeTipsView);
        }
    }

    public void setHomeAd(JumpInfo jumpInfo) {
        homeAdSection.setJumpInfo(jumpInfo);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setMarqueeData(ArrayList<JumpInfo> jumpInfos) {
        marqueeAdSection.setJumpInfoList(jumpInfos);
        sectionAdapter.notifyDataSetChanged();

    }

    public void setTaobaoEntrance(TaobaoEntranceEntity entity) {
        productSection.setEntrance(entity);
        sectionAdapter.notifyDataSetChanged();
    }

    public void onEmptyAction() {

    }

    public void setWeatherData(WeatherDetailDTO data) {
        // A null detail is ignored, so the weather card keeps its previous data.
        if (data != null) {
            weatherSection.setWeatherDetail(data);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    public void onDrinkDataSuccess(List<DrinkSettingEntity> drinkData) {
        Log.i(TAG, "drinkDataSuccess() -->>");
        // Successful data goes to both the card and DrinkDataManager, then TYPE_TWO is posted,
        // which onDrinkEvent does not act on.
        if (drinkData != null) {
            drinkSection.setDrinkSettings(drinkData);
            DrinkDataManager.getInstance().setDrinkSettings(drinkData);
            sectionAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new DrinkEvent(DrinkEvent.TYPE_TWO));
        }
    }

    public void onDrinkDataFail() {
        Log.i(TAG, "drinkDataFail() -->>");
    }

    public void onDrinkNoLogin() {
        Log.i(TAG, "drinkNoLogin() -->>");
        List<DrinkSettingEntity> drinkData = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        // The current time becomes minutes since midnight, for example 14:30 gives 870. Each of
        // the eight placeholder slots gets its status from DrinkDataManager for that time.
        int nowTime = hour * 60 + min;
        for (int i = 0; i < 8; i++) {
            DrinkSettingEntity data = new DrinkSettingEntity();
            data.setState(DrinkDataManager.getSlotStatus(nowTime, i));
            drinkData.add(data);
        }
        drinkSection.setLogin(false);
        drinkSection.setDrinkSettings(drinkData);
        DrinkDataManager.getInstance().setDrinkSettings(drinkData);
        sectionAdapter.notifyDataSetChanged();
    }

    public void hideDrink() {
        Log.i(TAG, "goneDrink() -->>");
        // A null setting list clears both the card's data and the manager's copy.
        drinkSection.setDrinkSettings(null);
        DrinkDataManager.getInstance().setDrinkSettings(null);
        sectionAdapter.notifyDataSetChanged();
    }
}
