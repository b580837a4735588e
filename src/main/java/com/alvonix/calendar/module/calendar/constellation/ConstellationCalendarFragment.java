/*
 * Runs the constellation-themed calendar home screen, with a toolbar showing solar and lunar
 * titles, a month/week/year calendar view, and a RecyclerView of cards held in a
 * SectionedRecyclerViewAdapter under string tags. bindUI wires the views and registers with
 * EventBus, and initData builds every card section and adds only the fixed top ones. loadData runs
 * once READ_PHONE_STATE is granted or a PermissionItem event arrives, and asks
 * ConstellationCalendarPresenter for each kind of data. The presenter answers through the public
 * show and set methods, each of which fills one section and calls notifyDataSetChanged.
 * refreshSections rebuilds the order-driven cards from OrderManager, date changes and EventBus
 * events trigger narrower reloads, and onDestroyLazy releases what bindUI and the sections
 * acquired.
 */
package com.alvonix.calendar.module.calendar.constellation;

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
import com.alvonix.calendar.event.ConstellationCheckedEvent;
import com.alvonix.calendar.event.GuideMaskEvent;
import com.alvonix.calendar.event.StateChangeEvent;
import com.alvonix.calendar.event.SubscribeStateEvent;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.ad.banner.AdBanner;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.calendar.ADSection;
import com.alvonix.calendar.module.calendar.AlmanacSection;
import com.alvonix.calendar.module.calendar.CardServiceSection;
import com.alvonix.calendar.module.calendar.ConstellationSection;
import com.alvonix.calendar.module.calendar.EventSection;
import com.alvonix.calendar.module.calendar.FestivalSection;
import com.alvonix.calendar.module.calendar.HomeAdSection;
import com.alvonix.calendar.module.calendar.MarqueeAdSection;
import com.alvonix.calendar.module.calendar.ProductSection;
import com.alvonix.calendar.module.calendar.WeatherSection;
import com.alvonix.calendar.module.calendar.almanac.AlmanacDay;
import com.alvonix.calendar.module.calendar.drink.DrinkEvent;
import com.alvonix.calendar.module.calendar.drink.DrinkDataManager;
import com.alvonix.calendar.module.calendar.drink.DrinkSection;
import com.alvonix.calendar.module.calendar.drink.DrinkSettingEntity;
import com.alvonix.calendar.module.calendar.EmptyMarginSection;
import com.alvonix.calendar.module.calendar.CalendarHelper;
import com.alvonix.calendar.module.calendar.festival.ConventionSection;
import com.alvonix.calendar.module.calendar.PermissionItem;
import com.alvonix.calendar.module.calendar.CalendarDataManager;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.calendar.month.CalendarLayout;
import com.alvonix.calendar.module.calendar.month.CalendarView;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.taobao.TaobaoEntranceEntity;
import com.alvonix.calendar.module.calendar.traffic.TrafficRestrictionSection;
import com.alvonix.calendar.module.calendar.weather.WeatherHelper;
import com.alvonix.calendar.module.calendar.weather.home.HumidityEntity;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.module.calendar.week.EventItem;
import com.alvonix.calendar.module.calendar.week.WeekUtils;
import com.alvonix.calendar.module.calendar.week.WeekView;
import com.alvonix.calendar.module.contract.IConstellationAlmanacCalendarView;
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
import com.alvonix.calendar.util.ViewAnimations;
import com.alvonix.calendar.util.ViewMeasureUtils;
import com.alvonix.calendar.widget.dropdown.MenuItem2;
import com.alvonix.calendar.widget.dropdown.ViewSwitchMenu;
import com.alvonix.calendar.widget.MenuPopup;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.alvonix.calendar.stats.TrackingConstants.EventTypeNames.CLICK;
import static com.alvonix.calendar.stats.TrackingConstants.EventTypeNames.EXPOSE;

/**
 * Implements the listener interfaces of the calendar view, calendar layout, week view, view-switch
 * dropdown and overflow popup, so their callbacks all arrive here and are turned into presenter
 * calls or section updates; the fragment also serves as the presenter's view through
 * IConstellationAlmanacCalendarView.
 */
