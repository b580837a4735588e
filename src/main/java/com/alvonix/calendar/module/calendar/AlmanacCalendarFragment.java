/*
 * Runs an almanac-style calendar screen: a calendar view that switches between month, year and
 * week layouts, a horizontal keyword strip that sets the calendar's almanac schema, and a
 * sectioned card list below. Calendar callbacks and user actions go to a CalendarPresenter fetched
 * through getP(). Its results come back through the setter methods, and each setter updates one
 * section and calls notifyDataSetChanged on the shared sectionAdapter. bindUI runs first, then
 * initData, which builds the sections and calls loadAllData only once the phone-state permission
 * is granted; otherwise a PermissionItem event triggers it. The initializing flag, set in bindUI
 * and cleared at the end of loadAllData, keeps onDateSelected from running its heavier reloads
 * during setup.
 */
package com.alvonix.calendar.module.calendar;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.ad.banner.AdBanner;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.callback.StateListener;
import com.alvonix.calendar.module.calendar.almanac.AlmanacDay;
import com.alvonix.calendar.module.calendar.almanac.AlmanacShareActivity;
import com.alvonix.calendar.module.calendar.drink.DrinkDataManager;
import com.alvonix.calendar.module.calendar.drink.DrinkEvent;
import com.alvonix.calendar.module.calendar.drink.DrinkSection;
import com.alvonix.calendar.module.calendar.drink.DrinkSettingEntity;
import com.alvonix.calendar.module.calendar.festival.ConventionSection;
import com.alvonix.calendar.module.calendar.month.CalendarLayout;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.CalendarView;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.taobao.TaobaoEntranceEntity;
import com.alvonix.calendar.module.calendar.traffic.TrafficRestrictionSection;
import com.alvonix.calendar.module.calendar.weather.WeatherHelper;
import com.alvonix.calendar.module.calendar.weather.home.HumidityEntity;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.module.calendar.week.EventItem;
import com.alvonix.calendar.module.calendar.week.WeekView;
import com.alvonix.calendar.module.calendar.week.WeekUtils;
import com.alvonix.calendar.module.dailytest.bean.DailyTest;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.game.GameOrderInfo;
import com.alvonix.calendar.module.game.GameSection;
import com.alvonix.calendar.module.lottery.LotterySection;
import com.alvonix.calendar.module.mask.ModeTipsView;
import com.alvonix.calendar.module.mine.MineSettingActivity;
import com.alvonix.calendar.module.note.NoteEventSync;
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
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.setting.SettingChangeEvent;
import com.alvonix.calendar.module.step.StepSection;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.ConstellationUtils;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.JumpHelper;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.ViewAnimations;
import com.alvonix.calendar.util.ViewMeasureUtils;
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
 * Most of these interfaces are callbacks from views this fragment owns (calendar view, calendar
 * layout, keyword adapter, view-switch menu, more menu), so their notifications all arrive here.
 * CalendarHomeView is how the presenter hands its results back.
 */