public class ConstellationCalendarFragment extends VLazyFragment
    implements IConstellationAlmanacCalendarView, AdBanner.AdBannerListener,
    ConstellationSection.ShareListener, CalendarLayout.OnShrinkListener,
    CalendarLayout.OnViewScrollListener, CalendarView.OnDateSelectedListener,
    CalendarView.OnMonthChangeListener, CalendarView.OnViewModeChangeListener,
    CalendarView.OnYearChangeListener, WeekView.OnEmptyViewLongPressListener,
    WeekView.OnEventClickListener, WeekView.OnWeekViewDateChangeListener,
    ViewSwitchMenu.Callback, MenuPopup.MenuPopupCallback {

    private static final String TAG = "CalendarFragment";
    /**
     * Keeps every card section in insertion order under a string tag; addSection, removeSection
     * and getSectionPosition all match on these tags, so a section must be added and removed under
     * exactly the same string.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    private FestivalSection festivalSection;
    private EventSection eventSection;
    private AlmanacSection almanacSection;
    private CardServiceSection cardServiceSection;
    private PopupWindow popupWindow;
    private ConventionSection conventionSection;
    /**
     * Map key for the drawable id of a bottom-sheet entry; showRemindMenu writes it, passes it to
     * setStyle, and reads it back in the click handler to decide which screen to open.
     */
    private static final String ICON_ID_KEY = "icon_id";
    /**
     * Map key for an entry's label text, paired with ICON_ID_KEY in the key array given to the
     * bottom sheet's setStyle.
     */
    private static final String ICON_TEXT_KEY = "icon_text";
    private Dialog bootDialog;
    private Dialog notifyDialog;
    /**
     * Created once by scheduleNotifyDialog and reused by later calls; onDestroyLazy removes it
     * from handler so no dialog opens after teardown.
     */
    private Runnable notifyTask;
    /**
     * Written only by updateDobberVisibility (true when the selected day is today) and read by
     * showDobber to choose between the ad icon and the today button.
     */
    private boolean isDobberCanShow;
    /**
     * Created in bindUI and set to null in onDestroyView; passed to the presenter each time a
     * lunar title is built.
     */
    private CalendarHelper lunarHelper;
    private ConstellationSection constellationSection;
    private TrafficRestrictionSection trafficRestrictionSection;
    private LotterySection lotterySection;
    private HealthSection healthSection;
    private StepSection stepSection;
    private GameSection gameSection;
    private LaughSection laughSection;
    private ShareSection shareSection;
    private ADSection adSection;
    private DailyTestSection dailyTestSection;
    private WeatherSection weatherSection;
    private LinearLayoutManager linearLayoutManager;
    private HomeAdSection homeAdSection;
    private MarqueeAdSection marqueeAdSection;
    private ProductSection productSection;
    private DrinkSection drinkSection;
    /**
     * True from bindUI to the end of loadData; while true, onDateSelected skips the constellation
     * load and refreshSelectedDay, because loadData loads the constellation itself.
     */
    private boolean isInit = false;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Tracks the dropdown arrow's state; showCalendarMenu passes the current value to the rotation
     * animation and then flips it, so clicks alternate between the two rotations.
     */
    private boolean isViewSwitchExpanded = false;

    @BindView(R.id.action_more) ImageView mMoreItem;
    @BindView(R.id.action_order) ImageView mOrderItem;
    @BindView(R.id.ad_item) ImageView mAdItem;
    @BindView(R.id.current_day) ImageView mCurrentItem;
    @BindView(R.id.iv_title_selected) ImageView mSelectedImg;
    @BindView(R.id.title_solar) TextView mSolarTime;
    @BindView(R.id.title_lunar) TextView mLunarTime;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.calendar_view) CalendarView mCalendarView;
    @BindView(R.id.calendar_layout) CalendarLayout mCalendarLayout;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.themeIcon) ImageView mThemeIcon;
    @BindView(R.id.almanac_container) RelativeLayout mContainer;

    /**
     * Cleared in bindUI, replaced with the visible hint in onStartLazy, and set to true in
     * onStopLazy; onAccountChangeEvent reloads events only while it is true.
     */
    private boolean isHidden = false;

    private boolean isLoadingEnabled = true;
    /**
     * Starts from the last value saved by loadWeather under "last_weather_switch", so the choice
     * survives the fragment being recreated.
     */
    private boolean weatherSwitch = SharedPrefs.getBoolean("last_weather_switch", false);
    private MenuPopup moreMenu;
    private ViewSwitchMenu viewSwitchMenu;
    private LeBottomSheet bottomSheet;
    private ConstellationTopSection topSection;
    /**
     * Created lazily on the main looper by scheduleNotifyDialog and used only to post and remove
     * notifyTask.
     */
    private Handler handler;
    private ModeTipsView modeTipsView;

    /**
     * Each getP() cast in this class assumes the presenter built here is a
     * ConstellationCalendarPresenter.
     */
    @Override
    public Object newP() {
        return createPresenter();
    }

    public static ConstellationCalendarFragment newInstance() {
        return new ConstellationCalendarFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.constellation_fragment_calendar;
    }

    public void setSolarTime(String solar){
        mSolarTime.setText(solar);
    }

    public void setLunarTime(String lunar){
        mLunarTime.setText(lunar);
    }

    /**
     * Sets up the toolbar, the list and the calendar listeners; it needs the hosting activity to
     * be a MainActivity, because it is cast to one with no check.
     */
    @Override
    public void bindUI(View view) {
        super.bindUI(view);
        // Marks the first load as running, so the onDateSelected calls made before loadData
        // finishes skip the duplicate loads.
        isInit = true;
        // Paired with the unregister in onDestroyLazy; every @Subscribe method here depends on
        // this registration.
        EventBus.getDefault().register(this);
        final MainActivity activity = (MainActivity) getActivity();
        // Sizes the toolbar for the status-bar inset before it becomes the action bar.
        adjustToolbarInset();
        activity.setSupportActionBar(mToolbar);
        activity.setCalendarFragment(this);
        setHasOptionsMenu(true);
        // Clears the action bar title, because the solar and lunar TextViews in the layout show
        // the date.
        activity.getSupportActionBar().setTitle("");
        sectionAdapter = new SectionedRecyclerViewAdapter();
        linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Zero add, remove and move durations make section changes appear at once, since the card
        // list is rebuilt and notified often.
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
        // Must exist before initData and onDateChanged build lunar titles, because both pass it to
        // the presenter.
        lunarHelper = new CalendarHelper(getContext());
        mCalendarView.setWeekBarWeekEndColor(
            0xFF7577FF);
        // Starts in the "today" state, with the today button hidden and the ad icon allowed, until
        // a date change says otherwise.
        updateDobberVisibility(true);
        isHidden = false;
    }

    @Override
    public void initData(Bundle bundle) {
        ((ConstellationCalendarPresenter) getP()).initCalendar(Calendar.getInstance());
        {
            // Builds every card section once; most are only created here and are added to the
            // adapter later by refreshSections, according to the user's orders.
            festivalSection = new FestivalSection(getActivity());
            eventSection = new EventSection(getActivity());
            almanacSection = new AlmanacSection(getActivity());
            cardServiceSection = new CardServiceSection(getActivity());
            conventionSection = new ConventionSection(getActivity());
            constellationSection = new ConstellationSection(getActivity(), true);
            constellationSection.setShareListener(this);
            trafficRestrictionSection = new TrafficRestrictionSection(getActivity());
            lotterySection = new LotterySection(getActivity());
            healthSection = new HealthSection(getActivity(), 3);
            gameSection = new GameSection(getActivity(), true,
                    R.color.constellation_primary_color);
            stepSection = new StepSection(getActivity(), true);
            laughSection = new LaughSection(getActivity());
            shareSection = new ShareSection(getActivity());
            weatherSection = new WeatherSection(getActivity());
            dailyTestSection = new DailyTestSection(getActivity(), false);
            adSection = new ADSection(getActivity());
            marqueeAdSection = new MarqueeAdSection(getActivity());
            homeAdSection = new HomeAdSection(getActivity());
            topSection = new ConstellationTopSection(getActivity());
            // These six tags always form the head of the list in this order, because
            // refreshSections never removes them and adds its sections after them.
            sectionAdapter.addSection("ConstellationTopSection", topSection);
            sectionAdapter.addSection("EmptyMarginSection", new EmptyMarginSection());
            sectionAdapter.addSection("ConventionSection", conventionSection);
            sectionAdapter.addSection("FestivalSection", festivalSection);
            sectionAdapter.addSection("EventSection", eventSection);
            sectionAdapter.addSection("ConstellationSection", constellationSection);
            // Product and drink sections are created here but enter the adapter only through
            // refreshSections.
            productSection = new ProductSection(getActivity());
            drinkSection = new DrinkSection(getActivity());
        }
        // Adds the banner section after the fixed sections; refreshSections removes it and adds it
        // again after the order-driven cards.
        addBannerAdSection();
        // Fills the toolbar titles from the view's selected date before any data has loaded.
        MCalendar cal = mCalendarView.getSelectedCalendar();
        setSolarTime(((ConstellationCalendarPresenter) getP()).getSolarTitle(cal));
        setLunarTime(((ConstellationCalendarPresenter) getP()).getLunarTitle(lunarHelper, cal));
        // loadData runs now only if READ_PHONE_STATE is already granted; otherwise
        // onPermissionEvent triggers it later.
        checkPhoneStatePermission();
    }

    /**
     * Starts every initial presenter load for the selected date, then clears isInit; it can run
     * again from onPermissionEvent, and by then isInit is false.
     */
    public void loadData() {
        mCalendarView.notifyDateSelected();
        MCalendar mSelectedCal = mCalendarView.getSelectedCalendar();
        CalendarUtil.toCalendar(mSelectedCal.getYear(), mSelectedCal.getMonth() - 1,
            mSelectedCal.getDay());
        ((ConstellationCalendarPresenter) getP()).loadDobber();
        ((ConstellationCalendarPresenter) getP()).loadThemeIcon();
        // Today's date, used only when no constellation has been chosen and one must be derived
        // from the month and day.
        Calendar cal = Calendar.getInstance();
        // A stored id of -1 means the user has never picked a constellation; any other value is a
        // 1-based position in the constellation list.
        int id = SharedPrefs.getInt("constellation_id", -1);
        Constellation constellation;
        // java.util.Calendar months count from 0, so one is added; for 21 March, MONTH is 2 and
        // month becomes 3, and the constellation is derived from (3, 21).
        if(id == -1){
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            constellation = ConstellationUtils.getConstellation(getResources(),
                    month, day);
        } else {
            ArrayList<Constellation> list = ConstellationUtils
                    .getConstellationList(getResources());
            // Converts the 1-based stored id to a list index, so id 1 reads element 0 and id 12
            // reads element 11.
            constellation = list.get(id - 1);
        }
        // Stored in a static field so later date changes in onDateSelected load the same
        // constellation without reading preferences again.
        ConstellationUtils.currentConstellation = constellation;
        ((ConstellationCalendarPresenter) getP()).loadConstellation(mSelectedCal.getDateBrief(), constellation,true);
        ((ConstellationCalendarPresenter) getP()).loadSchemeDates();
        ((ConstellationCalendarPresenter) getP()).startLocation();
        ((ConstellationCalendarPresenter) getP()).loadOrders();
        ((ConstellationCalendarPresenter) getP()).checkBootPermission();
        ((ConstellationCalendarPresenter) getP()).checkNotifyPermission();
        // Note syncing is enabled unless the "sync_note_to_event" preference has been turned off;
        // it defaults to true.
        boolean sync = SharedPrefs.getBoolean("sync_note_to_event", true);
        if (sync) {
            // Runs syncNotes on the main thread 10,000 ms (10 seconds) after loadData, so the sync
            // starts after the first loads have been requested.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ConstellationCalendarPresenter) getP()).syncNotes();
                }
            }, 10000);
        }
        ((ConstellationCalendarPresenter) getP()).loadBannerAd();
        // Drink data is loaded only while the drink order is shown; onDrinkEvent applies the same check.
        if (!AccountSettings.shouldHideDrinkOrder()) {
            ((ConstellationCalendarPresenter) getP()).loadDrinkData();
        }
        // Ends the first-load phase, so later onDateSelected calls also reload the constellation
        // and the per-day sections.
        isInit = false;
    }

    public ConstellationCalendarPresenter createPresenter() {
        return new ConstellationCalendarPresenter();
    }

    /**
     * Consumes the back press while the card list is scrolled, scrolling it back to the top;
     * returns false at the top so the host handles back as usual.
     */
    @Override
    public boolean onBackPressed() {
        if (!ViewMeasureUtils.isAtTop(mRecyclerView)) {
            mRecyclerView.smoothScrollToPosition(0);
            return true;
        }
        return false;
    }

    public void setSchemeDates(List<MCalendar> schemeDates) {
        mCalendarView.setSchemeDate(schemeDates);
    }

    /**
     * Loads the floating-ad image and shows it only when isDobberCanShow is true; otherwise the
     * today button shows, so the two icons never appear together.
     */
    public void showDobber(String url, final String adUrl, final String from) {
        AppLog.logDebugWithTag("Calendar_ad", TAG + " initDobber() -->> "
            + "isDobberCanShow = "
            + isDobberCanShow
            + " url = "
            + url
            + " adUrl = "
            + adUrl
            + " from = "
            + from);
        // The image is requested at 24 dp square whichever icon ends up visible, so a later
        // updateDobberVisibility(true) shows an already-loaded icon.
        Glide.with(getContext()).load(url)
            .apply(ImageOptions.sizedOptions(CalendarUtil.dpToPx(getActivity(), 24.0F),
                CalendarUtil.dpToPx(getActivity(), 24.0F))).into(mAdItem);
        if (!isDobberCanShow) {
            mCurrentItem.setVisibility(View.VISIBLE);
            mAdItem.setVisibility(View.GONE);
        } else {
            mCurrentItem.setVisibility(View.GONE);
            mAdItem.setVisibility(View.VISIBLE);
        }
        // Each call replaces the click listener, so a click reports and opens the adUrl from the
        // latest showDobber call.
        mAdItem.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.create("FoatAdClk", CLICK).put("from", adUrl).report();
                    PlayActivity.start(getActivity(), adUrl, "");
                }
            });
    }

    /**
     * Hides both the ad icon and the today button; updateDobberVisibility later shows exactly one
     * of them again.
     */
    public void hideDobber() {
        mCurrentItem.setVisibility(View.GONE);
        mAdItem.setVisibility(View.GONE);
    }

    /**
     * Jumps the calendar to today; the view's date callbacks then refresh titles, data and icon
     * visibility.
     */
    @OnClick(R.id.current_day)
    public void clickCurrentDay() {
        mCalendarView.goToToday();
    }

    /**
     * Rebuilds the overflow popup on every click, first dismissing any previous one, so at most
     * one instance is open.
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
        moreMenu.setMenuPopupCallback(this);
        moreMenu.setOnDismissListener(popupMenu -> {
        });
        moreMenu.show();
    }

    /**
     * Returns false for every item, after starting the matching screen or, for add, opening the
     * remind bottom sheet.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_search:
                SearchActivity.start(getActivity(), "首页");
                break;
            case R.id.menu_add:
                EventTracker.create("HomeAddClk", CLICK).report();
                showRemindMenu();
                break;
            case R.id.menu_setting:
                MineSettingActivity.start(getActivity());
                EventTracker.create("SettingClk",EXPOSE).report();
                break;
            case R.id.menu_order:
                OrderSquareActivity.start(getActivity());
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Opens the host's mode selection and sets the preference that showModeTips checks, so the
     * tips view is not shown again.
     */
    @OnClick({R.id.action_order})
    public void clickOrderButton() {
        hideModeTips();
        ((MainActivity) getActivity()).showModeSelect();
        SharedPrefs.put("has_show_female_mode_select_tips", true);
    }

    @OnClick({R.id.title_lunar, R.id.iv_title_selected})
    public void showCalendarMenu() {
        // The rotation is built from the state before the flip below, so each click turns the
        // arrow the opposite way from the last.
        mSelectedImg.startAnimation(ViewAnimations.createArrowRotation(isViewSwitchExpanded));
        isViewSwitchExpanded = !isViewSwitchExpanded;
        // Once built, the dropdown is reused; its labels are then kept current by onDateChanged
        // through updateWeek.
        if (viewSwitchMenu != null) {
            EventTracker.create("HomeViewSwitchClk",CLICK).report();
            viewSwitchMenu.showAsDropDown(mToolbar);
        } else{
                // The mode numbers given here (year 1, month 0, week 2) are the same values
                // onViewSwitchSelected switches on.
                List<MenuItem2> list = new ArrayList<>();
                MenuItem2 year = new MenuItem2(getString(R.string.year_view) +
                "(" + mCalendarView.getSelectYearStr() + ")", 1);
                MenuItem2 month = new MenuItem2(getString(R.string.month_view) +
                    "(" + mCalendarView.getSelectMonthStr() + ")", 0);
                MenuItem2 week = new MenuItem2(getString(R.string.week_view) +
                    "("
                +
                ((ConstellationCalendarPresenter) getP()).getWeekRange(mCalendarView.getSelectedCalendar(), mCalendarView.getWeekStart(),
                    getString(R.string.week_range)) + ")", 2);
                list.add(year);
                list.add(month);
                list.add(week);
                viewSwitchMenu = new ViewSwitchMenu(getContext(), list);
                // Mode 1 is the year entry in the list above.
                viewSwitchMenu.setSelectedMode(1);
                viewSwitchMenu.setCallback(this);
                viewSwitchMenu.showAsDropDown(mToolbar);
                EventTracker.create("HomeViewSwitchClk",CLICK).report();
        }
    }

    /**
     * Starts the arrow rotation with the expanded flag true, without changing
     * isViewSwitchExpanded.
     */
    @Override
    public void onTopIconAnimStart() {
        mSelectedImg.startAnimation(ViewAnimations.createArrowRotation(true));
    }

    /**
     * Maps the dropdown mode numbers set in showCalendarMenu to calendar calls; other values are
     * ignored.
     */
    @Override
    public void onViewSwitchSelected(int viewMode) {
        switch (viewMode) {
            case 0:
                mCalendarView.switchToMonth(0);
                break;
            case 1:
                mCalendarView.showYearView(mCalendarView.getSelectedCalendar().getYear());
                break;
            case 2:
                mCalendarView.switchToWeek();
                break;
            default:
                break;
        }
    }

    /**
     * Icon visibility follows the selected day rather than the month shown, so paging months keeps
     * the today button hidden while today stays selected.
     */
    @Override
    public void onMonthChanged(int year, int month) {
        Log.d(TAG, "onMonthChange: " + year + ",month = " + month);
        updateDobberVisibility(mCalendarView.getSelectedCalendar().isCurrentDay());
    }

    /**
     * Type 2 opens birthday details and note-type events open the linked note; every other type
     * opens the generic remind details.
     */
    @Override
    public void onEventClick(EventItem eventItem, RectF rectF) {
        if (eventItem.getEventType() == 2) {
            BirthdayActivity.start(getActivity(), BirthdayActivity.TYPE_DETAILS, eventItem.getId(),
                null);
        } else if(eventItem.getEventType() == NoteEventSync.EVENT_TYPE_NOTE){
            // Note entries carry the event id, so the stored Event is loaded to find the note id
            // in its follow id.
            Event event = EventDao.getById(eventItem.getId());
            NoteDetailsActivity.start(getActivity(), event.getFollowId(), null);
        } else {
            RemindDetailsActivity.start(getActivity(), eventItem.getId());
        }
    }

    /**
     * A long press on an empty slot opens the add-schedule screen preset to that slot's time.
     */
    @Override
    public void onEmptyViewLongPress(Calendar calendar) {
        AddScheduleActivity.launchAddSchedule(getActivity(), calendar, false);
    }

    public void onEmptyLongPress(int position) {

    }

    /**
     * Reloads festivals and events for the chosen day on every selection; the constellation, icon
     * visibility and per-day sections are reloaded only after the first load has finished.
     */
    @Override
    public void onDateSelected(MCalendar calendar, boolean isClick) {
        Log.d(TAG, "onDateSelected() called with: calendar = [" + calendar + "], isClick = ["
            + isClick + "]" + ", mIsInit = " + isInit);
        // The view's months are 1-based, so the month is lowered by one here; a selected 5 March
        // is passed as (year, 2, 5).
        Calendar cal = CalendarUtil.toCalendar(calendar.getYear(), calendar.getMonth() - 1,
            calendar.getDay());
        ((ConstellationCalendarPresenter) getP()).loadFestivals(cal);
        ((ConstellationCalendarPresenter) getP()).loadEvents(cal);
        ((ConstellationCalendarPresenter) getP()).onDateChanged();
        // While isInit is true, loadData is still running and loads the constellation itself, so
        // this block would repeat that work.
        if (!isInit) {
            updateDobberVisibility(calendar.isCurrentDay());
            ((ConstellationCalendarPresenter) getP()).loadConstellation(calendar.getDateBrief(),
                ConstellationUtils.currentConstellation, true);
            refreshSelectedDay();
        }
    }

    /**
     * Converts the week view's Calendar into an MCalendar so the same title update as month
     * selection can run.
     */
    @Override
    public void onWeekDateChange(Calendar selectedCal) {
        // The ad icon is allowed only when the new week-view day is today.
        updateDobberVisibility(WeekUtils.isSameDay(selectedCal, Calendar.getInstance()));
        // Fields come from the formatted date, so the month is 1-based here; a date in March gives
        // month 3, matching the MCalendar used elsewhere.
        MCalendar calendar = new MCalendar();
        Date date = selectedCal.getTime();
        calendar.setYear(CalendarUtil.parseDateField("yyyy", date));
        calendar.setMonth(CalendarUtil.parseDateField("MM", date));
        calendar.setDay(CalendarUtil.parseDateField("dd", date));
        onDateChanged(calendar, mCalendarView.getWeekStart());
    }

    /**
     * Called for every AlarmEntry posted on EventBus; always reloads the selected day's events and
     * redraws the calendar.
     */
    @Subscribe
    public void onEventChange(AlarmEntry entry){
        MCalendar calendar = mCalendarView.getSelectedCalendar();
        Calendar cal = CalendarUtil.toCalendar(calendar.getYear(), calendar.getMonth() - 1,
                calendar.getDay());
        // Only an entry with an event of type 13 and kind 0 or 1 also reloads the share card.
        if(entry.event != null
                && entry.event.getEventType() == 13
                && (entry.kind == 0 || entry.kind == 1)){
            ((ConstellationCalendarPresenter) getP()).loadShare(calendar.isCurrentDay());
        }
        ((ConstellationCalendarPresenter) getP()).loadEvents(cal);
        mCalendarView.update();
    }

    @Override
    public void onShrinkChanged() {

    }

    public void setFestivalData(List<Festival> festivals) {
        festivalSection.setData(festivals);
        sectionAdapter.notifyDataSetChanged();
    }

    public void setConventionData(List<Festival> festivals) {
        conventionSection.setData(festivals);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the selected day with the events, so the section can place them against that date.
     */
    public void showSchedule(List<Event> events) {
        AppLog.logDebugWithTag(TAG, "showSchedule() -->> "
            + " size = " + events.size());
        MCalendar calendar = mCalendarView.getSelectedCalendar();
        Calendar cal = CalendarUtil.toCalendar(calendar.getYear(), calendar.getMonth() - 1,
            calendar.getDay());
            eventSection.setEvents(events, cal);
        eventSection.setAdapter(sectionAdapter);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * The almanac is always handed to the section, even when null, but the exposure event is
     * reported only when there is one.
     */
    public void showAlmanac(AlmanacDay almanac) {
        almanacSection.setDay(almanac, mCalendarView.getSelectedCalendar());
        sectionAdapter.notifyDataSetChanged();
        if(almanac != null) {
            EventTracker.create("CanlAlmExp", EXPOSE).report();
        }
    }

    /**
     * Reports the service-square exposure only when the list has at least one entry; a null or
     * empty list is still handed to the section.
     */
    public void showCardService(List<CardItem> entiries) {
        cardServiceSection.setData(entiries);
        sectionAdapter.notifyDataSetChanged();
        if(entiries != null && entiries.size() > 0) {
            EventTracker.create("CanlSquExp", EXPOSE)
                    .put("from", TrackingConstants.calendarTypeLabel(4))
                    .report();
        }
    }

    /**
     * true hides the today button and allows the ad icon; false shows the today button and hides
     * the ad icon, so exactly one of the two is visible.
     */
    public void updateDobberVisibility(boolean isCurrent) {
        mCurrentItem.setVisibility(isCurrent ? View.GONE : View.VISIBLE);
        isDobberCanShow = isCurrent;
        mAdItem.setVisibility(isDobberCanShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the add-reminder bottom sheet on first use and reuses the same sheet afterwards.
     */
    public void showRemindMenu() {
        if (bottomSheet != null) {
            bottomSheet.appear();
        } else {
            bottomSheet = new LeBottomSheet(getContext());
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            // A LinkedHashMap keeps the six entries in insertion order, which is the order they
            // appear in the sheet.
            Map<Integer, String> map = new LinkedHashMap<>();
            map.put(R.drawable.remind_tab_schedule, getString(R.string.schedule));
            map.put(R.drawable.remind_tab_todo, getString(R.string.todo));
            map.put(R.drawable.remind_tab_birthday, getString(R.string.birthday_manager));
            map.put(R.drawable.remind_tab_anniversary, getString(R.string.anniversary));
            map.put(R.drawable.remind_tab_countdown, getString(R.string.countdown));
            map.put(R.drawable.remind_tab_note_book, getString(R.string.note_book));
            // Converts each entry into a map with the icon id and label under the two key
            // constants that setStyle is given.
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map<String, Object> item = new HashMap<String, Object>();
                Map.Entry entry = (Map.Entry) iter.next();
                item.put(ICON_ID_KEY, entry.getKey());
                item.put(ICON_TEXT_KEY, entry.getValue());
                items.add(item);
            }
            bottomSheet.setCancelable(true);
            bottomSheet
                .setStyle(getContext(), items, new String[] {ICON_ID_KEY, ICON_TEXT_KEY},
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                            // Chooses the target by the clicked entry's drawable id; the
                            // date-based screens are preset to the calendar's selected day.
                            switch ((Integer) items.get(position).get(ICON_ID_KEY)) {
                                case R.drawable.remind_tab_schedule:
                                    AddScheduleActivity.launchAddSchedule(getActivity(),
                                        CalendarUtil.toCalendar(mCalendarView.getSelectedCalendar()));
                                    break;
                                case R.drawable.remind_tab_todo:
                                    AddTodoActivity.start(getActivity(),
                                        CalendarUtil.toCalendar(mCalendarView.getSelectedCalendar()));
                                    break;
                                case R.drawable.remind_tab_birthday:
                                    BirthdayActivity
                                        .start(getActivity(), 1, -1, null,
                                            true);
                                    break;
                                case R.drawable.remind_tab_anniversary:
                                    BACAddActivity.start(getActivity(),
                                        CalendarUtil.toCalendar(mCalendarView.getSelectedCalendar()),
                                        3);
                                    break;
                                case R.drawable.remind_tab_countdown:
                                    BACAddActivity.start(getActivity(),
                                        CalendarUtil.toCalendar(mCalendarView.getSelectedCalendar()),
                                        4);
                                    break;
                                case R.drawable.remind_tab_note_book:
                                    NoteHomeActivity.startWithFrom(getActivity(), "日历首页加号");
                                    break;
                                default:
                                    break;
                            }
                            // Runs after any entry click, including an unknown id, so the sheet
                            // always closes.
                            bottomSheet.disappear();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomSheet.disappear();
                        }
                    }, null, true);
            // Hides the sheet title and sets the cancel label from resources.
            bottomSheet.getTitle().setVisibility(View.GONE);
            bottomSheet.getBtn_cancel().setText(R.string.cancel);
            bottomSheet.appear();
        }
    }

    /**
     * Undoes the setup and work started elsewhere: closes the popup, releases sections, flushes
     * the two shared managers, leaves EventBus and cancels the pending notify dialog, then calls
     * super.
     */
    @Override
    protected void onDestroyLazy() {
        if (moreMenu != null) {
            moreMenu.dismiss();
            moreMenu = null;
        }
        if (shareSection != null) {
            shareSection.destroy();
        }
        // Flushes the shared calendar and order managers before the presenter is released.
        CalendarDataManager.getInstance().flush();
        OrderManager.getInstance().flush();
        // Pairs with the register in bindUI.
        EventBus.getDefault().unregister(this);
        // Both checks are needed because handler and notifyTask are created only if
        // scheduleNotifyDialog has run.
        if (notifyTask != null && handler != null) {
            handler.removeCallbacks(notifyTask);
        }
        if (gameSection != null) {
            gameSection.release();
        }
        ((ConstellationCalendarPresenter) getP()).release();
        if (adSection != null) {
            adSection.destroy();
        }
        super.onDestroyLazy();
    }

    /**
     * Reloads the selected day's events on login, logout or token expiry, but only while isHidden
     * is true and the adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangeEvent(AccountEvent event) {
        // Events are reloaded once the fragment has started, whether it is shown or hidden.
        if (isHidden && sectionAdapter != null) {
            // Events are always loaded for the selected calendar day, not for today.
            MCalendar calendar = mCalendarView.getSelectedCalendar();
            Calendar cal = CalendarUtil.toCalendar(calendar.getYear(), calendar.getMonth() - 1,
                calendar.getDay());
            switch (event.getStatus()) {
                case AccountEvent.STATUS_LOGIN:
                case AccountEvent.STATUS_LOGOUT:
                case AccountEvent.STATUS_TOKEN_EXPIRED:
                    ((ConstellationCalendarPresenter) getP()).loadEvents(cal);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // This assigns the visible hint itself, which is true whenever this runs.
        isHidden = getUserVisibleHint();
    }

    /**
     * Once stopped, account changes trigger an event reload in onAccountChangeEvent.
     */
    @Override
    protected void onStopLazy() {
        super.onStopLazy();
        isHidden = true;
    }

    public void setLoadingEnabled(boolean enabled) {
        isLoadingEnabled = enabled;
    }

    /**
     * Only logs and reports a weather-card exposure; no section is changed here.
     */
    public void showWeatherCard(String weatherID, String weatherDesc, int weatherDrawable,
        String address) {
        boolean DEBUG = true;
        AppLog.logDebugIf(DEBUG, TAG, "showWeather() -->>  ");
        EventTracker.create("HomeWeatherCardExp", EXPOSE).report();
    }

    /**
     * Saves the switch so the next fragment instance starts with it, redraws the cards and starts
     * locating again to refresh weather.
     */
    public void loadWeather(boolean isSwitch) {
        AppLog.logErrorIf(true, TAG, "loadWeather() -->> "
            + "loadWeather = " + isSwitch);
        weatherSwitch = isSwitch;
        SharedPrefs.putBoolean("last_weather_switch", weatherSwitch);
        sectionAdapter.notifyDataSetChanged();
        ((ConstellationCalendarPresenter) getP()).startLocation();
    }

    /**
     * A null info hides the theme icon and removes its click listener; otherwise the icon loads
     * with a placeholder and opens the info's jump target when clicked.
     */
    public void showThemeIcon(final JumpInfo info) {
        if (info == null) {
            mThemeIcon.setVisibility(View.GONE);
            mThemeIcon.setOnClickListener(null);
        } else {
            mThemeIcon.setVisibility(View.VISIBLE);
            Glide.with(this).load(info.img).apply(ImageOptions.placeholderOptions(R.drawable.weather_today_ji_img))
                .apply(ImageOptions.defaultOptions())
                .into(mThemeIcon);
            mThemeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpHelper.jump(getActivity(), info);
                    EventTracker.create("TopIconClk", CLICK).put("content", info.name)
                        .put("from", TrackingConstants.calendarTypeLabel(4))
                        .report();
                }
            });
        }
    }

    /**
     * Only the "show_events" setting reloads the selected day's events; any other setting name is
     * ignored here.
     */
    @Subscribe
    public void onSettingChange(SettingChangeEvent event) {
        switch (event.name) {
            case "show_events":
                MCalendar calendar = mCalendarView.getSelectedCalendar();
                Calendar cal = CalendarUtil.toCalendar(calendar.getYear(), calendar.getMonth() - 1,
                        calendar.getDay());
                ((ConstellationCalendarPresenter) getP()).loadEvents(cal);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a centred, wrap-content dialog that explains where to enable auto-start; both buttons
     * just cancel it.
     */
    public void showBootPermissionDialog() {
        bootDialog = new Dialog(context, R.style.Right_Check_Style);
        bootDialog.setContentView(R.layout.boot_right_check_dialog_layout);
        Window window = bootDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The window attributes are changed after setContentView, so the dialog wraps its content.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        bootDialog.setCancelable(true);
        bootDialog.setCanceledOnTouchOutside(true);
        bootDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bootDialog.dismiss();
            }
        });
        bootDialog.show();
        bootDialog.findViewById(R.id.tip_notify_go_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bootDialog.cancel();
            }
        });
        bootDialog.findViewById(R.id.tip_notify_cancel_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bootDialog.cancel();
                    }
                });
        TextView tip2 = (TextView) bootDialog.findViewById(R.id.tip_title_1);
        tip2.setText(context.getString(R.string.boot_msg, "设置-隐私授权-自启动管理"));
    }

    /**
     * Schedules the notification-permission dialog 10 seconds after each call; the task is created
     * on the first call and reused, so its preAction value comes from that first call.
     */
    public void scheduleNotifyDialog(final boolean preAction) {
        // The handler runs on the main looper because the task builds and shows a dialog.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (notifyTask == null) {
            notifyTask = new Runnable() {
                @Override
                public void run() {
                    // Skips the dialog if the context is gone or already destroyed by the time the
                    // delay ends.
                    if (context == null || context.isDestroyed()) {
                        return;
                    }
                    notifyDialog = new Dialog(context, R.style.Right_Check_Style);
                    notifyDialog.setContentView(R.layout.notify_right_check_dialog_layout);
                    Window window = notifyDialog.getWindow();
                    window.setGravity(Gravity.CENTER);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                    notifyDialog.setCancelable(true);
                    notifyDialog.setCanceledOnTouchOutside(true);
                    notifyDialog.show();
                    notifyDialog.findViewById(R.id.tip_notify_go_btn).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    notifyDialog.cancel();
                                    openNotifySettings();
                                }
                            });
                    notifyDialog.findViewById(R.id.tip_notify_cancel_btn).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    notifyDialog.cancel();
                                }
                            });
                    ((ConstellationCalendarPresenter) getP()).onNotifyDialogShown();
                    // Marks the notification request as pending only when the first caller asked
                    // for it.
                    if (preAction) {
                        ((ConstellationCalendarPresenter) getP()).setNotifyPending(true);
                    }
                }
            };
        }
        // Every call posts the task again, so calling twice before it runs shows the dialog twice.
        handler.postDelayed(notifyTask, 10000);
    }

    /**
     * Opens the app's notification settings where supported; on KitKat it opens app details, on
     * other versions the main settings screen, and it falls back to the main settings screen if
     * starting the intent throws.
     */
    private void openNotifySettings() {
        String pkg = context.getPackageName();
        int uid = context.getApplicationInfo().uid;
        try {
            // The package and uid are placed under both the Settings extra names and the plain
            // string keys "app_package" and "app_uid".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                context.startActivity(intent);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + pkg));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent("android.settings.SETTINGS");
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure of the branches above, such as no activity able to handle the intent,
            // ends at the general settings screen.
            Intent intent = new Intent("android.settings.SETTINGS");
            context.startActivity(intent);
        }
    }

    /**
     * Starting location again refreshes the location-dependent cards.
     */
    public void refreshGuideMask() {
        ((ConstellationCalendarPresenter) getP()).startLocation();
    }

    /**
     * Does nothing when the fragment is detached; otherwise asks for fine location with request
     * code 200, which onRequestPermissionsResult checks.
     */
    public void requestLocationPermission(boolean permission) {
        if (getContext() != null) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
            ((ConstellationCalendarPresenter) getP()).onLocationPermissionRequested();
            // The pending flag is set only when the caller asks for it; a grant clears it in
            // onRequestPermissionsResult.
            if (permission) {
                ((ConstellationCalendarPresenter) getP()).setLocationPending(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 200, from requestLocationPermission, is handled; other codes are
        // ignored here.
        if (requestCode == 200) {
            // An empty result array, as Android gives for an interrupted request, is treated like
            // a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ((ConstellationCalendarPresenter) getP()).startLocation();
                ((ConstellationCalendarPresenter) getP()).setLocationPending(false);
            }
            ((ConstellationCalendarPresenter) getP()).onLocationPermissionResult();
        }
    }

    /**
     * Starts loadData right away only when READ_PHONE_STATE is granted; otherwise nothing loads
     * until a PermissionItem event arrives.
     */
    public void checkPhoneStatePermission() {
        boolean granted = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            loadData();
        }
    }

    /**
     * Any PermissionItem event runs loadData, whatever permission it describes.
     */
    @Subscribe
    public void onPermissionEvent(PermissionItem item) {
        loadData();
    }


    /**
     * Keeps the dropdown's checked entry in line when the calendar changes mode by itself; before
     * the dropdown exists there is nothing to update.
     */
    @Override
    public void onViewModeChanged(int viewMode) {
        if (viewSwitchMenu != null) {
            viewSwitchMenu.setSelectedMode(viewMode);
        }
    }

    /**
     * Updates the dropdown's week label and both toolbar titles; the week start is read from the
     * calendar view rather than from the weekStart argument.
     */
    @Override
    public void onDateChanged(MCalendar calendar, int weekStart) {
        if (viewSwitchMenu != null) {
            viewSwitchMenu.updateWeek(calendar, mCalendarView.getWeekStart());
        }
        setSolarTime(((ConstellationCalendarPresenter) getP()).getSolarTitle(calendar));
        setLunarTime(((ConstellationCalendarPresenter) getP()).getLunarTitle(lunarHelper, calendar));
    }

    /**
     * Only guide-mask events of type 4 are handled, and they restart location.
     */
    @Subscribe
    public void onGuideMaskEvent(GuideMaskEvent event) {
        if (event.type == 4) {
            refreshGuideMask();
        }
    }

    /**
     * Switches the host to tab 1 and reports the slide-down exposure.
     */
    @Override
    public void onSlideDownClick() {
        ((MainActivity) getActivity()).switchTab(1);
        EventTracker.create("ListConstellationExp", EXPOSE).put("from", "下滑").report();
    }

    @Override
    public void onDestroyView() {
        lunarHelper = null;
        super.onDestroyView();
    }

    /**
     * The constellation card is shown only when a constellation is supplied; null hides it.
     */
    public void updateConstellation(Constellation constellation) {
        constellationSection.setConstellation(constellation);
        constellationSection.setVisible(constellation != null);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the constellation card for the selected day with the newly chosen constellation,
     * then redraws the calendar.
     */
    @Subscribe
    public void onConstellstionChecked(ConstellationCheckedEvent event){
        ((ConstellationCalendarPresenter) getP()).loadConstellation(mCalendarView.getSelectedCalendar().getDateBrief(), event.constellation
        ,true);
        if (mCalendarView != null) {
            mCalendarView.invalidateViews();
        }
    }

    /**
     * Ignores the data if the traffic section has not been created yet.
     */
    public void showTrafficRestriction(TrafficRestriction info) {
        if (trafficRestrictionSection != null) {
            trafficRestrictionSection.setRestriction(info);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 0 refreshes state, type 1 reloads step data and type 2 only redraws the cards; all use
     * the selected day's current-day flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent(StateChangeEvent event) {
        boolean isCurrentDay = mCalendarView.getSelectedCalendar().isCurrentDay();
        switch (event.type) {
            case 0:
                ((ConstellationCalendarPresenter) getP()).refreshState("", isCurrentDay);
                break;
            case 1:
                ((ConstellationCalendarPresenter) getP()).loadStep(isCurrentDay);
                break;
            case 2:
                sectionAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the order-driven part of the card list and then reloads data for every section in
     * it.
     */
    public void refreshSections() {
        MCalendar cal = mCalendarView.getSelectedCalendar();
        ArrayList<OrderInfo> list = OrderManager.getInstance().getOrders();
        // Every optional tag is removed first, so the adds below build this part of the list again
        // from scratch and the six fixed top sections stay in place.
        sectionAdapter.removeSection("AlmanacSection");
        sectionAdapter.removeSection("CardServiceSection");
        sectionAdapter.removeSection("WeatherSection");
        sectionAdapter.removeSection("TrafficRestrictionSection");
        sectionAdapter.removeSection("LotterySection");
        sectionAdapter.removeSection("HealthSection");
        sectionAdapter.removeSection("StepSection");
        sectionAdapter.removeSection("GameSection");
        sectionAdapter.removeSection("LaughSection");
        sectionAdapter.removeSection("ShareSection");
        sectionAdapter.removeSection("DailyTestSection");
        sectionAdapter.removeSection("DailyStarSection");
        sectionAdapter.removeSection("BannerAd");
        sectionAdapter.removeSection("OrderButtonSection");
        sectionAdapter.removeSection("HomeAdSection");
        sectionAdapter.removeSection("MarqueeAdSection");
        sectionAdapter.removeSection("ProductSection");
        sectionAdapter.removeSection("DrinkSection");
        // With no orders, a default set of cards is shown in this fixed order.
        if (list == null || list.size() == 0) {
            sectionAdapter.addSection("MarqueeAdSection", marqueeAdSection);
            sectionAdapter.addSection("HomeAdSection", homeAdSection);
            sectionAdapter.addSection("ProductSection", productSection);
            sectionAdapter.addSection("AlmanacSection", almanacSection);
            sectionAdapter.addSection("CardServiceSection", cardServiceSection);
            sectionAdapter.addSection("WeatherSection", weatherSection);
            sectionAdapter.addSection("TrafficRestrictionSection", trafficRestrictionSection);
            sectionAdapter.addSection("LotterySection", lotterySection);
            sectionAdapter.addSection("HealthSection", healthSection);
            sectionAdapter.addSection("StepSection", stepSection);
            sectionAdapter.addSection("GameSection", gameSection);
            sectionAdapter.addSection("LaughSection", laughSection);
            sectionAdapter.addSection("ShareSection", shareSection);
            // This section is added under "DailyTestSection", the same tag the removal list above
            // uses for it.
            sectionAdapter.addSection("DailyTestSection", dailyTestSection);
            sectionAdapter.addSection("DrinkSection", drinkSection);
        }  else {
            // With orders, cards follow the order list's sequence; a schema with no case here adds
            // nothing.
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                OrderInfo orderInfo = list.get(i);
                switch (orderInfo.schema) {
                    case "1":
                        sectionAdapter.addSection("TrafficRestrictionSection",
                                trafficRestrictionSection);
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
        // The banner is added again after all order cards.
        addBannerAdSection();
        sectionAdapter.notifyDataSetChanged();

        // Taken once, so every date-dependent load below uses the same current-day flag.
        boolean isCurrentDay = cal.isCurrentDay();
        ((ConstellationCalendarPresenter) getP()).loadHomeAd();
        ((ConstellationCalendarPresenter) getP()).loadMarquee();
        ((ConstellationCalendarPresenter) getP()).loadByDate(cal.getDateBrief());
        ((ConstellationCalendarPresenter) getP()).loadCardService();
        ((ConstellationCalendarPresenter) getP()).loadAlmanacAd();
        ((ConstellationCalendarPresenter) getP()).loadTrafficRestriction(isCurrentDay);
        ((ConstellationCalendarPresenter) getP()).loadLottery(isCurrentDay);
        ((ConstellationCalendarPresenter) getP()).loadHealth(isCurrentDay);
        ((ConstellationCalendarPresenter) getP()).loadStep(isCurrentDay);
        ((ConstellationCalendarPresenter) getP()).loadLaugh(isCurrentDay);
        ((ConstellationCalendarPresenter) getP()).loadShare(isCurrentDay);
        ((ConstellationCalendarPresenter) getP()).loadGame(isCurrentDay);
        ((ConstellationCalendarPresenter) getP()).loadDailyTest(isCurrentDay);
        ((ConstellationCalendarPresenter) getP()).loadTaobao();
    }

    /**
     * Reloads only the card whose schema changed; schemas without a case here, such as "12" or
     * "18", cause no reload.
     */
    @Subscribe
    public void onSubscribeStateChange(SubscribeStateEvent event) {
        boolean isCurrentDay = mCalendarView.getSelectedCalendar().isCurrentDay();
        switch (event.orderInfo.schema) {
            case "1":
                ((ConstellationCalendarPresenter) getP()).loadTrafficRestriction(isCurrentDay);
                break;
            case "9":
                ((ConstellationCalendarPresenter) getP()).loadLottery(isCurrentDay);
                break;
            case "4":
                ((ConstellationCalendarPresenter) getP()).loadHealth(isCurrentDay);
                break;
            case "10":
                ((ConstellationCalendarPresenter) getP()).loadStep(isCurrentDay);
                break;
            case "3":
                ((ConstellationCalendarPresenter) getP()).loadLaugh(isCurrentDay);
                break;
            case "8":
                ((ConstellationCalendarPresenter) getP()).loadShare(isCurrentDay);
                break;
            case "11":
                ((ConstellationCalendarPresenter) getP()).loadGame(isCurrentDay);
                break;
            case "15":
                ((ConstellationCalendarPresenter) getP()).loadDailyTest(isCurrentDay);
                break;
            case "19":
                ((ConstellationCalendarPresenter) getP()).loadDrinkData();
                break;
            default:
                break;
        }
    }

    /**
     * Passes lottery data to the section and redraws; it does not change the section's visibility.
     */
    public void showLottery(LotteryHomeData data) {
        lotterySection.setHomeData(data);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Header and visibility both depend on a non-null, non-empty list, so an empty result hides
     * the whole card.
     */
    public void showHealth(ArrayList<Health> data) {
        healthSection.setData(data);
        healthSection.setHasHeader(data != null && !data.isEmpty());
        healthSection.setVisible(data != null && !data.isEmpty());
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * A step count of -1 hides the card; any other value, including 0, shows it.
     */
    public void showStep(long data, long time) {
        stepSection.setStepData(data, time);
        stepSection.setVisible(data != -1);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Releases the old game state before setting the new info; a null info hides the card.
     */
    public void showGame(GameOrderInfo gameOrderInfo) {
        gameSection.release();
        gameSection.setOrderInfo(gameOrderInfo);
        gameSection.setVisible(gameOrderInfo != null);
        sectionAdapter.notifyDataSetChanged();

    }

    /**
     * A null test hides the card.
     */
    public void showDailyTest(DailyTest data) {
        dailyTestSection.setDailyTest(data);
        dailyTestSection.setVisible(data != null);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty list hides the card.
     */
    public void showLaugh(ArrayList<LaughArticle.Article> list) {
        laughSection.setData(list);
        laughSection.setVisible(list != null && list.size() > 0);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Called from initData and at the end of refreshSections, so the banner follows whatever was
     * added before it.
     */
    public void addBannerAdSection() {
        sectionAdapter.addSection("BannerAd", adSection);
    }

    /**
     * Accepts either ad SDK's loaded view; any other object leaves the ad section unchanged but
     * the list is still redrawn.
     */
    @Override
    public void onAdLoaded(Object t) {
        if (t instanceof NativeExpressADView) {
            adSection.setGdtAd((NativeExpressADView) t);
        } else if (t instanceof TTFeedAd) {
            adSection.setTtAd((TTFeedAd) t);
        }
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * The card is treated as empty when info is null or both today's list and the future list are
     * empty; an empty card loses its header and is hidden.
     */
    public void showShare(ShareListInfo info) {
        boolean isEmpty = info == null || (info.todayShares.list.isEmpty()
            && info.futureShares.isEmpty());
        shareSection.setShareInfo(info);
        shareSection.setHasHeader(!isEmpty);
        shareSection.setVisible(!isEmpty);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the adapter position of a section's first row by adding up the rows of the sections
     * before it, or -1 when no section has that tag.
     */
    public int getSectionPosition(String sectionTag) {
        LinkedHashMap<String, Section> map = sectionAdapter.getSectionsMap();
        int position = 0;
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Section section = map.get(key);
            // The check comes before counting, so the returned value covers only earlier sections;
            // with a first section of header plus 3 items and a second of 2 items, the third
            // section's position is 1 + 3 + 2 = 6.
            if (sectionTag.equals(key)) {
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

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Stores the city name in WeatherHelper as well as the section, then redraws.
     */
    public void showWeatherDetail(WeatherDetailDTO dto, String verify) {
        WeatherHelper.setCityName(verify);
        weatherSection.setWeatherDetail(dto);
        weatherSection.setLocationName(verify);
        sectionAdapter.notifyDataSetChanged();
    }

    public void showHumidity(HumidityEntity entity) {
        weatherSection.setHumidity(entity);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Hands the calendar layout's delegate to CalendarDataManager before starting the share
     * screen.
     */
    @Override
    public void onShare() {
        mCalendarView.getCurrentMonthView();
        CalendarDataManager.getInstance().setDelegate(mCalendarLayout.getDelegate());
        Intent intent = new Intent(context, ConstellationShareActivity.class);
        context.startActivity(intent);
        EventTracker.create("SharePcalClk", CLICK).put("from", "星座日历").report();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads only the sections that depend on the selected date, using that date's current-day
     * flag; refreshSections runs these same loads plus the ones that do not depend on the date.
     */
    public void refreshSelectedDay() {
        MCalendar calendar = mCalendarView.getSelectedCalendar();
        boolean isCurrentDay = calendar.isCurrentDay();
        ((ConstellationCalendarPresenter) getP()).loadByDate(calendar.getDateBrief());
        ((ConstellationCalendarPresenter) getP()).loadTrafficRestriction(isCurrentDay);
        ((ConstellationCalendarPresenter) getP()).loadLottery(isCurrentDay);
        ((ConstellationCalendarPresenter) getP()).loadHealth(isCurrentDay);
        ((ConstellationCalendarPresenter) getP()).loadStep(isCurrentDay);
        ((ConstellationCalendarPresenter) getP()).loadLaugh(isCurrentDay);
        ((ConstellationCalendarPresenter) getP()).loadShare(isCurrentDay);
        ((ConstellationCalendarPresenter) getP()).loadGame(isCurrentDay);
        ((ConstellationCalendarPresenter) getP()).loadDailyTest(isCurrentDay);
    }

    /**
     * Makes the toolbar taller by the status-bar inset and pads its top by the same amount; with
     * an inset of 72 px and a 156 px base size, the height becomes 228 px and the content starts
     * 72 px down.
     */
    public void adjustToolbarInset() {
        MainActivity activity = (MainActivity) getActivity();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mToolbar.getLayoutParams();
        params.height = activity.getInsetTop() + getResources()
            .getDimensionPixelOffset(R.dimen.size_dimen_52);
        mToolbar.setPadding(0, activity.getInsetTop(), 0, 0);
        mToolbar.setLayoutParams(params);
        mToolbar.setBackgroundResource(R.drawable.constellation_calendar_bg);
    }

    public void showAlmanacAd(AlmanacCardAd alamanacCardAd) {
        almanacSection.setAdCard(alamanacCardAd);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the mode tips only until clickOrderButton sets the preference; the view is created
     * once and reused.
     */
    @Override
    public void showModeTips() {
        if (!SharedPrefs.getBoolean("has_show_female_mode_select_tips", false)) {
            if (modeTipsView == null) {
                modeTipsView = new ModeTipsView(getActivity());
            }
            if (getActivity() != null) {
                modeTipsView.show(((MainActivity) getActivity()).getInsetTop(), mContainer);
            }
        }
    }

    /**
     * Removes the tips view from the container if it was ever created.
     */
    @Override
    public void hideModeTips() {
        if (modeTipsView != null) {
            mContainer.removeView(modeTipsView);
        }
    }

    public void showHomeAd(JumpInfo info) {
        homeAdSection.setJumpInfo(info);
        sectionAdapter.notifyDataSetChanged();
    }

    public void showMarquee(ArrayList<JumpInfo> list) {
        marqueeAdSection.setJumpInfoList(list);
        sectionAdapter.notifyDataSetChanged();
    }

    public void showTaobao(TaobaoEntranceEntity data) {
        productSection.setEntrance(data);
        sectionAdapter.notifyDataSetChanged();
    }

    public void onEmptyEvent() {
    }

    /**
     * A null detail is ignored and the current weather stays on screen.
     */
    public void showWeatherDetail(WeatherDetailDTO detail) {
        if (detail != null) {
            weatherSection.setWeatherDetail(detail);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Null data is ignored; otherwise the settings go to both the section and the shared
     * DrinkDataManager, and a TYPE_TWO event is posted, which onDrinkEvent here does not act on.
     */
    public void onDrinkDataSuccess(List<DrinkSettingEntity> data) {
        Log.i(TAG, "drinkDataSuccess() -->>");
        if (data != null) {
            drinkSection.setDrinkSettings(data);
            DrinkDataManager
                    .getInstance().setDrinkSettings(data);
            sectionAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new DrinkEvent(DrinkEvent.TYPE_TWO));
        }
    }

    /**
     * Only logs; the drink card keeps whatever it showed before.
     */
    public void onDrinkDataFail() {
        Log.i(TAG, "drinkDataFail() -->>");
    }

    /**
     * Builds placeholder settings for a signed-out user from the current time; at 14:30 the minute
     * count is 14 × 60 + 30 = 870, and each of the eight slots gets its state from that number.
     */
    public void onDrinkNoLogin() {
        Log.i(TAG, "drinkNoLogin() -->>");
        List<DrinkSettingEntity> list = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        int timeNum = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        // one entry per daily drink reminder slot
        for (int i = 0; i < 8; i++) {
            DrinkSettingEntity entity = new DrinkSettingEntity();
            int state = DrinkDataManager.getSlotStatus(timeNum, i);
            entity.setState(state);
            list.add(entity);
        }
        // Marks the section as signed out before it gets the placeholder list.
        drinkSection.setLogin(false);
        drinkSection.setDrinkSettings(list);
        DrinkDataManager.getInstance().setDrinkSettings(list);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the settings in both the section and the shared manager, so the two stay in step.
     */
    public void clearDrinkData() {
        drinkSection.setDrinkSettings(null);
        DrinkDataManager.getInstance().setDrinkSettings(null);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Only TYPE_ONE events reload drink data, and only while the drink order is not hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrinkEvent(DrinkEvent event) {
        Log.i(TAG, "onDrinkEvent() -->>");
        if (event != null) {
            if (event.getType() == DrinkEvent.TYPE_ONE) {
                if (!AccountSettings.shouldHideDrinkOrder()){
                    ((ConstellationCalendarPresenter) getP()).loadDrinkData();
                }
            }
        }
    }
}