public class AlmanacCalendarFragment extends VLazyFragment implements CalendarHomeView, StateListener, AdBanner.AdBannerListener, AlmanacKeyWordAdapter.OnKeywordClickListener,
        CalendarLayout.OnShrinkListener, CalendarLayout.OnViewScrollListener, CalendarView.OnDateSelectedListener,
        CalendarView.OnMonthChangeListener, CalendarView.OnViewModeChangeListener, CalendarView.OnYearChangeListener, WeekView.OnEventClickListener,
        WeekView.OnEmptyViewLongPressListener, WeekView.OnWeekViewDateChangeListener, ViewSwitchMenu.OnMenuActionListener, MenuPopup.MenuPopupCallback {
    private static final String TAG = "CalendarFragment";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_title_selected)
    ImageView mSelectedImg;
    @BindView(R.id.title_lunar)
    TextView mLunarTime;
    @BindView(R.id.title_solar)
    TextView mSolarTime;
    @BindView(R.id.action_more)
    ImageView mMoreItem;
    @BindView(R.id.action_order)
    ImageView mOrderItem;
    @BindView(R.id.calendar_view)
    CalendarView mCalendarView;
    @BindView(R.id.keyword_container)
    RecyclerView mKeywordContainer;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * The jump-to-today button. updateAdVisibility always gives it the opposite visibility of
     * mAdItem, so at most one of the two shows in that corner.
     */
    @BindView(R.id.current_day)
    ImageView mCurrentItem;
    @BindView(R.id.themeIcon)
    ImageView mThemeIcon;
    /**
     * The floating ad icon. showFloatAd loads its image and click target, and updateAdVisibility
     * decides whether it or the today button is visible.
     */
    @BindView(R.id.ad_item)
    ImageView mAdItem;
    @BindView(R.id.calendar_layout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.share_and_keyword)
    RelativeLayout mShareAndKeyword;
    @BindView(R.id.almanac_container)
    RelativeLayout mContainer;

    /**
     * Holds the last value given to updateAdVisibility, which is true when the selected date is
     * today. showFloatAd reads it to choose which corner icon to show after a new ad arrives.
     */
    private boolean dobberCanShow;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * One adapter holds every card section under a string key, and key insertion order is display
     * order. getSectionPosition and refreshHomeSections depend on that order.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    private AlmanacKeyWordAdapter keywordAdapter;
    /**
     * Rebuilt on every tap of the more button. The old popup is dismissed first so two menus never
     * stack.
     */
    private MenuPopup moreMenu;
    /**
     * Built lazily on the first title tap and reused afterwards. Its labels are refreshed through
     * updateTabTitlesForDate in onDateChanged, not rebuilt.
     */
    private ViewSwitchMenu viewSwitchPopup;
    /**
     * Created once by showAddMenu. Later taps only call appear() on the same sheet.
     */
    private LeBottomSheet bottomSheet;
    /**
     * Passed to the presenter to compute the lunar title text. onDestroyView sets it to null.
     */
    private CalendarHelper lunarHelper;
    /**
     * Map keys for each add-menu entry. The same two keys go to setStyle as the column names, and
     * the click handler reads the drawable id back through ICON_ID_KEY.
     */
    private static final String ICON_ID_KEY = "icon_id";
    private static final String ICON_TEXT_KEY = "icon_text";
    private boolean userHidden = false;
    private Runnable detachRunnable;
    private FestivalSection festivalSection;
    private ConventionSection conventionSection;
    private AlmanacSection almanacSection;
    private EventSection eventSection;
    private CardServiceSection cardServiceSection;
    private boolean autoRefresh = true;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Seeded from the "last_weather_switch" preference, defaulting to false. loadWeather
     * overwrites it and persists the new value under the same key.
     */
    private boolean weatherSwitch = SharedPrefs.getBoolean("last_weather_switch", false);
    private PopupWindow popupWindow;
    /**
     * Each showRightCheckDialog call or notifyRunnable run creates a new Dialog and stores it
     * here, replacing any earlier reference.
     */
    private Dialog rightCheckDialog, notifyDialog;
    /**
     * Created lazily on the main looper by showNotifyDialog. releaseResources uses it to drop
     * pending notifyRunnable posts.
     */
    private Handler handler;
    /**
     * Built once on the first showNotifyDialog call. Later calls post this same runnable, so the
     * showLocation value captured on that first call is the one every run uses.
     */
    private Runnable notifyRunnable;
    /**
     * True from bindUI until loadAllData finishes. While set, onDateSelected only updates the
     * presenter's date and events, and skips the almanac, ad-icon and card reloads.
     */
    private boolean initializing = false;
    /**
     * Each card section is created once in initData and mutated in place by the setters below.
     * refreshHomeSections detaches these objects from the adapter and re-attaches them in a new
     * order.
     */
    private WeatherSection weatherSection;
    private ConstellationSection constellationSection;
    private TrafficRestrictionSection trafficSection;
    private LotterySection lotterySection;
    private HealthSection healthSection;
    private StepSection stepSection;
    private GameSection gameSection;
    private LaughSection laughSection;
    private ShareSection shareSection;
    private DailyTestSection dailyTestSection;
    private ADSection adSection;
    private HomeAdSection homeAdSection;
    private ProductSection productSection;
    private MarqueeAdSection marqueeAdSection;
    private DrinkSection drinkSection;
    /**
     * Created on the first showModeTips call and kept afterwards. removeModeTips only detaches it
     * from mContainer.
     */
    private ModeTipsView modeTipsView;

    /**
     * The base fragment keeps this object and hands it back from getP(). Every call site here
     * casts it to CalendarPresenter, so createPresenter must keep returning that type.
     */
    @Override
    public Object newP() {
        return createPresenter();
    }

    public static AlmanacCalendarFragment newInstance() {
        return new AlmanacCalendarFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.almanac_fragment_calendar;
    }

    /**
     * Sets the solar part of the toolbar title. Called from initData and onDateChanged with text
     * the presenter formats from the selected MCalendar.
     */
    public void setSolarTime(String solarTime) {
        mSolarTime.setText(solarTime);
    }

    public void setLunarTime(String lunarTime) {
        mLunarTime.setText(lunarTime);
    }

    /**
     * Sets up views and listeners. The presenter's data is not loaded here; initData and
     * loadAllData do that.
     */
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Set before any listener is attached, so date callbacks the calendar view fires during
        // setup skip the heavy reloads in onDateSelected.
        initializing = true;
        // EventBus throws if the same subscriber registers twice, so this must stay paired with
        // the unregister in releaseResources.
        EventBus.getDefault().register(this);
        // The cast assumes the host is always MainActivity. Its insets, action bar and back-press
        // hook are all used below.
        MainActivity mainActivity = (MainActivity) getActivity();

        RelativeLayout.LayoutParams toolbarLayoutParams = (RelativeLayout.LayoutParams) mToolbar.getLayoutParams();
        // Toolbar height is the top window inset plus a fixed dimension. With a 72 px inset and a
        // 156 px dimension the toolbar is 228 px tall.
        toolbarLayoutParams.height = mainActivity.getInsetTop() + getResources().getDimensionPixelOffset(R.dimen.size_dimen_52);
        // Top padding equals the inset, so toolbar content starts below the status bar while the
        // background fills the full height.
        mToolbar.setPadding(0, mainActivity.getInsetTop(), 0, 0);
        mToolbar.setLayoutParams(toolbarLayoutParams);
        mToolbar.setBackgroundResource(R.drawable.almanac_toolbar_bg);
        // The action bar title is blanked right after, so the custom solar and lunar TextViews are
        // the only title shown.
        mainActivity.setSupportActionBar(mToolbar);
        // Routes the activity's back key to onBackPressed below, which decides whether the
        // fragment consumes it.
        mainActivity.setBackPressListener(this);
        mainActivity.getSupportActionBar().setTitle("");


        // Keywords scroll sideways in a single row.
        LinearLayoutManager keywordLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mKeywordContainer.setLayoutManager(keywordLayoutManager);
        // Adds a 12 dp gap after each keyword chip; see SpacingDecoration at the end of the class.
        mKeywordContainer.addItemDecoration(new SpacingDecoration(CalendarUtil.dpToPx(context, 12f)));
        keywordAdapter = new AlmanacKeyWordAdapter(getContext());
        keywordAdapter.setOnKeywordClickListener(this);
        mKeywordContainer.setAdapter(keywordAdapter);

        sectionAdapter = new SectionedRecyclerViewAdapter();
        linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Add, remove and move animations are zeroed. The setters call notifyDataSetChanged often,
        // and sections appear or vanish instantly instead of animating on each refresh.
        mRecyclerView.getItemAnimator().setAddDuration(0);
        mRecyclerView.getItemAnimator().setRemoveDuration(0);
        mRecyclerView.getItemAnimator().setMoveDuration(0);
        mRecyclerView.setAdapter(sectionAdapter);

        // Every calendar callback is routed back into this fragment, which forwards date changes
        // to the presenter.
        mCalendarView.setOnDateSelectedListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnEventClickListener(this);
        mCalendarView.setEmptyViewLongPressListener(this);
        mCalendarView.setOnWeekViewDateChangeListener(this);
        mCalendarView.setOnViewModeChangeListener(this);

        // onShrinkChanged is empty in this class, so shrink notifications have no effect here.
        mCalendarLayout.setOnShrinkListener(this);
        mCalendarLayout.setOnViewScrollListener(this);

        lunarHelper = new CalendarHelper(getContext());


        // The calendar starts on today, so the ad slot is shown and the today button hidden.
        updateAdVisibility(true);

        userHidden = false;
    }

    /**
     * The presenter's selected date is set to now before loadInitialData runs, so anything that
     * initial load reads for the selected date sees today.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        ((CalendarPresenter) getP()).setSelectedDate(Calendar.getInstance());
        ((CalendarPresenter) getP()).loadInitialData();

        festivalSection = new FestivalSection(getActivity());
        eventSection = new EventSection(getActivity());
        almanacSection = new AlmanacSection(getActivity());
        cardServiceSection = new CardServiceSection(getActivity());
        conventionSection = new ConventionSection(getActivity());
        constellationSection = new ConstellationSection(getActivity(), true);
        trafficSection = new TrafficRestrictionSection(getActivity());
        lotterySection = new LotterySection(getActivity());
        healthSection = new HealthSection(getActivity(), 3);
        gameSection = new GameSection(getActivity(), true, R.color.almanac_primary_color);
        stepSection = new StepSection(getActivity(), true);
        laughSection = new LaughSection(getActivity());
        shareSection = new ShareSection(getActivity());
        weatherSection = new WeatherSection(getActivity());
        dailyTestSection = new DailyTestSection(getActivity(), false);
        adSection = new ADSection(getActivity());
        marqueeAdSection = new MarqueeAdSection(getActivity());
        homeAdSection = new HomeAdSection(getActivity());
        // Only the fixed top sections are attached here, in this order. The ordered cards are
        // attached later by refreshHomeSections, and stay below these five because those are never
        // removed.
        sectionAdapter.addSection("EmptyMarginSection", new EmptyMarginSection());
        sectionAdapter.addSection("ConventionSection", conventionSection);
        sectionAdapter.addSection("FestivalSection", festivalSection);
        sectionAdapter.addSection("EventSection", eventSection);
        sectionAdapter.addSection("AlmanacSection", almanacSection);

        // Product and drink sections are created but not attached. refreshHomeSections adds them
        // when the default list or a subscription asks for them.
        productSection = new ProductSection(getActivity());
        drinkSection = new DrinkSection(getActivity());

        // The banner section goes in last so it sits under the fixed sections until
        // refreshHomeSections re-adds it at the bottom.
        addBannerSection();

        // Titles are set from the calendar view's own selected date rather than from the
        // presenter's.
        MCalendar calendar = mCalendarView.getSelectedCalendar();
        setSolarTime(((CalendarPresenter) (getP())).getSolarTitle(calendar));
        setLunarTime(((CalendarPresenter) (getP())).getLunarTitle(lunarHelper, calendar));
        // The data load depends on the phone-state permission. Without it nothing loads until a
        // PermissionItem event arrives.
        checkPhoneStatePermission();
    }

    /**
     * Full first load for the selected date. It may run more than once, because every
     * PermissionItem event calls it again.
     */
    public void loadAllData() {
        // Any onDateSelected this triggers runs while initializing is still true, so it only
        // updates the presenter's date and events. loadAlmanac is called directly below.
        mCalendarView.notifyDateSelected();
        MCalendar currentCalendar = mCalendarView.getSelectedCalendar();
        CalendarUtil.toCalendar(currentCalendar.getYear(), currentCalendar.getMonth() - 1, currentCalendar.getDay());
        ((CalendarPresenter) getP()).loadSchemes(CalendarUtil.toCalendar(currentCalendar));
        ((CalendarPresenter) getP()).loadFestivals();
        ((CalendarPresenter) getP()).loadAlmanac();
        ((CalendarPresenter) getP()).checkGuideMask();

        ((CalendarPresenter) getP()).loadHealth(true);
        ((CalendarPresenter) getP()).loadSteps();
        ((CalendarPresenter) getP()).loadGame();

        // The preference defaults to true when never written. Note syncing starts 10 * 1000 ms =
        // 10 s later on the main thread.
        boolean syncNoteColumnName = SharedPrefs.getBoolean("sync_note_to_event", true);
        if (syncNoteColumnName) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((CalendarPresenter) getP()).syncNotes();
                }
            }, 10 * 1000);
        }
        ((CalendarPresenter) getP()).loadWeatherData();
        // Drink data is not loaded while the drink order is hidden. The same check guards the reload in
        // onDrinkEvent.
        if (!AccountSettings.shouldHideDrinkOrder()) {
            ((CalendarPresenter) getP()).loadDrinkData();
        }

        // From here on, onDateSelected also reloads the almanac, the corner icons and the
        // date-dependent cards.
        initializing = false;
    }


    public CalendarPresenter createPresenter() {
        return new CalendarPresenter();
    }


    /**
     * Returns true, meaning the back press is consumed, only when the card list is scrolled down.
     * In that case it smooth-scrolls to the top instead. At the top it returns false so the host
     * handles back.
     */
    @Override
    public boolean onBackPressed() {
        boolean blocked = false;
        if (!ViewMeasureUtils.isAtTop(mRecyclerView)) {
            mRecyclerView.smoothScrollToPosition(0);
            blocked = true;
        }
        return blocked;
    }

    public void setSchemeDates(List<MCalendar> dates) {
        mCalendarView.setSchemeDate(dates);
    }


    /**
     * Loads the ad icon into mAdItem even when it stays hidden, so it is ready when
     * updateAdVisibility later shows the ad slot.
     */
    public void showFloatAd(String iconUrl, final String clickUrl, final String from) {
        AppLog.logDebugWithTag("Calendar_ad", "CalendarFragment initDobber() -->> isDobberCanShow = " + dobberCanShow + " url = " + iconUrl + " adUrl = "
                + clickUrl + " from = " + from);


        // The icon is requested at 24 dp by 24 dp, converted to pixels for this activity's
        // density.
        Glide.with(getContext()).load(iconUrl).apply(ImageOptions.sizedOptions(CalendarUtil.dpToPx(getActivity(), 24f), CalendarUtil.dpToPx(getActivity(), 24f))).into(mAdItem);
        // dobberCanShow is false when the selected date is not today. In that case the today
        // button wins and the fresh ad icon is hidden.
        if (!dobberCanShow) {
            mCurrentItem.setVisibility(View.VISIBLE);
            mAdItem.setVisibility(View.GONE);
        } else {
            mCurrentItem.setVisibility(View.GONE);
            mAdItem.setVisibility(View.VISIBLE);
        }
        // Each click records a tracking event and opens PlayActivity on the ad's click URL.
        mAdItem.setOnClickListener(v -> {
            EventTracker.with("FoatAdClk", TrackingConstants.EventTypeNames.CLICK)
                    .addProp("from", clickUrl)
                    .send();
            PlayActivity.start(getActivity(), clickUrl, "");
        });
    }

    /**
     * Hides both corner icons, including the today button, until updateAdVisibility or showFloatAd
     * shows one again.
     */
    public void hideFloatAd() {
        mCurrentItem.setVisibility(View.GONE);
        mAdItem.setVisibility(View.GONE);
    }

    @OnClick(R.id.current_day)
    public void clickCurrentDay() {
        mCalendarView.goToToday();
    }

    /**
     * Writes the flag that showModeTips checks, so after the first tap here the mode tips are not
     * shown again.
     */
    @OnClick(R.id.action_order)
    public void clickOrderButton() {
        removeModeTips();
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.showModeSelect();
        SharedPrefs.putObject("has_show_female_mode_select_tips", true);
    }

    /**
     * The dismiss listener is empty, so moreMenu still points at a dismissed popup until the next
     * tap replaces it.
     */
    @OnClick(R.id.action_more)
    public void clickMoreEvent() {
        if (moreMenu != null) {
            moreMenu.dismiss();
            moreMenu = null;
        }

        moreMenu = new MenuPopup(getActivity(), mMoreItem);
        moreMenu.getMenuInflater().inflate(R.menu.menu_calendar_home, moreMenu.getMenu());
        moreMenu.setGravity(Gravity.RIGHT);
        moreMenu.setOnMenuItemClickListener(this);
        moreMenu.setOnDismissListener(new MenuPopup.MenuPopupListener() {
            @Override
            public void onDismiss(MenuPopup popupMenu) {
            }
        });
        moreMenu.show();
    }

    /**
     * Returns false for every item; each action starts an activity or opens the add sheet itself.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_search: {
                SearchActivity.start(getActivity(), "首页");
                break;
            }
            case R.id.menu_add: {
                EventTracker.with("HomeAddClk", TrackingConstants.EventTypeNames.CLICK)
                        .send();
                showAddMenu();
                break;
            }
            case R.id.menu_setting: {
                MineSettingActivity.start(getActivity());
                EventTracker.with("SettingClk", TrackingConstants.EventTypeNames.EXPOSE)
                        .send();
                break;
            }
            case R.id.menu_order: {
                OrderSquareActivity.start(getActivity());
                break;
            }
            default: {
                break;
            }
        }
        return false;
    }


    /**
     * Flipped on each title tap to choose which way the arrow rotates. onMenuDismissed always
     * animates with true and leaves this flag as it is.
     */
    private boolean viewSwitchToggled = false;

    /**
     * The first tap builds the view-switch popup from the current year, month and week-range
     * labels. Later taps reuse it, relying on onDateChanged to keep those labels current.
     */
    @OnClick({R.id.iv_title_selected, R.id.title_solar})
    public void showCalendarMenu() {

        mSelectedImg.startAnimation(ViewAnimations.createArrowRotation(viewSwitchToggled));
        viewSwitchToggled = !viewSwitchToggled;

        if (viewSwitchPopup != null) {
            EventTracker.with("HomeViewSwitchClk", TrackingConstants.EventTypeNames.CLICK).send();
            viewSwitchPopup.show(mToolbar);
        } else {
            // Items are listed year, month, week, each tagged with its own number: 1 for year, 0
            // for month, 2 for week.
            List<MenuItem2> switchMenuItems = new ArrayList<>();
            MenuItem2 yearItem = new MenuItem2(getString(R.string.year_view) + "(" + mCalendarView.getSelectYearStr() + ")", 1);
            MenuItem2 monthItem = new MenuItem2(getString(R.string.month_view) + "(" + mCalendarView.getSelectMonthStr() + ")", 0);
            MenuItem2 weekItem = new MenuItem2(getString(R.string.week_view) + "(" + ((CalendarPresenter) getP()).getWeekRangeTitle(mCalendarView.getSelectedCalendar(), mCalendarView.getWeekStart(),
                    getString(R.string.week_range)) + ")",
                    2);
            switchMenuItems.add(yearItem);
            switchMenuItems.add(monthItem);
            switchMenuItems.add(weekItem);
            viewSwitchPopup = new ViewSwitchMenu(getContext(), switchMenuItems);
            // selectItem(1) runs before the first show. After that, onViewModeChanged passes the
            // calendar's view mode to selectItem.
            viewSwitchPopup.selectItem(1);
            viewSwitchPopup.setListener(this);
            viewSwitchPopup.show(mToolbar);

            EventTracker.with("HomeViewSwitchClk", TrackingConstants.EventTypeNames.CLICK)
                    .send();
        }
    }

    @Override
    public void onMenuDismissed() {
        mSelectedImg.startAnimation(ViewAnimations.createArrowRotation(true));
    }

    /**
     * The share-and-keyword row is shown only in case 0, the month switch. The year and week
     * switches hide it.
     */
    @Override
    public void onMenuItemSelected(int position) {

        switch (position) {
            case 0: {
                mCalendarView.switchToMonth(0);
                mShareAndKeyword.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {

                mCalendarView.switchToYear(mCalendarView.getSelectedCalendar().getYear());
                mShareAndKeyword.setVisibility(View.GONE);
                break;
            }
            case 2: {
                mCalendarView.switchToWeek();
                mShareAndKeyword.setVisibility(View.GONE);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onYearChanged(int year) {
    }

    /**
     * The year and month arguments are only logged. The corner icon is chosen from whether the
     * calendar's selected date is today.
     */
    @Override
    public void onMonthChanged(int year, int month) {
        Log.d(TAG, "onMonthChange: " + year + ",month = " + month);
        MCalendar calendar = mCalendarView.getSelectedCalendar();
        boolean isCurrentDay = calendar.isCurrentDay();
        updateAdVisibility(isCurrentDay);
    }

    /**
     * Event type 2 opens birthday details. Note-type events open the note whose id is stored as
     * the event row's follow id, so the row is loaded from EventDao first. All other types open
     * the reminder details screen.
     */
    @Override
    public void onEventClick(EventItem event, RectF eventRectF) {
        if (event.getEventType() == 2) {
            BirthdayActivity.start(getActivity(), BirthdayActivity.TYPE_DETAILS, event.getId(), null);
        } else if (event.getEventType() == NoteEventSync.EVENT_TYPE_NOTE) {
            Event ev = EventDao.getEventById(event.getId());
            NoteDetailsActivity.start(getActivity(), ev.getFollowId(), null);
        } else {
            RemindDetailsActivity.start(getActivity(), event.getId());
        }
    }

    /**
     * A long press on an empty slot opens the add-schedule screen at the pressed time's Calendar.
     */
    @Override
    public void onEmptyViewLongPress(Calendar calendar) {
        AddScheduleActivity.launchAddSchedule(getActivity(), calendar, false);
    }

    /**
     * Each date change updates the presenter's date and reloads that day's events. The almanac,
     * corner icons and cards reload only after initialization.
     */
    @Override
    public void onDateSelected(MCalendar calendar, boolean isClick) {
        Log.d(TAG, "onDateSelected() called with: calendar = [" + calendar + "], isClick = [" + isClick + "], mIsInit = " + initializing);
        // MCalendar months count from 1 and Calendar.MONTH from 0, so month 3 becomes index 2.
        // Every conversion in this class subtracts 1 the same way.
        Calendar selectedDate = CalendarUtil.toCalendar(calendar.getYear(),
                calendar.getMonth() - 1, calendar.getDay());
        ((CalendarPresenter) getP()).setSelectedDateBrief(calendar.getDateBrief());
        ((CalendarPresenter) getP()).setSelectedDate(selectedDate);
        ((CalendarPresenter) getP()).loadEvents(selectedDate);
        ((CalendarPresenter) getP()).onDateChanged();

        if (!initializing) {
            ((CalendarPresenter) getP()).loadAlmanac();
            updateAdVisibility(calendar.isCurrentDay());
            refreshCardStates();
        }
    }

    /**
     * Rebuilds an MCalendar from the week view's Calendar so onDateChanged can retitle the
     * toolbar. The ad slot shows only when that date is the same day as now.
     */
    @Override
    public void onWeekDateChange(Calendar calendar) {
        MCalendar cal = new MCalendar();
        updateAdVisibility(WeekUtils.isSameDay(calendar, Calendar.getInstance()));
        Date date = calendar.getTime();
        // The "MM" pattern counts months from 1, matching the MCalendar convention used elsewhere
        // in this class.
        cal.setYear(CalendarUtil.parseDateField("yyyy", date));
        cal.setMonth(CalendarUtil.parseDateField("MM", date));
        cal.setDay(CalendarUtil.parseDateField("dd", date));
        onDateChanged(cal, mCalendarView.getWeekStart());
    }

    /**
     * Without a threadMode this runs on whatever thread posts the AlarmEntry. It touches
     * mCalendarView, so such posts must come from the main thread.
     */
    @Subscribe
    public void onEventChange(AlarmEntry entry) {
        MCalendar currentCalendar = mCalendarView.getSelectedCalendar();
        // Despite its name, this holds the calendar's selected date, which may not be the current
        // day.
        Calendar today = CalendarUtil.toCalendar(currentCalendar.getYear(),
                currentCalendar.getMonth() - 1, currentCalendar.getDay());
        if (entry.event != null) {
            // Only type-13 events with kind 0 or 1 change share-card visibility. Every AlarmEntry
            // still reloads that day's events and redraws the week view.
            if (entry.event.getEventType() == 13 && (entry.kind == 0 || entry.kind == 1)) {
                ((CalendarPresenter) getP()).updateShareVisibility(currentCalendar.isCurrentDay());
            }
        }
        ((CalendarPresenter) getP()).loadEvents(today);
        mCalendarView.refreshWeekView();
    }

    @Override
    public void onShrinkChanged() {
    }

    /**
     * Festival and convention setters replace the section data and redraw the whole list.
     */
    public void setFestivals(List<Festival> festivals) {
        festivalSection.setData(festivals);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setConventions(List<Festival> conventions) {
        conventionSection.setData(conventions);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * events must not be null, because the debug log reads its size first. The section receives
     * the selected date along with the list and a reference to the adapter.
     */
    public void setSchedules(List<Event> events) {
        AppLog.logDebugWithTag(TAG, "showSchedule() -->>  size = " + events.size());
        MCalendar currentCalendar = mCalendarView.getSelectedCalendar();
        Calendar date = CalendarUtil.toCalendar(currentCalendar.getYear(),
                currentCalendar.getMonth() - 1, currentCalendar.getDay());
        eventSection.setEvents(events, date);
        eventSection.setAdapter(sectionAdapter);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * The exposure event is sent only when an almanac day actually arrived. A null day still
     * clears the section and triggers a redraw.
     */
    public void setAlmanac(AlmanacDay almanacDay) {
        almanacSection.setDay(almanacDay, mCalendarView.getSelectedCalendar());
        sectionAdapter.notifyDataSetChanged();
        if (almanacDay != null) {
            EventTracker.with("CanlAlmExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .send();
        }
    }

    /**
     * The exposure event fires only for a non-empty list. Null or empty input still reaches
     * setData and the redraw.
     */
    public void setCardServices(List<CardItem> items) {
        cardServiceSection.setData(items);
        sectionAdapter.notifyDataSetChanged();
        if (items != null && items.size() > 0) {
            EventTracker.with("CanlSquExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp("from", TrackingConstants.calendarTypeLabel(3))
                    .send();
        }
    }

    /**
     * Passing true hides the today button and shows the ad slot; false does the opposite, so the
     * two icons never show together. The value is kept in dobberCanShow for showFloatAd.
     */
    public void updateAdVisibility(boolean visible) {
        mCurrentItem.setVisibility(visible ? View.GONE : View.VISIBLE);
        dobberCanShow = visible;
        mAdItem.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    public void showAddMenu() {
        if (bottomSheet != null) {
            bottomSheet.appear();
        } else {
            bottomSheet = new LeBottomSheet(getContext());
            List<Map<String, Object>> items = new ArrayList<>();
            Map<Integer, String> iconMap = new LinkedHashMap<>();
            iconMap.put(R.drawable.remind_tab_schedule, getString(R.string.schedule));
            iconMap.put(R.drawable.remind_tab_todo, getString(R.string.todo));
            iconMap.put(R.drawable.remind_tab_birthday, getString(R.string.birthday_manager));
            iconMap.put(R.drawable.remind_tab_anniversary, getString(R.string.anniversary));
            iconMap.put(R.drawable.remind_tab_countdown, getString(R.string.countdown));
            iconMap.put(R.drawable.remind_tab_note_book, getString(R.string.note_book));

            // Each icon/label pair becomes its own map under ICON_ID_KEY and ICON_TEXT_KEY, which
            // is the row format setStyle reads.
            for (Map.Entry<Integer, String> entry : iconMap.entrySet()) {
                Map<String, Object> item = new HashMap<>();
                item.put(ICON_ID_KEY, entry.getKey());
                item.put(ICON_TEXT_KEY, entry.getValue());
                items.add(item);
            }

            bottomSheet.setCancelable(true);
            bottomSheet.setStyle(getContext(), items, new String[]{ICON_ID_KEY, ICON_TEXT_KEY}, new
                    AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // Rows map back to actions by the drawable id stored in each row. A
                            // switch on R.drawable ids compiles only because they are constant
                            // fields in this module's R class.
                            switch ((Integer) items.get(position).get(ICON_ID_KEY)) {
                                case R.drawable.remind_tab_schedule: {
                                    Calendar calendar = CalendarUtil.toCalendar(mCalendarView.getSelectedCalendar());
                                    AddScheduleActivity.launchAddSchedule(getActivity(), calendar);
                                    break;
                                }
                                case R.drawable.remind_tab_todo: {

                                    Calendar calendar = CalendarUtil.toCalendar(mCalendarView.getSelectedCalendar());
                                    AddTodoActivity.start(getActivity(), calendar);
                                    break;
                                }
                                case R.drawable.remind_tab_birthday: {
                                    // The birthday screen opens in add mode with -1 as its id
                                    // argument and, unlike the other options, no selected date.
                                    BirthdayActivity.start(getActivity(), BirthdayActivity.TYPE_ADD, -1, null, true);
                                    break;
                                }
                                case R.drawable.remind_tab_anniversary: {
                                    Calendar calendar = CalendarUtil.toCalendar(mCalendarView.getSelectedCalendar());
                                    // Anniversary and countdown share BACAddActivity and differ
                                    // only in the trailing 3 or 4. Both start from the calendar's
                                    // selected date.
                                    BACAddActivity.start(getActivity(), calendar, 3);
                                    break;
                                }
                                case R.drawable.remind_tab_countdown: {
                                    Calendar calendar = CalendarUtil.toCalendar(mCalendarView.getSelectedCalendar());
                                    BACAddActivity.start(getActivity(), calendar, 4);
                                    break;
                                }
                                case R.drawable.remind_tab_note_book: {
                                    NoteHomeActivity.startWithFrom(getActivity(), "日历首页加号");
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            // The sheet closes after every row click, including ids the switch
                            // does not handle.
                            bottomSheet.disappear();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The cancel button only closes the sheet; the sheet object is kept
                            // for reuse.
                            bottomSheet.disappear();
                        }
                    }, null, true);
            // The title row is hidden and the cancel label set after setStyle, which has already
            // built the sheet's views.
            bottomSheet.getTitle().setVisibility(View.GONE);
            bottomSheet.getBtn_cancel().setText(R.string.cancel);
            bottomSheet.appear();
        }

    }

    /**
     * Tears down everything this fragment started: popups, the share and ad sections, cached
     * singletons, the EventBus subscription, the delayed notify dialog, the game countdown and
     * presenter data. super runs last, so fields are still usable during this cleanup.
     */
    @Override
    protected void releaseResources() {
        if (moreMenu != null) {
            moreMenu.dismiss();
            moreMenu = null;
        }
        if (shareSection != null) {
            shareSection.destroy();
        }
        // Both singletons are flushed here because this fragment fills them; share() hands
        // CalendarDataManager a delegate, and refreshHomeSections reads OrderManager's orders.
        CalendarDataManager.getInstance().flush();
        OrderManager.getInstance().flush();
        EventBus.getDefault().unregister(this);
        // Removes every pending run of notifyRunnable, however many showNotifyDialog calls have
        // queued.
        if (notifyRunnable != null && handler != null) {
            handler.removeCallbacks(notifyRunnable);
        }
        if (gameSection != null) gameSection.cancelCountDown();
        ((CalendarPresenter) getP()).releaseData();
        if (adSection != null) adSection.destroy();
        DrinkDataManager.getInstance().clear();

        super.releaseResources();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangeEvent(AccountEvent event) {
        // The schedule is reloaded only while userHidden is set, which onLazyResume and
        // onLazyPause leave true whether the page is shown or hidden, and the adapter exists.
        // Account statuses 0–2 trigger it, and any other status is ignored.
        if (userHidden && sectionAdapter != null) {
            // Events reload for the date the calendar currently has selected, not for today.
            MCalendar currentCalendar = mCalendarView.getSelectedCalendar();
            Calendar date = CalendarUtil.toCalendar(currentCalendar.getYear(), currentCalendar.getMonth() - 1, currentCalendar.getDay());
            switch (event.getStatus()) {
                case AccountEvent.STATUS_LOGIN:
                case AccountEvent.STATUS_LOGOUT:
                case AccountEvent.STATUS_TOKEN_EXPIRED:
                    ((CalendarPresenter) getP()).loadEvents(date);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        userHidden = getUserVisibleHint();
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
        userHidden = true;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * Records a weather-card exposure and redraws the list. The weather section is filled by
     * setWeatherDetail and setWeather, not by this method's arguments.
     */
    public void showWeatherCard(String address, String temperature, int weatherCode, String alert) {
        AppLog.logDebugIf(true, TAG, "showWeather() -->>  ");
        EventTracker.with("HomeWeatherCardExp", TrackingConstants.EventTypeNames.EXPOSE)
                .send();
        sectionAdapter.notifyDataSetChanged();

    }

    /**
     * The switch is written immediately under "last_weather_switch", the key the weatherSwitch
     * field initializer reads, and a new location request starts whatever its value.
     */
    public void loadWeather(boolean autoUpdate) {
        AppLog.logErrorIf(true, TAG, "loadWeather() -->> loadWeather = " + autoUpdate);
        weatherSwitch = autoUpdate;
        SharedPrefs.putBooleanNow("last_weather_switch", weatherSwitch);
        ((CalendarPresenter) getP()).startLocation();
    }


    /**
     * A null JumpInfo hides the icon and removes its click listener, so the icon cannot reopen an
     * earlier target. Otherwise the image loads with a placeholder and disk caching, and a click
     * opens the jump and records a tracking event.
     */
    public void setThemeIcon(final JumpInfo info) {
        if (info == null) {
            mThemeIcon.setVisibility(View.GONE);
            mThemeIcon.setOnClickListener(null);
        } else {
            mThemeIcon.setVisibility(View.VISIBLE);
            Glide.with(this).load(info.img)
                    .apply(ImageOptions.placeholderOptions(R.drawable.weather_today_ji_img))
                    .apply(ImageOptions.diskCacheOptions()).into(mThemeIcon);
            mThemeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpHelper.openJump(getActivity(), info);
                    EventTracker.with("TopIconClk", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("content", info.name)
                            .addProp("content", TrackingConstants.calendarTypeLabel(3))
                            .send();
                }
            });
        }
    }

    /**
     * Runs on the posting thread. Only the "show_events" setting matters here, and it reloads
     * events for the selected date.
     */
    @Subscribe
    public void onSettingChange(SettingChangeEvent event) {
        switch (event.name) {
            case "show_events": {
                MCalendar currentCalendar = mCalendarView.getSelectedCalendar();
                Calendar date = CalendarUtil.toCalendar(currentCalendar.getYear(), currentCalendar.getMonth() - 1, currentCalendar.getDay());
                ((CalendarPresenter) getP()).loadEvents(date);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Creates a new centered, wrap-content dialog on every call. Both buttons only cancel it, and
     * the first tip line is filled through the boot_msg format with a fixed settings path.
     */
    public void showRightCheckDialog() {
        rightCheckDialog = new Dialog(context, R.style.Right_Check_Style);
        rightCheckDialog.setContentView(R.layout.boot_right_check_dialog_layout);
        Window window = rightCheckDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // Back and outside taps also close the dialog.
        rightCheckDialog.setCancelable(true);
        rightCheckDialog.setCanceledOnTouchOutside(true);

        rightCheckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                rightCheckDialog.dismiss();
            }
        });

        rightCheckDialog.show();
        rightCheckDialog.findViewById(R.id.tip_notify_go_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightCheckDialog.cancel();
            }
        });
        rightCheckDialog.findViewById(R.id.tip_notify_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightCheckDialog.cancel();
            }
        });

        TextView tip1 = (TextView) rightCheckDialog.findViewById(R.id.tip_title_1);
        tip1.setText(context.getString(R.string.boot_msg, "设置-隐私授权-自启动管理"));
    }

    /**
     * Shows the notification-permission dialog 10 s after the call. A single main-looper handler
     * and one runnable are created lazily and reused by every later call.
     */
    public void showNotifyDialog(final boolean showLocation) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        if (notifyRunnable == null) {
            notifyRunnable = new Runnable() {
                @Override
                public void run() {
                    // The run is skipped when the Activity stored in context is gone or destroyed
                    // by the time the 10 s delay ends, so no dialog is attached to a dead window.
                    if (context != null && !context.isDestroyed()) {
                        notifyDialog = new Dialog(context, R.style.Right_Check_Style);
                        notifyDialog.setContentView(R.layout.notify_right_check_dialog_layout);
                        Window window = notifyDialog.getWindow();
                        window.setGravity(Gravity.CENTER);

                        WindowManager.LayoutParams params = window.getAttributes();
                        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(params);

                        notifyDialog.setCancelable(true);
                        notifyDialog.setCanceledOnTouchOutside(true);

                        notifyDialog.show();
                        // The "go" button cancels the dialog and then opens the system
                        // notification settings for this app.
                        notifyDialog.findViewById(R.id.tip_notify_go_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                notifyDialog.cancel();
                                openNotificationSettings();
                            }
                        });
                        notifyDialog.findViewById(R.id.tip_notify_cancel_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                notifyDialog.cancel();
                            }
                        });

                        ((CalendarPresenter) getP()).onNotifyShown();
                        // The presenter is told the dialog was shown. When showLocation was true
                        // on the call that built this runnable, the location tip is requested as
                        // well.
                        if (showLocation) {
                            ((CalendarPresenter) getP()).showNotifyTip(true);
                        }
                    }
                }
            };
        }

        // Each call queues another run of the same runnable, so two calls within 10 s show the
        // dialog twice.
        handler.postDelayed(notifyRunnable, 10000L);
    }

    /**
     * Opens the best settings screen for this app's notifications that the platform version
     * supports. Any exception from building or starting an intent, such as a missing activity,
     * falls back to the general settings screen.
     */
    private void openNotificationSettings() {
        String pkg = context.getPackageName();
        int uid = context.getApplicationInfo().uid;

        try {
            // API 21 and above use the app-notification settings action and fill in both the
            // platform extra names and the plain app_package and app_uid extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("android.provider.extra.APP_PACKAGE", pkg);
                intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                context.startActivity(intent);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                // Reached only on API 19, since 21 and above are handled first. It opens this
                // app's details page.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + pkg));
                context.startActivity(intent);
            } else {
                // API levels below 21 other than 19 go straight to the general settings screen.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }

    public void refreshGuideMask() {
        ((CalendarPresenter) getP()).checkGuideMask();
    }

    /**
     * Request code 200 links this call to onRequestPermissionsResult. When requestEvent is true,
     * location also starts right away without waiting for the user's answer.
     */
    public void requestLocationPermission(boolean requestEvent) {
        if (getContext() != null) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    200);
            ((CalendarPresenter) getP()).onLocationPermissionRequest();
            if (requestEvent) {
                ((CalendarPresenter) getP()).startLocation();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 200 is handled. Location starts only if the first result is granted,
        // while onLocationPermissionResult is reported whether or not it was granted.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ((CalendarPresenter) getP()).startLocation();
                ((CalendarPresenter) getP()).startLocation();
            }
            ((CalendarPresenter) getP()).onLocationPermissionResult();
        }
    }


    /**
     * Calls loadAllData only when READ_PHONE_STATE is already granted. Otherwise the first load
     * waits for a PermissionItem event. getActivity() must not be null here.
     */
    public void checkPhoneStatePermission() {
        boolean granted = ActivityCompat.checkSelfPermission(getActivity(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            loadAllData();
        }
    }

    /**
     * Runs on the posting thread and reloads everything on every PermissionItem, whatever it
     * holds.
     */
    @Subscribe
    public void onPermissionEvent(PermissionItem permissionItem) {
        loadAllData();
    }

    /**
     * The share-and-keyword row is visible only for view mode 1. The popup selection follows the
     * view mode when the popup exists.
     */
    @Override
    public void onViewModeChanged(int viewMode) {
        mShareAndKeyword.setVisibility(viewMode == 1 ? View.VISIBLE : View.GONE);
        if (viewSwitchPopup != null) {
            viewSwitchPopup.selectItem(viewMode);
        }
    }

    /**
     * Uses the calendar view's own week start for the popup labels, then rebuilds both toolbar
     * titles from the given date.
     */
    @Override
    public void onDateChanged(MCalendar calendar, int weekStart) {
        if (viewSwitchPopup != null) {
            viewSwitchPopup.updateTabTitlesForDate(calendar, mCalendarView.getWeekStart());
        }
        setSolarTime(((CalendarPresenter) (getP())).getSolarTitle(calendar));
        setLunarTime(((CalendarPresenter) (getP())).getLunarTitle(lunarHelper, calendar));
    }

    @Subscribe
    public void onGuideMaskEvent(GuideMaskEvent event) {
        // Only type-4 guide-mask events recheck the guide mask here.
        if (event.type == 4) {
            refreshGuideMask();
        }
    }



    /**
     * Switches MainActivity to tab 1 and records an almanac-list exposure with a fixed source
     * label.
     */
    @Override
    public void openAlmanacList() {
        MainActivity activity = (MainActivity) getActivity();
        activity.selectTab(1);
        EventTracker.with("ListHuangliExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("from", "下滑")
                .send();
    }

    /**
     * After this, lunarHelper is null, so any later title update would pass null to getLunarTitle.
     */
    @Override
    public void onDestroyView() {
        lunarHelper = null;
        super.onDestroyView();
    }

    /**
     * The constellation card is visible only when a constellation arrived.
     */
    public void setConstellation(Constellation constellation) {
        constellationSection.setConstellation(constellation);
        constellationSection.setVisible(constellation != null);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the card with the user's new pick. Whether the selected date is today is passed
     * along so the presenter can load that day's content.
     */
    @Subscribe
    public void onConstellstionChecked(ConstellationCheckedEvent event) {
        ((CalendarPresenter) getP()).loadConstellation(event.constellation, mCalendarView.getSelectedCalendar().isCurrentDay());
    }

    /**
     * Guarded because trafficSection does not exist until initData has run.
     */
    public void setTrafficRestriction(TrafficRestriction trafficRestriction) {
        if (trafficSection != null) {
            trafficSection.setRestriction(trafficRestriction);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the main thread. Type 0 refreshes event state with an empty string argument, type 1
     * step-card visibility, type 2 only redraws; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent(StateChangeEvent event) {
        boolean isCurrentDay = mCalendarView.getSelectedCalendar().isCurrentDay();
        switch (event.type) {
            case 0: {
                ((CalendarPresenter) getP()).updateEventState("", isCurrentDay);
                break;
            }
            case 1: {
                ((CalendarPresenter) getP()).updateStepVisibility(isCurrentDay);
                break;
            }
            case 2: {
                sectionAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Rebuilds the lower part of the card list. Every optional section is removed by key, then
     * re-added either as a default set or in the user's subscription order, and then each card's
     * data is requested again. The five sections from initData are never removed, so they stay on
     * top.
     */
    public void refreshHomeSections() {

        MCalendar selectedCalendar = mCalendarView.getSelectedCalendar();
        ArrayList<OrderInfo> orders = OrderManager.getInstance().getOrders();
        // Removing everything first is what lets the re-add loop below set a new order;
        // LinkedHashMap keys keep their first insertion position.
        sectionAdapter.removeSection("CardServiceSection");
        sectionAdapter.removeSection("WeatherSection");
        sectionAdapter.removeSection("TrafficRestrictionSection");
        sectionAdapter.removeSection("ConstellationSection");
        sectionAdapter.removeSection("LotterySection");
        sectionAdapter.removeSection("HealthSection");
        sectionAdapter.removeSection("StepSection");
        sectionAdapter.removeSection("GameSection");
        sectionAdapter.removeSection("LaughSection");
        sectionAdapter.removeSection("ShareSection");
        sectionAdapter.removeSection("DailyTestSection");
        sectionAdapter.removeSection("BannerAd");
        sectionAdapter.removeSection("OrderButtonSection");
        sectionAdapter.removeSection("HomeAdSection");
        sectionAdapter.removeSection("MarqueeAdSection");
        sectionAdapter.removeSection("ProductSection");
        sectionAdapter.removeSection("DrinkSection");

        // With no subscriptions, a fixed default list is attached, starting with the marquee, home
        // ad and product sections.
        if (orders == null || orders.size() == 0) {
            sectionAdapter.addSection("MarqueeAdSection", marqueeAdSection);
            sectionAdapter.addSection("HomeAdSection", homeAdSection);
            sectionAdapter.addSection("ProductSection", productSection);
            sectionAdapter.addSection("CardServiceSection", cardServiceSection);
            sectionAdapter.addSection("WeatherSection", weatherSection);
            sectionAdapter.addSection("TrafficRestrictionSection", trafficSection);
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
            // Each subscription's schema string picks one section, in the order the orders list
            // gives. For example, schemas "2" then "1" put the constellation card above the
            // traffic card. Unknown schema strings add nothing.
            for (int i = 0, n = orders.size(); i < n; i++) {
                OrderInfo order = orders.get(i);
                switch (order.schema) {
                    case "1":
                        sectionAdapter.addSection("TrafficRestrictionSection", trafficSection);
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
                    case "13":
                        sectionAdapter.addSection("WeatherSection", weatherSection);
                        break;
                    case "14":
                        sectionAdapter.addSection("CardServiceSection", cardServiceSection);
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
        // The banner is removed with the others above and re-added here, so it always ends up
        // below every ordered card.
        addBannerSection();
        sectionAdapter.notifyDataSetChanged();
        boolean isCurrentDay = selectedCalendar.isCurrentDay();
        ((CalendarPresenter) getP()).loadConstellations();
        ((CalendarPresenter) getP()).loadLottery(true);
        ((CalendarPresenter) getP()).loadLaugh(true);
        ((CalendarPresenter) getP()).loadShares();
        ((CalendarPresenter) getP()).loadTrafficRestriction(isCurrentDay);
        Calendar now = Calendar.getInstance();
        // A stored id of -1 means no constellation was picked, so one is derived from today's
        // month and day, with Calendar.MONTH + 1 giving 1 to 12. Otherwise the id is one-based: id
        // 1 picks the first list entry.
        int idx = SharedPrefs.getInt("constellation_id", -1);
        Constellation constellation = null;
        if (idx == -1) {
            int month = now.get(Calendar.MONTH) + 1;
            int day = now.get(Calendar.DAY_OF_MONTH);
            constellation = ConstellationUtils.getConstellation(getResources(), month, day);
        } else {
            ArrayList<Constellation> constellationList = ConstellationUtils.getConstellationList(getResources());
            constellation = constellationList.get(idx - 1);
        }
        // Kept in the static ConstellationUtils.currentConstellation so refreshCardStates and
        // onSubscribeStateChange can reload the same constellation without reading preferences
        // again.
        ConstellationUtils.currentConstellation = constellation;
        ((CalendarPresenter) getP()).loadConstellation(constellation, isCurrentDay);
        ((CalendarPresenter) getP()).loadLottery(isCurrentDay);
        ((CalendarPresenter) getP()).loadHealth(isCurrentDay);
        ((CalendarPresenter) getP()).updateStepVisibility(isCurrentDay);
        ((CalendarPresenter) getP()).loadLaugh(isCurrentDay);
        ((CalendarPresenter) getP()).updateShareVisibility(isCurrentDay);
        ((CalendarPresenter) getP()).updateGameVisibility(isCurrentDay);
        ((CalendarPresenter) getP()).updateProductVisibility(isCurrentDay);
        ((CalendarPresenter) getP()).loadAdSections();
    }

    /**
     * Reloads only the card whose subscription changed, using the same schema codes as
     * refreshHomeSections. Codes "13" to "18" reach the default branch, so they trigger nothing
     * here.
     */
    @Subscribe
    public void onSubscribeStateChange(SubscribeStateEvent event) {
        boolean isCurrentDay = mCalendarView.getSelectedCalendar().isCurrentDay();
        switch (event.orderInfo.schema) {
            case "9": {
                ((CalendarPresenter) getP()).loadLottery(isCurrentDay);
                break;
            }
            case "1": {
                ((CalendarPresenter) getP()).loadTrafficRestriction(isCurrentDay);
                break;
            }
            case "3": {
                ((CalendarPresenter) getP()).loadLaugh(isCurrentDay);
                break;
            }
            case "8": {
                ((CalendarPresenter) getP()).updateShareVisibility(isCurrentDay);
                break;
            }
            case "2": {
                Constellation constellation = ConstellationUtils.currentConstellation;
                ((CalendarPresenter) getP()).loadConstellation(constellation, isCurrentDay);
                break;
            }
            case "4": {
                ((CalendarPresenter) getP()).loadHealth(isCurrentDay);
                break;
            }
            case "10": {
                ((CalendarPresenter) getP()).updateStepVisibility(isCurrentDay);
                break;
            }
            case "11": {
                ((CalendarPresenter) getP()).updateGameVisibility(isCurrentDay);
                break;
            }
            case "19": {
                ((CalendarPresenter) getP()).loadDrinkData();
                break;
            }
            default: {
                break;
            }
        }
    }

    public void setLottery(LotteryHomeData data) {
        lotterySection.setHomeData(data);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Null and empty lists are treated the same way: the section loses both its header and its
     * visibility.
     */
    public void setHealthData(ArrayList<Health> healthData) {
        healthSection.setData(healthData);
        healthSection.setHasHeader(healthData != null && !healthData.isEmpty());
        healthSection.setVisible(healthData != null && !healthData.isEmpty());
        sectionAdapter.notifyDataSetChanged();
    }

    public void setStepData(long steps, long timeStamp) {
        stepSection.setStepData(steps, timeStamp);
        // A step count of -1 means no step data, which hides the card. Any other value, including
        // 0, keeps it visible.
        stepSection.setVisible(steps != -1);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setGameInfo(GameOrderInfo info) {
        // The running countdown is cancelled before the new order info replaces the old one, so
        // the old timer does not keep updating the card.
        gameSection.cancelCountDown();
        gameSection.setOrderInfo(info);
        gameSection.setVisible(info != null);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * The section stays visible only when at least one article arrived.
     */
    public void setLaughArticles(ArrayList<LaughArticle.Article> laughArticles) {
        laughSection.setData(laughArticles);
        laughSection.setVisible(laughArticles != null && laughArticles.size() > 0);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setDailyTest(DailyTest dailyTest) {
        dailyTestSection.setDailyTest(dailyTest);
        dailyTestSection.setVisible(dailyTest != null);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Attaches adSection under the key "BannerAd", the same key refreshHomeSections removes before
     * re-adding it.
     */
    public void addBannerSection() {
        sectionAdapter.addSection("BannerAd", adSection);
    }


    /**
     * The loaded ad object is dispatched by runtime type to the matching adSection setter. Any
     * other type only triggers a redraw.
     */
    @Override
    public void onAdLoaded(Object adObj) {
        if (adObj instanceof NativeExpressADView) {
            adSection.setGdtAd((NativeExpressADView) adObj);
        } else if (adObj instanceof TTFeedAd) {
            adSection.setTtAd((TTFeedAd) adObj);
        }
        sectionAdapter.notifyDataSetChanged();
    }

    public void setShareInfo(ShareListInfo shareListInfo) {
        // When shareListInfo is non-null, todayShares, its list and futureShares must be non-null,
        // because they are read without checks. The section is hidden when both lists are empty.
        boolean hide = shareListInfo == null || (shareListInfo.todayShares.list.isEmpty() && shareListInfo.futureShares.isEmpty());
        shareSection.setShareInfo(shareListInfo);
        shareSection.setHasHeader(!hide);
        shareSection.setVisible(!hide);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the adapter position of the named section's first row by adding one for each header
     * and footer plus every item count of all sections before it. For example, a section with a
     * header and 3 items followed by one with 2 items and a footer gives 1 + 3 + 2 + 1 = 7. An
     * unknown name returns -1.
     */
    public int getSectionPosition(String sctionName) {
        int pos = 0;
        LinkedHashMap<String, Section> sections = sectionAdapter.getSections();
        boolean found = false;
        for (String key : sections.keySet()) {
            Section section = sections.get(key);
            // The loop stops before counting the matched section, so its own rows are not
            // included.
            if (sctionName.equals(key)) {
                found = true;
                break;
            }
            if (section.hasHeader()) {
                pos++;
            }
            pos += section.getItemCount();
            if (section.hasFooter()) {
                pos++;
            }
        }
        if (!found) {
            pos = -1;
        }
        return pos;
    }

    /**
     * Removes any pending detachRunnable from the list's queue before the fragment detaches from
     * its activity.
     */
    @Override
    public void onDetach() {
        if (mRecyclerView != null && detachRunnable != null) {
            mRecyclerView.removeCallbacks(detachRunnable);
        }
        super.onDetach();
    }

    /**
     * keywords must not be null. The first keyword becomes the calendar's almanac schema, and
     * recycleViews redraws the days. An empty list only clears the strip.
     */
    public void setKeywords(List<String> keywords) {
        keywordAdapter.setData(keywords);
        keywordAdapter.notifyDataSetChanged();
        if (mCalendarView != null && keywords.size() > 0) {
            mCalendarView.setAlmanacSchema(keywords.get(0));
            mCalendarView.recycleViews();
        }
    }

    /**
     * Applies the tapped keyword's schema to the calendar and redraws its days, then records the
     * choice for tracking.
     */
    @Override
    public void onKeywordClick(int pos, String schema) {
        keywordAdapter.notifyDataSetChanged();
        if (mCalendarView != null) {
            mCalendarView.setAlmanacSchema(schema);
            mCalendarView.recycleViews();
            EventTracker.with("ZjTabClk", TrackingConstants.EventTypeNames.CLICK)
                    .addProp("from", schema)
                    .send();
        }
    }

    public void setWeatherDetail(WeatherDetailDTO detail, String locationName) {
        // The city name is also stored in WeatherHelper, so other code reading it sees the same
        // location as this card.
        WeatherHelper.setCityName(locationName);
        weatherSection.setWeatherDetail(detail);
        weatherSection.setLocationName(locationName);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setHumidity(HumidityEntity humidityEntity) {
        weatherSection.setHumidity(humidityEntity);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * With no almanac day loaded, a network-error toast is shown instead of sharing. Otherwise the
     * calendar layout's delegate is placed in CalendarDataManager, and the share activity receives
     * the day and the first ad text as extras.
     */
    @OnClick(R.id.share)
    public void share() {
        if (almanacSection.getAlmanacDay() == null) {
            ToastUtils.showToastRes(R.string.share_network_error);
        } else {
            mCalendarView.getCurrentMonthView();
            // The delegate travels through the CalendarDataManager singleton rather than the
            // intent, and releaseResources flushes it.
            CalendarDataManager.getInstance().setDelegate(mCalendarLayout.getDelegate());

            Intent intent = new Intent(context, AlmanacShareActivity.class);
            intent.putExtra("almanac", almanacSection.getAlmanacDay());
            intent.putExtra("almanac_ad", almanacSection.getFirstAdText());
            context.startActivity(intent);
            EventTracker.with("SharePcalClk", TrackingConstants.EventTypeNames.CLICK)
                    .addProp("from", "择吉日历")
                    .send();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Null weather leaves the current card unchanged.
     */
    public void setWeather(WeatherDetailDTO weatherDetailDTO) {
        if (weatherDetailDTO != null) {
            weatherSection.setWeatherDetail(weatherDetailDTO);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads every card whose content depends on whether the selected date is today.
     * onDateSelected calls this after initialization.
     */
    public void refreshCardStates() {
        boolean isCurrentDay = mCalendarView.getSelectedCalendar().isCurrentDay();
        ((CalendarPresenter) getP()).loadTrafficRestriction(isCurrentDay);
        ((CalendarPresenter) getP()).loadConstellation(ConstellationUtils.currentConstellation, isCurrentDay);
        ((CalendarPresenter) getP()).loadLottery(isCurrentDay);
        ((CalendarPresenter) getP()).loadHealth(isCurrentDay);
        ((CalendarPresenter) getP()).updateStepVisibility(isCurrentDay);
        ((CalendarPresenter) getP()).loadLaugh(isCurrentDay);
        ((CalendarPresenter) getP()).updateShareVisibility(isCurrentDay);
        ((CalendarPresenter) getP()).updateGameVisibility(isCurrentDay);
        ((CalendarPresenter) getP()).updateProductVisibility(isCurrentDay);
    }

    public void setAlmanacAd(AlmanacCardAd adCard) {
        almanacSection.setAdCard(adCard);
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showModeTips() {
        // Shown only until clickOrderButton stores the flag. The tips view is inset by the top
        // window inset so it sits under the status bar.
        if (!SharedPrefs.getBoolean("has_show_female_mode_select_tips", false)) {
            if (modeTipsView == null) modeTipsView = new ModeTipsView(getActivity());
            if (getActivity() != null) {
                modeTipsView.show(((MainActivity) getActivity()).getInsetTop(), mContainer);
            }
        }
    }

    /**
     * Only detaches the view; the instance is kept, so a later showModeTips reuses it.
     */
    @Override
    public void removeModeTips() {
        if (modeTipsView != null) {
            mContainer.removeView(modeTipsView);
        }
    }

    public void setHomeAd(JumpInfo jump) {
        homeAdSection.setJumpInfo(jump);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setMarqueeAds(ArrayList<JumpInfo> ads) {
        marqueeAdSection.setJumpInfoList(ads);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setProduct(TaobaoEntranceEntity taobaoEntranceEntity) {
        productSection.setEntrance(taobaoEntranceEntity);
        sectionAdapter.notifyDataSetChanged();
    }


    public void onEmptyCallback() {
    }


    /**
     * A null list is ignored. Otherwise the section and DrinkDataManager get the same list, and a
     * TYPE_TWO DrinkEvent is posted. onDrinkEvent reacts only to TYPE_ONE, so this post does not
     * reload drink data here.
     */
    public void onDrinkDataSuccess(List<DrinkSettingEntity> entitys) {
        Log.i(TAG, "drinkDataSuccess() -->>");
        if (entitys != null) {

            drinkSection.setDrinkSettings(entitys);
            DrinkDataManager.getInstance().setDrinkSettings(entitys);
            sectionAdapter.notifyDataSetChanged();

            EventBus.getDefault().post(new DrinkEvent(DrinkEvent.TYPE_TWO));
        }

    }

    /**
     * Failure only logs, so whatever drink data was shown before stays on screen.
     */
    public void onDrinkDataFail() {
        Log.i(TAG, "drinkDataFail() -->>");
    }

    /**
     * Without a login, eight local slots are built, each state computed from minutes since
     * midnight. At 14:30 the time is 14 * 60 + 30 = 870, and DrinkDataManager.getSlotStatus maps
     * it with each slot index 0–7.
     */
    public void onDrinkNoLogin() {
        Log.i(TAG, "drinkNoLogin() -->>");

        List<DrinkSettingEntity> locals = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int time = hour * 60 + minute;

        for (int i = 0; i < 8; i++) {
            DrinkSettingEntity entity = new DrinkSettingEntity();
            int state = DrinkDataManager.getSlotStatus(time, i);
            entity.setState(state);
            locals.add(entity);
        }

        // The section is marked logged out before it receives the local slots, and the same list
        // is shared with DrinkDataManager.
        drinkSection.setLogin(false);
        drinkSection.setDrinkSettings(locals);
        DrinkDataManager.getInstance().setDrinkSettings(locals);
        sectionAdapter.notifyDataSetChanged();

    }

    /**
     * Passes null to both the section and DrinkDataManager, then redraws.
     */
    public void clearDrinkData() {
        drinkSection.setDrinkSettings(null);
        DrinkDataManager.getInstance().setDrinkSettings(null);
        sectionAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrinkEvent(DrinkEvent event) {
        Log.i(TAG, "onDrinkEvent() -->>");
        // Only TYPE_ONE events trigger a reload.
        if (event != null && event.getType() == DrinkEvent.TYPE_ONE) {
            if (!AccountSettings.shouldHideDrinkOrder()) {
                ((CalendarPresenter) getP()).loadDrinkData();
            }

        }

    }


    /**
     * Adds the given pixel spacing to the right of every keyword chip and sets a left offset of 0
     * on the first chip.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // No left offset for the first item; every item gets right spacing
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;
            }
            // Applies the gap between chips and after the last one.
            outRect.right = spacing;
        }
    }
    // ------------------------------------------------------------------ CalendarHomeView
    // The shared CalendarPresenter names its results as the home calendar does; these hand them
    // to the almanac calendar's own setters. The star-mode cards have no place here.

    @Override
    public void showSchedule2(List<Event> events) {
        setSchedules(events);
    }

    @Override
    public void setAlmanacDay(AlmanacDay day) {
        setAlmanac(day);
    }

    @Override
    public void setCardItems(List<CardItem> cardItems) {
        setCardServices(cardItems);
    }

    @Override
    public void setLotteryData(LotteryHomeData data) {
        setLottery(data);
    }

    @Override
    public void setGameData(GameOrderInfo orderInfo) {
        setGameInfo(orderInfo);
    }

    @Override
    public void setDailyTestData(DailyTest test) {
        setDailyTest(test);
    }

    @Override
    public void setLaughData(ArrayList<LaughArticle.Article> articles) {
        setLaughArticles(articles);
    }

    @Override
    public void setShareData(ShareListInfo data) {
        setShareInfo(data);
    }

    @Override
    public void setMarqueeData(ArrayList<JumpInfo> jumpInfos) {
        setMarqueeAds(jumpInfos);
    }

    @Override
    public void setTaobaoEntrance(TaobaoEntranceEntity entity) {
        setProduct(entity);
    }

    /**
     * Persists the weather switch and starts location through loadWeather.
     */
    @Override
    public void loadWeather2(boolean loadWeather) {
        loadWeather(loadWeather);
    }

    @Override
    public void refreshSections() {
        refreshHomeSections();
    }

    /**
     * A true manualRequest also starts location at once, in addition to asking for the permission.
     */
    @Override
    public void requestLocation(boolean manualRequest) {
        requestLocationPermission(manualRequest);
    }

    /**
     * Asks for the permission only; location starts later from the grant result.
     */
    @Override
    public void requestLocationPermission() {
        requestLocationPermission(false);
    }

    /**
     * Schedules the notification dialog 10 s out through showNotifyDialog; check becomes its
     * showLocation flag.
     */
    @Override
    public void scheduleNotifyTip(boolean check) {
        showNotifyDialog(check);
    }

    @Override
    public void setSpringTravel(com.alvonix.calendar.spring.SpringTravel travel) {
    }

    @Override
    public void setMovieFollows(List<com.alvonix.calendar.data.follow.Movie> follows) {
    }

    @Override
    public void setTvFollows(List<com.alvonix.calendar.data.follow.TV> follows) {
    }

    @Override
    public void setVarietyFollows(List<com.alvonix.calendar.data.follow.Variety> follows) {
    }

    @Override
    public void setStarCategory(com.alvonix.calendar.data.follow.Category<com.alvonix.calendar.data.follow.Star> categories) {
    }

    @Override
    public void setMovieRecommends(com.alvonix.calendar.data.follow.Category<com.alvonix.calendar.data.follow.Movie> category) {
    }

    @Override
    public void setTvRecommends(com.alvonix.calendar.data.follow.Category<com.alvonix.calendar.data.follow.TV> category) {
    }

    @Override
    public void setVarietyRecommends(com.alvonix.calendar.data.follow.Category<com.alvonix.calendar.data.follow.Variety> category) {
    }

    @Override
    public void setStarRecommends(List<com.alvonix.calendar.data.follow.Star> stars) {
    }
}
