/*
 * Runs the calendar home page: a month CalendarView sits above a RecyclerView whose
 * SectionedRecyclerViewAdapter stacks keyed card sections, and public update and set methods push
 * data into those sections and rebind the list. bindUI wires the toolbar, adapter and calendar
 * listeners and registers on EventBus. initData then builds every section, adds the fixed top
 * sections plus the banner, and loads data only once READ_PHONE_STATE is granted, either directly
 * or through a later PermissionItem event. Selecting a date reloads that day's festivals, almanac,
 * schedule and conventions, and after the first load also the per-day cards. refreshSections
 * rebuilds the card list from the saved orders, EventBus events trigger targeted reloads, and
 * onFragmentDestroy tears down menus, sections, managers, the bus registration and the presenter.
 */
package com.alvonix.calendar.module.calendar;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.ad.banner.AdBanner;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.calendar.almanac.AlmanacActivity;
import com.alvonix.calendar.module.calendar.almanac.AlmanacDay;
import com.alvonix.calendar.module.calendar.drink.DrinkEvent;
import com.alvonix.calendar.module.calendar.drink.DrinkDataManager;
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
import com.alvonix.calendar.module.dailytest.bean.DailyTest;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.game.GameOrderInfo;
import com.alvonix.calendar.module.game.GameSection;
import com.alvonix.calendar.module.game.PayResultEvent;
import com.alvonix.calendar.module.home.ICalendarView;
import com.alvonix.calendar.module.lottery.LotterySection;
import com.alvonix.calendar.module.mask.ModeTipsView;
import com.alvonix.calendar.module.mine.MineSettingActivity;
import com.alvonix.calendar.module.note.ui.NoteHomeActivity;
import com.alvonix.calendar.module.order.DailyTestSection;
import com.alvonix.calendar.module.order.HealthSection;
import com.alvonix.calendar.module.order.LaughSection;
import com.alvonix.calendar.module.order.OrderSquareActivity;
import com.alvonix.calendar.module.order.ShareSection;
import com.alvonix.calendar.module.remind.BirthdayActivity;
import com.alvonix.calendar.module.remind.ElderRemindActivity;
import com.alvonix.calendar.module.remind.tab.BACAddActivity;
import com.alvonix.calendar.module.remind.schedule.AddScheduleActivity;
import com.alvonix.calendar.module.remind.todo.AddTodoActivity;
import com.alvonix.calendar.module.search.SearchActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.step.StepSection;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.stats.TrackingConstants.EventTypeNames;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.ConstellationUtils;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ViewMeasureUtils;
import com.alvonix.calendar.widget.MenuPopup;
import com.alvonix.calendar.widget.elderPicker.ElderWheelTime;
import com.alvonix.calendar.widget.picker.DatePickerUtils;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 日历Fragment
 */

public class ElderCalendarFragment extends VLazyFragment
    implements ICalendarView, AdBanner.AdBannerListener, CalendarLayout.OnShrinkListener,
    CalendarLayout.OnViewScrollListener, CalendarView.OnDateSelectedListener,
    CalendarView.OnMonthChangeListener, MenuPopup.MenuPopupCallback {

  /**
   * Floating ad icon. Its visibility follows mFloatingIconShow, and showFloatingAd loads its image
   * and sets its click target.
   */
  @BindView(R.id.ad_item) ImageView
      mAdItem;
  /**
   * Month grid. Every date-dependent load reads the selection back from this view through
   * getSelectedCalendar.
   */
  @BindView(R.id.calendar_view) CalendarView
      mCalendarView;
  @BindView(R.id.calendar_layout) CalendarLayout
      mCalendarLayout;
  @BindView(R.id.action_more) ImageView
      mMoreItem;
  @BindView(R.id.action_order) ImageView
      mOrderItem;
  @BindView(R.id.iv_title_selected) ImageView
      mSelectedImg;
  @BindView(R.id.title_solar) TextView
      mSolarTime;
  /**
   * "Back to today" button. It is shown exactly when the floating ad icon is hidden, except after
   * hideFloatingAd, which hides both.
   */
  @BindView(R.id.current_day) ImageView
      mCurrentItem;
  @BindView(R.id.toolbar) Toolbar
      mToolbar;
  /**
   * Card list. Its rows come from the sections registered in sectionAdapter, in the order they
   * were added.
   */
  @BindView(R.id.recycler_view) RecyclerView
      mRecyclerView;
  /**
   * Parent view that ModeTipsView is added to and removed from.
   */
  @BindView(R.id.container)
  RelativeLayout mContainer;

  private static final String TAG = "CalendarFragment";
  /**
   * Map keys for each bottom-sheet item. The same two keys are passed to setStyle as the field
   * names, and the item click listener reads ICON_ID_KEY back to choose the action.
   */
  private static final String ICON_ID_KEY = "icon_id";
  private static final String ICON_TEXT_KEY = "icon_text";
  /**
   * Year bounds handed to the date picker wheel, 1971 to 2056 inclusive of the wheel's own limits.
   */
  private static final int MIN_YEAR = 1971;
  private static final int MAX_YEAR = 2056;

  /**
   * Holds every card section under a string key. addSection, removeSection and findSectionPosition
   * must all use the same key strings, or a section is duplicated or cannot be found.
   */
  private SectionedRecyclerViewAdapter sectionAdapter;
  /**
   * Dialogs are kept in fields so that their button listeners, built after show, can cancel the
   * same instance.
   */
  private Dialog bootCheckDialog;
  private Dialog notifyCheckDialog;
  private EventSection eventSection;
  private FestivalSection festivalSection;
  private ConventionSection conventionSection;
  private CardServiceSection cardServiceSection;
  private WeatherSection weatherSection;
  private ConstellationSection constellationSection;
  private NewAlmanacSection almanacSection;
  private LinearLayoutManager layoutManager;
  private TrafficRestrictionSection trafficSection;
  /**
   * True from bindUI until the end of loadAllData. While it is true, onDateSelected skips
   * updateAdVisibility and refreshDayData. If the phone permission is never granted, loadAllData
   * never runs and this stays true.
   */
  private boolean mIsInit = false;
  /**
   * Gates onAccountChangeEvent. onLazyResume and setUserVisibleHint set it to true, and
   * onLazyPause sets it to the current visibility hint.
   */
  private boolean isActive = false;
  private LotterySection lotterySection;
  private HealthSection healthSection;
  private StepSection stepSection;
  private ADSection adSection;
  private GameSection gameSection;
  private LaughSection laughSection;
  private ShareSection shareSection;
  /**
   * True while the selected day is today. It is stored so that showFloatingAd, which can arrive
   * after the date changed, picks the same icon that updateAdVisibility chose.
   */
  private boolean mFloatingIconShow = false;
  /**
   * The last selected day as a java.util.Calendar with a 0-based month. It starts at the current
   * time in bindUI, is replaced in onDateSelected, and seeds the date picker.
   */
  private Calendar mSelectedDate;
  private CalendarHelper mCalendarHelper;
  private PopupWindow popupWindow;
  /**
   * Notification-dialog runnable, built once by scheduleNotifyDialog and removed from handler in
   * onFragmentDestroy.
   */
  private Runnable mRunnable;
  private Runnable mOpenPendingAction;
  /**
   * Main-looper handler, created on the first scheduleNotifyDialog call. The null check in
   * onFragmentDestroy covers the case where no dialog was ever scheduled.
   */
  private Handler handler;
  private boolean locationEnabled = true;
  //flag of the weather switch status
  private boolean mLoadWeather = SharedPrefs.getBoolean("last_weather_switch", false);

  private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
  private DailyTestSection dailyTestSection;
  /**
   * The "more" popup currently shown. Each click on the more button dismisses it and builds a new
   * one.
   */
  private MenuPopup mAddMenu;
  /**
   * Add-item bottom sheet. It is built on first use and then only shown again, so its items and
   * listeners are fixed after the first build.
   */
  private LeBottomSheet mAddLeBottomSheet;
  private HomeAdSection homeAdSection;
  private MarqueeAdSection marqueeAdSection;
  private ProductSection productSection;
  private DrinkSection drinkSection;
  /**
   * Mode tip view, created on the first showModeTips call and kept for reuse.
   */
  private ModeTipsView modeTip;

  /**
   * Delegates to createPresenter so that the presenter type is decided in one place.
   */
  @Override
  public Object newP() {
    return createPresenter();
  }
  public static ElderCalendarFragment newInstance() {
    return new ElderCalendarFragment();
  }

  /**
   * Every presenter call in this class casts to CalendarPresenter2, so this factory must keep
   * returning that type or those casts throw ClassCastException.
   */
  public CalendarPresenter2 createPresenter() {
    return new CalendarPresenter2();
  }

  @Override
  public int getLayoutId() {
    return R.layout.elder_fragment_calendar;
  }

  /**
   * Creates the adapter, layout manager and listeners that initData and every update method use,
   * so those methods assume this has already run. The host activity must be a MainActivity,
   * because the cast below throws otherwise.
   */
  @Override
  public void bindUI(View rootView) {
    super.bindUI(rootView);
    mIsInit = true;

    // Paired with the unregister in onFragmentDestroy. EventBus rejects a second registration of
    // the same subscriber, so this must not run twice without a destroy in between.
    EventBus.getDefault().register(this);
    MainActivity activity = (MainActivity) getActivity();
    // The cast holds only while the toolbar's parent in the layout is a RelativeLayout.
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) mToolbar.getLayoutParams();
    // The toolbar is made taller by the top inset, and that same inset is used as top padding, so
    // its content sits below the status bar.
    params.height = getResources()
        .getDimensionPixelOffset(R.dimen.size_dimen_50) + activity.getInsetTop();
    // For example, with a base height of 150 px and an inset of 72 px, the bar is 222 px tall and
    // its content area stays 150 px, because the padding takes the top 72 px.
    mToolbar.setPadding(0, activity.getInsetTop(), 0, 0);
    mToolbar.setLayoutParams(params);
    activity.setSupportActionBar(mToolbar);
    activity.setModeTipsCallback(this);
    ActionBar actionBar = activity.getSupportActionBar();
    // An empty title keeps the action bar from drawing a title of its own next to the mSolarTime
    // text that this fragment manages.
    actionBar.setTitle("");
    // The adapter starts with no sections. initData adds the fixed ones and refreshSections adds
    // the cards.
    sectionAdapter = new SectionedRecyclerViewAdapter();
    layoutManager = new LinearLayoutManager(this.getContext());
    mRecyclerView.setLayoutManager(layoutManager);
    //关掉recycler的动画
    mRecyclerView.getItemAnimator().setAddDuration(0);
    mRecyclerView.getItemAnimator().setRemoveDuration(0);
    mRecyclerView.getItemAnimator().setMoveDuration(0);
    mRecyclerView.setAdapter(sectionAdapter);
    mCalendarView.setOnDateSelectedListener(this);
    mCalendarLayout.setOnShrinkListener(this);
    mCalendarLayout.setOnViewScrollListener(this);
    mCalendarHelper = new CalendarHelper(getContext());
    // Starts at the current time, so the date picker opens on today if it is shown before any date
    // is selected.
    mSelectedDate = Calendar.getInstance();
    mCalendarView.setWeekBarWeekEndColor(
        getResources().getColor(R.color.elder_primary_color));

    // Starts as if today were selected: the back-to-today button is hidden and the ad icon is
    // shown, possibly empty until showFloatingAd loads its image.
    updateAdVisibility(true);
    // Stays false until the lazy-resume or visibility callbacks run, so account events that arrive
    // before then reload nothing.
    isActive = false;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // Every section is built here, even the ones that only refreshSections adds, so the update
    // methods can write to any section before it is on screen.
    festivalSection = new FestivalSection(getActivity());
    eventSection = new EventSection(getActivity());
    almanacSection = new NewAlmanacSection(getActivity(), R.layout.item_home_almanac_card_red);
    cardServiceSection = new CardServiceSection(getActivity());
    conventionSection = new ConventionSection(getActivity());
    weatherSection = new WeatherSection(getActivity());
    constellationSection = new ConstellationSection(getActivity(), true);
    trafficSection = new TrafficRestrictionSection(getActivity());
    lotterySection = new LotterySection(getActivity());
    healthSection = new HealthSection(getActivity(), 3);
    stepSection = new StepSection(getActivity(), true);
    laughSection = new LaughSection(getActivity());
    shareSection = new ShareSection(getActivity());
    adSection = new ADSection(getActivity());
    dailyTestSection = new DailyTestSection(getActivity(), false);
    gameSection = new GameSection(getActivity(), true,R.color.elder_primary_color);
    homeAdSection = new HomeAdSection(getActivity());
    marqueeAdSection = new MarqueeAdSection(getActivity());
    productSection = new ProductSection(getActivity());
    drinkSection = new DrinkSection(getActivity());

    // These first sections always come before the banner and the order-driven cards that
    // refreshSections adds later.
    sectionAdapter.addSection("EmptyMarginSection", new EmptyMarginSection());
    sectionAdapter.addSection("ConventionSection", conventionSection);
    sectionAdapter.addSection("FestivalSection", festivalSection);
    sectionAdapter.addSection("EventSection", eventSection);
    sectionAdapter.addSection("AlmanacSection", almanacSection);
    addBannerSection();

    // The title is set from the view's initial selection before any data loads, so it shows even
    // when the phone permission is missing.
    MCalendar calendar = mCalendarView.getSelectedCalendar();
    setSolarTimeText(((CalendarPresenter2) getP()).getTitle(calendar));

    // This may call loadAllData straight away, so it must stay after the sections and the adapter
    // have been set up.
    checkPhonePermission();
  }

  public void setSolarTimeText(String title) {
    mSolarTime.setText(title);
  }

  /**
   * This is called once the phone permission is granted, and again on every PermissionItem event,
   * so every load it makes must be safe to repeat.
   */
  public void loadAllData() {
    // The month view is refreshed before the loads are queued, so scheme dates and selection are
    // drawn from a current month state.
    mCalendarView.notifyMonthChanged();
    MCalendar calendar = mCalendarView.getSelectedCalendar();
    CalendarUtil.toCalendar(
        calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
    ((CalendarPresenter2) getP()).loadSchemeDates();
    ((CalendarPresenter2) getP()).loadFloatingAd();
    ((CalendarPresenter2) getP()).loadAlmanacAd();
    ((CalendarPresenter2) getP()).checkPermissions();
    ((CalendarPresenter2) getP()).loadCards();
    ((CalendarPresenter2) getP()).loadBannerAd();
    ((CalendarPresenter2) getP()).loadWeatherSwitch();
    // Syncing notes to events runs 10 s after start-up, and only while the pref is true (the
    // default). The runnable is not cancelled if the fragment is destroyed first.
    if (SharedPrefs.getBoolean("sync_note_to_event", true)) {
      // The runnable holds a reference to this fragment for the 10000 ms delay.
      new Handler(Looper.getMainLooper())
              .postDelayed(new Runnable() {
                @Override
                public void run() {
                  ((CalendarPresenter2) getP()).syncNotesToEvents();
                }
              }, 10000);
    }
    ((CalendarPresenter2) getP()).loadHomeConfig();

    // The same AccountSettings check guards the reload in onDrinkEvent, so a hidden drink card is
    // never loaded from either path.
    if(!AccountSettings.shouldHideDrinkOrder()){
      ((CalendarPresenter2) getP()).loadDrinkData();
    }
    // mIsInit is cleared only after every initial load has been queued, so onDateSelected
    // callbacks fired during init skip refreshDayData.
    mIsInit = false;
  }

  /**
   * Consumes the first back press while the list is scrolled away from the top and scrolls it
   * back. Once the list is at the top it returns false, so the host handles the press.
   */
  @Override
  public boolean onBackPressed() {
    boolean ret = false;
    if (!ViewMeasureUtils.isAtTop(mRecyclerView)) {
      mRecyclerView.smoothScrollToPosition(0);
      ret = true;
    }
    return ret;
  }

  /**
   * 添加banner
   */
  public void addBannerSection() {
    sectionAdapter.addSection("BannerAd", adSection);
  }

  /**
   * Takes either ad type and ignores any other object. It refreshes the adapter in every case.
   */
  @Override
  public void onAdLoaded(Object ad) {
    if (ad instanceof NativeExpressADView) {
      adSection.setGdtAd((NativeExpressADView) ad);
    } else if (ad instanceof TTFeedAd) {
      adSection.setTtAd((TTFeedAd) ad);
    }
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * Scheme dates mark days on the month grid. That view sits outside the RecyclerView, so no
   * adapter notification is needed.
   */
  public void setSchemeDates(List<MCalendar> list) {
    mCalendarView.setSchemeDate(list);
  }

  /**
   * The whole adapter is notified rather than a range, because a change in a section's content can
   * shift the positions of every section after it.
   */
  public void setFestivals(List<Festival> list) {
    festivalSection.setData(list);
    sectionAdapter.notifyDataSetChanged();
  }

  public void setConventions(List<Festival> list) {
    conventionSection.setData(list);
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * A null constellation hides the card. The data is still passed to the section first.
   */
  public void updateConstellation(Constellation constellation) {
    constellationSection.setConstellation(constellation);
    constellationSection.setVisible(constellation != null);
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * With no thread mode given, EventBus runs this on the posting thread. It reloads the sign
   * carried by the event and leaves ConstellationUtils.currentConstellation unchanged.
   */
  @Subscribe
  public void onConstellstionChecked(ConstellationCheckedEvent event) {
    ((CalendarPresenter2) getP()).loadConstellation(event.constellation,
        mCalendarView.getSelectedCalendar().isCurrentDay());
  }

  /**
   * trafficSection is created in initData, so an update that arrives before then is dropped rather
   * than stored.
   */
  public void updateTraffic(TrafficRestriction trafficRestriction) {
    if (trafficSection != null) {
      trafficSection.setRestriction(trafficRestriction);
      sectionAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Runs on the main thread because it touches the adapter. Type 0 reloads the weather with an
   * empty first argument, type 1 reloads steps, type 2 only rebinds the list, and any other type
   * is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStateChangeEvent(StateChangeEvent event) {
    boolean isToday = mCalendarView.getSelectedCalendar().isCurrentDay();
    switch (event.type) {
      case 0:
        ((CalendarPresenter2) getP()).loadWeather("", isToday);
        break;
      case 1:
        ((CalendarPresenter2) getP()).loadStep(isToday);
        break;
      case 2:
        sectionAdapter.notifyDataSetChanged();
        break;
      default:
        break;
    }
  }

  /**
   * Only status 0 reloads games. The reload passes true whatever date is selected, unlike
   * refreshDayData, which passes isToday.
   */
  @Subscribe
  public void onPayResult(PayResultEvent event) {
    int status = event.getStatus();
    AppLog.logDebug("WechatPayEvent status " + status);
    if (status == 0) {
      ((CalendarPresenter2) getP()).loadGame(true);
    }
  }

  public void updateLottery(LotteryHomeData lotteryHomeData) {
    lotterySection.setHomeData(lotteryHomeData);
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * A null or empty list hides both the header and the card. A list with at least one item shows
   * both.
   */
  public void updateHealth(ArrayList<Health> list) {
    healthSection.setData(list);
    healthSection.setHasHeader(list != null && !list.isEmpty());
    healthSection.setVisible(list != null && !list.isEmpty());
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * A finished value of -1 marks step data as unavailable and hides the card.
   */
  public void updateStep(long finished, long goal) {
    stepSection.setStepData(finished, goal);
    stepSection.setVisible(finished != -1);
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * A null test hides the card. The header is left as it was, unlike in updateHealth.
   */
  public void updateDailyTest(DailyTest dailyTest) {
    dailyTestSection.setDailyTest(dailyTest);
    dailyTestSection.setVisible(dailyTest != null);
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * Null or empty hides the card. Any list with at least one article shows it.
   */
  public void updateLaugh(ArrayList<LaughArticle.Article> articles) {
    laughSection.setData(articles);
    laughSection.setVisible(articles != null && articles.size() > 0);
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * The share card and its header are hidden when both today's and future shares are empty. A null
   * info is treated as empty. When info is not null, its lists must not be null.
   */
  public void updateShare(ShareListInfo info) {
    // 今日和未来分享都为空时隐藏
    boolean isEmpty = info == null
        || (info.todayShares.list.isEmpty() && info.futureShares.isEmpty());
    shareSection.setShareInfo(info);
    shareSection.setHasHeader(!isEmpty);
    shareSection.setVisible(!isEmpty);
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * reset runs before the new info is applied, the same call onFragmentDestroy makes. A null info
   * hides the card.
   */
  public void updateGame(GameOrderInfo info) {
    gameSection.reset();
    gameSection.setOrderInfo(info);
    gameSection.setVisible(info != null);
    sectionAdapter.notifyDataSetChanged();
  }

  //设置读取到的日程信息
  public void showSchedule(List<Event> list) {
    // list must not be null, because size() is called on it here.
    AppLog.logDebugWithTag(TAG, "showSchedule() -->>  size = " + list.size());
    // The date paired with the events is read from the view when this callback runs, not when the
    // load was requested, so a selection change in between labels the events with the newer date.
    MCalendar calendar = mCalendarView.getSelectedCalendar();
    Calendar tmpCalendar = CalendarUtil.toCalendar(
        calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
    eventSection.setEvents(list, tmpCalendar);
    // The adapter is handed to the section on every call, not once at setup.
    eventSection.setAdapter(sectionAdapter);
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * The selected day is read again here. An exposure event is submitted on every non-null update,
   * so a repeated load counts again.
   */
  public void updateAlmanac(AlmanacDay almanacDay) {
    almanacSection.setData(almanacDay, mCalendarView.getSelectedCalendar());
    sectionAdapter.notifyDataSetChanged();
    if (almanacDay != null) {
      EventTracker.create("CanlAlmExp",
          EventTypeNames.EXPOSE).submit();
    }
  }

  /**
   * The exposure event is sent only for a non-empty list. The section still receives a null or
   * empty list and is rebound.
   */
  public void setCardItems(List<CardItem> cards) {
    cardServiceSection.setData(cards);
    sectionAdapter.notifyDataSetChanged();
    if (cards != null && cards.size() > 0) {
      EventTracker.create("CanlSquExp",
          EventTypeNames.EXPOSE)
          .put("from", TrackingConstants.calendarTypeLabel(1)).submit();
    }
  }

  /**
   * On today the "back to today" icon is hidden and the floating ad may be shown. On any other day
   * it is the other way round.
   */
  public void updateAdVisibility(boolean isCurrentDay) {
    if (isCurrentDay){
      mCurrentItem.setVisibility(View.GONE);
      mFloatingIconShow = true;
    }else{
      mCurrentItem.setVisibility(View.VISIBLE);
      mFloatingIconShow = false;
    }
    mAdItem.setVisibility(mFloatingIconShow ? View.VISIBLE : View.GONE);
  }

  /**
   * The image loads before the branch, so the ad icon is ready once the selected day becomes
   * today.
   */
  public void showFloatingAd(String imgUrl,final String url,String title){
    AppLog.logDebugWithTag("Calendar_ad", "CalendarFragment initDobber() -->> isDobberCanShow = " + mFloatingIconShow
        + " url = " + imgUrl + " adUrl = " + url + " from = " + title);

    // Requests a 24 by 24 dp image converted to pixels, for example 72 by 72 px at a density of 3.
    Glide.with(this.getContext())
        .load(imgUrl)
        .apply(ImageOptions.sizedOptions(
            CalendarUtil.dpToPx(getActivity(), 24),
            CalendarUtil.dpToPx(getActivity(), 24))
        ).into(mAdItem);

    if (!mFloatingIconShow){
      mCurrentItem.setVisibility(View.VISIBLE);
      mAdItem.setVisibility(View.GONE);
    }else{
      mCurrentItem.setVisibility(View.GONE);
      mAdItem.setVisibility(View.VISIBLE);
    }

    // The listener is replaced on each call, so a click always opens the url from the most recent
    // ad, and that url is also sent as the "from" value.
    mAdItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventTracker.create("FoatAdClk", EventTypeNames.CLICK)
                        .put("from",url).submit();
        PlayActivity.start(getActivity(), url, "");
      }
    });
  }

  /**
   * Hides both icons without changing mFloatingIconShow, so the next updateAdVisibility call
   * brings one of them back.
   */
  public void hideFloatingAd(){
    mCurrentItem.setVisibility(View.GONE);
    mAdItem.setVisibility(View.GONE);
  }

  @OnClick(R.id.current_day)
  public void clickCurrentDay() {
    mCalendarView.goToToday();
  }

  /**
   * The tip is hidden first, and the flag is written after the mode selector opens. Once the flag
   * is set, showModeTips never shows the tip again.
   */
  @OnClick(R.id.action_order)
  public void clickOrderButton() {
    hideModeTips();
    ((MainActivity) getActivity()).showModeSelect();
    SharedPrefs.put("has_show_female_mode_select_tips", true);
  }

  /**
   * The arrow image and the title text both open the date picker and record the same click event.
   */
  @OnClick({R.id.iv_title_selected, R.id.title_solar})
  public void showCalendarMenu() {
    showDatePicker();
    EventTracker.create("HomeViewSwitchClk",
        EventTypeNames.CLICK).submit();
  }

  /**
   * Any menu already open is dismissed before a new one is built, so only one popup exists at a
   * time.
   */
  @OnClick(R.id.action_more)
  public void clickMoreEvent() {
    if (mAddMenu != null) {
      mAddMenu.dismiss();
      mAddMenu = null;
    }

    mAddMenu = new MenuPopup(getActivity(), mMoreItem);
    mAddMenu.getMenuInflater().inflate(R.menu.menu_calendar_home, mAddMenu.getMenu());
    mAddMenu.setGravity(Gravity.RIGHT);
    mAddMenu.setMenuPopupCallback(this);
    // The dismiss listener does nothing, so mAddMenu keeps pointing at a dismissed popup until the
    // next click or onFragmentDestroy dismisses it again.
    mAddMenu.setMenuPopupListener(new MenuPopup.MenuPopupListener() {
      @Override
      public void onDismiss(MenuPopup menu) {
      }
    });
    mAddMenu.show();
  }

  /**
   * Returns false for every item, handled or not. The settings item records its event after the
   * activity starts, and it records it as an exposure.
   */
  @Override
  public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_search:
        SearchActivity.start(getActivity(), "首页");
        break;
      case R.id.menu_add:
        EventTracker.create("HomeAddClk",
                EventTypeNames.CLICK).submit();
        showAddMenu();
        break;
      case R.id.menu_setting:
        MineSettingActivity.start(getActivity());
        EventTracker.create("SettingClk",
                EventTypeNames.EXPOSE).submit();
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
   * The bottom sheet is built once and reused. Its items keep the LinkedHashMap insertion order,
   * so the list order matches the puts below.
   */
  public void showAddMenu() {
    if (mAddLeBottomSheet != null) {
      mAddLeBottomSheet.appear();
    } else {
      mAddLeBottomSheet = new LeBottomSheet(getContext());
      List<Map<String, Object>> items = new ArrayList<>();

      // Drawable ids are the keys here, so two entries sharing a drawable would collapse into one
      // item.
      Map<Integer, String> arr = new LinkedHashMap<>();
      arr.put(R.drawable.remind_tab_schedule, getString(R.string.schedule));
      arr.put(R.drawable.remind_tab_todo, getString(R.string.todo));
      arr.put(R.drawable.remind_tab_birthday, getString(R.string.birthday_manager));
      arr.put(R.drawable.remind_tab_anniversary, getString(R.string.anniversary));
      arr.put(R.drawable.remind_tab_countdown, getString(R.string.countdown));
      arr.put(R.drawable.remind_tab_note_book, getString(R.string.note_book));

      // Each entry becomes a map holding the icon id and the text under the two key constants,
      // which is the shape setStyle reads.
      for (Map.Entry<Integer, String> entry : arr.entrySet()) {
        Map<String, Object> map = new HashMap<>();
        map.put(ICON_ID_KEY, entry.getKey());
        map.put(ICON_TEXT_KEY, entry.getValue());
        items.add(map);
      }
      mAddLeBottomSheet.setCancelable(true);
      // The items list is captured by the click listener below, so its order has to match the list
      // that setStyle displays.
      mAddLeBottomSheet.setStyle(getContext(), items,
          new String[]{ICON_ID_KEY, ICON_TEXT_KEY},
          new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Clicks are dispatched on the drawable id stored with each item, not on the
              // position, so the order of items can change freely.
              switch ((int) items.get(position).get(ICON_ID_KEY)) {
                case R.drawable.remind_tab_schedule:
                  AddScheduleActivity.launchAddSchedule(getActivity(),
                      CalendarUtil.toCalendar(mCalendarView.getSelectedCalendar()));
                  break;
                case R.drawable.remind_tab_todo:
                  AddTodoActivity.start(getActivity(),
                      CalendarUtil.toCalendar(mCalendarView.getSelectedCalendar()));
                  break;
                case R.drawable.remind_tab_birthday:
                  BirthdayActivity.start(getActivity(), BirthdayActivity.TYPE_ADD, -1, null, true);
                  break;
                case R.drawable.remind_tab_anniversary:
                  // 3 and 4 are the type codes passed for anniversary and countdown.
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
              // The sheet closes after every item click, including one that matches no case.
              mAddLeBottomSheet.disappear();
            }
          }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mAddLeBottomSheet.disappear();
            }
          }, null, true);
      // The title is hidden and the cancel label set only when the sheet is first built, and they
      // carry over to every later appear.
      mAddLeBottomSheet.getTitle().setVisibility(View.GONE);
      mAddLeBottomSheet.getBtn_cancel().setText(R.string.cancel);

      mAddLeBottomSheet.appear();
    }
  }

  /**
   * The icons follow the selected day read from the view, not the month being paged to.
   */
  @Override
  public void onMonthChanged(int mCurYear, int mCurMonth) {
    Log.d(TAG, "onMonthChange: " + mCurYear + ",month = " + mCurMonth);
    updateAdVisibility(mCalendarView.getSelectedCalendar().isCurrentDay());
  }

  @Override
  public void onDateSelected(MCalendar calendar, boolean isClick) {
    Log.d(TAG, "onDateSelected() called with: calendar = [" + calendar + "], isClick = "
            + "[" + isClick + "], mIsInit = " + mIsInit);
    setSolarTimeText(((CalendarPresenter2) getP()).getTitle(calendar));
    // MCalendar months are 1-based and java.util.Calendar months are 0-based, so for example month
    // 3 becomes MARCH (2).
    Calendar date = CalendarUtil.toCalendar(
        calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
    // Stored for showDatePicker, which needs a java.util.Calendar and not an MCalendar.
    mSelectedDate = date;
    ((CalendarPresenter2) getP()).loadFestivals(calendar.getDateBrief());
    ((CalendarPresenter2) getP()).loadAlmanac(date);
    ((CalendarPresenter2) getP()).loadSchedule(date);
    ((CalendarPresenter2) getP()).loadConventions();
    // During the first load in loadAllData, mIsInit is still true, so the per-day cards are left
    // to refreshSections. After that, each date change reloads them.
    if (!mIsInit) {
      updateAdVisibility(calendar.isCurrentDay());
      refreshDayData();
    }
  }

  /**
   * Runs on the posting thread. The share card reloads only when the entry's event has type 13 and
   * its kind is 0 or 1. A null event skips that check. The schedule reload and the month-grid
   * update run for every entry.
   */
  @Subscribe
  public void onEventChange(AlarmEntry entry) {
    MCalendar calendar = mCalendarView.getSelectedCalendar();
    Calendar tmpCalendar = CalendarUtil.toCalendar(
        calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
    if (entry.event != null
            && entry.event.getEventType() == 13) {
      if (entry.kind == 0 || entry.kind == 1) {
        ((CalendarPresenter2) getP()).loadShare(calendar.isCurrentDay());
      }
    }
    ((CalendarPresenter2) getP()).loadSchedule(tmpCalendar);
    mCalendarView.update();
  }

  /**
   * Left empty, so a slide-down click changes nothing on this page.
   */
  @Override
  public void onSlideDownClick() {

  }

  /**
   * Releases resources in this order: menu, share section, and the data manager flushes, then the
   * bus is unregistered before the presenter is released, so no events arrive at a released
   * presenter.
   */
  @Override
  protected void onFragmentDestroy() {
    if (mAddMenu != null) {
      mAddMenu.dismiss();
      mAddMenu = null;
    }
    if (shareSection != null) {
      shareSection.destroy();
    }
    // Both managers flush before the bus is unregistered and the presenter is released.
    CalendarDataManager.getInstance().flush();
    OrderManager.getInstance().flush();
    EventBus.getDefault().unregister(this);
    // This cancels only the pending notify dialog runnable. The delayed note sync posted in
    // loadAllData is not tracked here.
    if (mRunnable != null && handler != null) {
      handler.removeCallbacks(mRunnable);
    }
    ((CalendarPresenter2) getP()).release();
    if (adSection != null) {
      adSection.destroy();
    }
    // The game section is reset last, after the presenter it might load through has been released.
    if (gameSection != null) {
      gameSection.reset();
    }
    super.onFragmentDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAccountChangeEvent(AccountEvent event) {
    // Schedules and games reload on account status 0, 1 or 2 only while the fragment is flagged
    // active. Other statuses are ignored.
    if (isActive && sectionAdapter != null) {
      // The selection is converted to a 0-based month before being passed to loadSchedule, as in
      // onDateSelected.
      MCalendar selectedDate = mCalendarView.getSelectedCalendar();
      Calendar calendar = CalendarUtil.toCalendar(
          selectedDate.getYear(), selectedDate.getMonth() - 1, selectedDate.getDay());
      switch (event.getStatus()) {
        case AccountEvent.STATUS_LOGIN:
        case AccountEvent.STATUS_LOGOUT:
        case AccountEvent.STATUS_TOKEN_EXPIRED:
          ((CalendarPresenter2) getP()).loadSchedule(calendar);
          ((CalendarPresenter2) getP()).loadGame(true);
          break;
      }
    }
  }

  /**
   * A page that is paused but still marked visible stays active, so account reloads keep reaching
   * it.
   */
  @Override
  protected void onLazyPause() {
    super.onLazyPause();
    isActive = getUserVisibleHint();
  }

  @Override
  protected void onLazyResume() {
    super.onLazyResume();
    isActive = true;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Account events act only while isActive is true: shown or hidden, so an account change made
    // on another tab still reloads this page, which nothing reloads when it shows again.
    isActive = true;
  }

  public void setLocationEnabled(boolean enabled) {
    locationEnabled = enabled;
  }

  /**
   * Records a weather card exposure and rebinds the list. Weather data reaches the section through
   * updateWeather or updateWeatherWithCity.
   */
  public void showWeatherCard(String cityId, String locationId, int warnCount,
      String cityName) {
    AppLog.logDebugIf(true,
        TAG, "showWeather() -->>  ");
    EventTracker.create("HomeWeatherCardExp",
        EventTypeNames.EXPOSE).submit();
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * The value is stored under the key that the mLoadWeather initializer reads, so a new instance
   * starts with the last switch state. Location starts whatever the value is.
   */
  public void setWeatherSwitch(boolean loadWeather) {
    AppLog.logErrorIf(true,
        TAG, "loadWeather() -->> loadWeather = " + loadWeather);
    mLoadWeather = loadWeather;
    SharedPrefs.putBoolean("last_weather_switch", mLoadWeather);
    ((CalendarPresenter2) getP()).startLocation();
  }

  /**
   * Builds a new dialog on every call and overwrites bootCheckDialog, so a listener of an earlier
   * dialog acts on the latest instance. Both buttons only cancel it.
   */
  public void showBootPermissionDialog() {
    bootCheckDialog = new Dialog(context, R.style.Right_Check_Style);
    bootCheckDialog.setContentView(R.layout.boot_right_check_dialog_layout);
    Window window = bootCheckDialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;//宽高可设置具体大小
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
    bootCheckDialog.setCancelable(true);
    bootCheckDialog.setCanceledOnTouchOutside(true);
    bootCheckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        bootCheckDialog.dismiss();
      }
    });
    // The views are looked up after show, once setContentView has added them, so the listeners and
    // the message are attached to an inflated layout.
    bootCheckDialog.show();

    bootCheckDialog
        .findViewById(R.id.tip_notify_go_btn)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            bootCheckDialog.cancel();
          }
        });

    bootCheckDialog
        .findViewById(R.id.tip_notify_cancel_btn)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            bootCheckDialog.cancel();
          }
        });
    TextView title_1_view = (TextView) bootCheckDialog.findViewById(R.id.tip_title_1);
    // The message is the boot_msg resource with the settings path inserted as its format argument.
    title_1_view.setText(context.getString(R.string.boot_msg,
        "设置-隐私授权-自启动管理"));
  }

  /**
   * Shows the notification-permission dialog after 10 s. A single mRunnable is reused, so needSync
   * is captured from the first call only. Calling again before it runs posts a second copy.
   */
  public void scheduleNotifyDialog(final boolean needSync) {
    // The handler is created on the main looper, so the dialog is built on the UI thread even if
    // this is called from elsewhere.
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    if (mRunnable == null) {
      mRunnable = new Runnable() {
        @Override
        public void run() {
          // The activity may be gone by the time the delay ends, and a dialog can't be shown on a
          // destroyed activity.
          if (context == null || context.isDestroyed()) {
            return;
          }

          // notifyCheckDialog is replaced on every run, and the two button listeners cancel
          // whichever instance is current.
          notifyCheckDialog = new Dialog(context, R.style.Right_Check_Style);
          notifyCheckDialog.setContentView(R.layout.notify_right_check_dialog_layout);
          Window window = notifyCheckDialog.getWindow();
          window.setGravity(Gravity.CENTER);
          WindowManager.LayoutParams lp = window.getAttributes();
          lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;//宽高可设置具体大小
          lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
          window.setAttributes(lp);
          notifyCheckDialog.setCancelable(true);
          notifyCheckDialog.setCanceledOnTouchOutside(true);
          notifyCheckDialog.show();
          notifyCheckDialog
              .findViewById(R.id.tip_notify_go_btn)
              .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // The dialog is cancelled before the settings screen is launched, so it is not
                  // left on top when the user comes back.
                  notifyCheckDialog.cancel();
                  openNotificationSettings();
                }
              });

          notifyCheckDialog
              .findViewById(R.id.tip_notify_cancel_btn)
              .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  notifyCheckDialog.cancel();
                }
              });

          ((CalendarPresenter2) getP()).onNotifyDialogShown();
          if (needSync) {
            ((CalendarPresenter2) getP()).setNotifyChecked(true);
          }
        }
      };
    }

    // A delay of 10000 ms, or 10 s after the call, counted on the main looper.
    handler.postDelayed(mRunnable, 10000);
  }

  /**
   * API 21 and above open the app's own notification page and send the package under both the
   * platform and the "app_package"/"app_uid" extra keys. API 19 opens app details. Any other
   * level, or any failure to launch, falls back to the general settings screen.
   */
  private void openNotificationSettings() {
    // Both the package name and the uid are read once and passed under several extra keys below.
    String PKG = context.getPackageName();
    int uid = context.getApplicationInfo().uid;
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        //直接跳转到应用通知设置的代码
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, PKG);
        // The uid is passed as an int under the channel id key.
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
        intent.putExtra("app_package", PKG);
        intent.putExtra("app_uid", uid);
        context.startActivity(intent);
      } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + PKG));
        context.startActivity(intent);
      } else {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
      }
    } catch (Exception e) {
      Intent intent = new Intent(Settings.ACTION_SETTINGS);
      context.startActivity(intent);
    }
  }

  /**
   * Runs the presenter's permission check again, and onGuideMaskEvent calls this for type 4.
   */
  public void refreshGuideMask() {
    ((CalendarPresenter2) getP()).checkPermissions();
  }

  /**
   * Uses the fragment's own requestPermissions, so the result returns to this fragment's
   * onRequestPermissionsResult with code 200. While detached, nothing is requested and the
   * presenter is not told.
   */
  public void requestLocationPermission(boolean showCity) {
    if (getContext() != null) {
      requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 200);
      ((CalendarPresenter2) getP()).onLocationPermissionRequested();
      // A false showCity leaves the presenter's flag as it was. Only a granted result clears it.
      if (showCity) {
        ((CalendarPresenter2) getP()).setShowCity(true);
      }
    }
  }

  /**
   * Only one permission is requested under code 200, so only the first entry of grantResults is
   * checked.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // 200 is the request code used in requestLocationPermission. onLocationPermissionResult is
    // called whether or not the permission was granted.
    if (requestCode == 200) {
      // An empty result array means the request was interrupted, so it is treated as a denial.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        ((CalendarPresenter2) getP()).startLocation();
        ((CalendarPresenter2) getP()).setShowCity(false);
      }
      ((CalendarPresenter2) getP()).onLocationPermissionResult();
    }
  }

  /**
   * Without READ_PHONE_STATE nothing loads here. Data then arrives only through a later
   * PermissionItem event.
   */
  public void checkPhonePermission() {
    // ActivityCompat is given getActivity(), so this must run while the fragment is attached.
    boolean isGranted = ActivityCompat.checkSelfPermission(getActivity(),
        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    if (isGranted) {
      loadAllData();
    }
  }

  /**
   * Runs on the posting thread, whatever the item holds. Each event repeats all of loadAllData,
   * including scheduling another delayed note sync.
   */
  @Subscribe
  public void onPermissionEvent(PermissionItem item) {
    loadAllData();
  }

  /**
   * Only type 4 refreshes. Every other type is ignored.
   */
  @Subscribe
  public void onGuideMaskEvent(GuideMaskEvent event) {
    if (event.type == 4) {
      refreshGuideMask();
    }
  }

  /**
   * The "yyyy-M-d" pattern does not pad single-digit months or days with a zero.
   */
  @Override public void openAlmanac() {
    // Always opens today's almanac, whatever date is selected.
    AlmanacActivity.start(getActivity(),
        DateUtils3.format(System.currentTimeMillis(), "yyyy-M-d"));
    EventTracker.create("ListHuangliExp",
        EventTypeNames.EXPOSE).put("from", "下滑").submit();
  }

  @Override
  public void onDestroyView() {
    mCalendarHelper = null;
    super.onDestroyView();
  }

  /**
   * The city name is stored both on WeatherHelper and on the section. Unlike updateWeather, a null
   * detailDTO is passed through.
   */
  public void updateWeatherWithCity(WeatherDetailDTO detailDTO, String cityName) {
    WeatherHelper.setCityName(cityName);
    weatherSection.setWeatherDetail(detailDTO);
    weatherSection.setLocationName(cityName);
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * A null humidity is passed to the section unchecked and the list is still rebound.
   */
  public void updateHumidity(HumidityEntity humidity) {
    weatherSection.setHumidity(humidity);
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * Reloads the same per-day cards as refreshSections, but it does not work the sign out again. It
   * reuses ConstellationUtils.currentConstellation and skips the ads, festival and event cards,
   * and service stats.
   */
  public void refreshDayData(){
    MCalendar selectedCalendar = mCalendarView.getSelectedCalendar();
    boolean isToday = selectedCalendar.isCurrentDay();
    ((CalendarPresenter2) getP()).loadTraffic(isToday);
    ((CalendarPresenter2) getP()).loadConstellation(
        com.alvonix.calendar.util.ConstellationUtils.currentConstellation, isToday);
    ((CalendarPresenter2) getP()).loadLottery(isToday);
    ((CalendarPresenter2) getP()).loadHealth(isToday);
    ((CalendarPresenter2) getP()).loadStep(isToday);
    ((CalendarPresenter2) getP()).loadJokes(isToday);
    ((CalendarPresenter2) getP()).loadShare(isToday);
    ((CalendarPresenter2) getP()).loadGame(isToday);
    ((CalendarPresenter2) getP()).loadDailyTest(isToday);
  }
  /**
   * Rebuilds the card list from the current orders: every removable section is removed by key
   * first, so re-adding never duplicates one. With no orders, the fixed default set is added in a
   * fixed order. Otherwise cards are added in the order the orders list gives them, and an unknown
   * schema adds nothing. The banner always goes last.
   */
  public void refreshSections() {
    MCalendar selectedCalendar = mCalendarView.getSelectedCalendar();
    // For example, orders with schemas "13", "1" and "99" produce Weather, then Traffic, then
    // nothing for "99", then the banner.
    ArrayList<OrderInfo> orderInfoList = OrderManager.getInstance().getOrders();

    // Keys that were never added are removed here as well.
    sectionAdapter.removeSection("CardServiceSection");
    sectionAdapter.removeSection("WeatherSection");
    sectionAdapter.removeSection("TrafficRestrictionSection");
    sectionAdapter.removeSection("ConstellationSection");
    sectionAdapter.removeSection("LotterySection");
    sectionAdapter.removeSection("HealthSection");
    sectionAdapter.removeSection("StepSection");
    sectionAdapter.removeSection("LaughSection");
    sectionAdapter.removeSection("ShareSection");
    sectionAdapter.removeSection("DailyStarSection");
    sectionAdapter.removeSection("BannerAd");
    sectionAdapter.removeSection("OrderButtonSection");
    sectionAdapter.removeSection("HomeAdSection");
    sectionAdapter.removeSection("MarqueeAdSection");
    sectionAdapter.removeSection("ProductSection");
    sectionAdapter.removeSection("DrinkSection");
    sectionAdapter.removeSection("GameSection");
    sectionAdapter.removeSection("DailyTestSection");

    // A null list and an empty list both fall back to the full default set of cards.
    if (orderInfoList == null || orderInfoList.size() == 0) {
      // The default set puts the marquee and home ads first and the drink card last, ahead of the
      // banner added below.
      sectionAdapter.addSection("MarqueeAdSection",marqueeAdSection);
      sectionAdapter.addSection("HomeAdSection",homeAdSection);
      sectionAdapter.addSection("ProductSection",productSection);
      sectionAdapter.addSection("CardServiceSection",cardServiceSection);
      sectionAdapter.addSection("WeatherSection",weatherSection);
      sectionAdapter.addSection("TrafficRestrictionSection",trafficSection);
      sectionAdapter.addSection("ConstellationSection",constellationSection);
      sectionAdapter.addSection("LotterySection",lotterySection);
      sectionAdapter.addSection("HealthSection",healthSection);
      sectionAdapter.addSection("StepSection",stepSection);
      sectionAdapter.addSection("LaughSection",laughSection);
      sectionAdapter.addSection("ShareSection",shareSection);
      sectionAdapter.addSection("GameSection",gameSection);
      sectionAdapter.addSection("DailyTestSection",dailyTestSection);
      sectionAdapter.addSection("DrinkSection",drinkSection);
    } else {
      int n = orderInfoList.size();
      for (int i = 0; i < n; i++) {
        OrderInfo orderInfo = orderInfoList.get(i);
        String schema = orderInfo.schema;
        // A null schema would throw here, because a switch on a String calls hashCode on it.
        switch (schema) {
          case "1":
            sectionAdapter.addSection("TrafficRestrictionSection",trafficSection);
            break;
          case "2":
            sectionAdapter.addSection("ConstellationSection",constellationSection);
            break;
          case "9":
            sectionAdapter.addSection("LotterySection",lotterySection);
            break;
          case "4":
            sectionAdapter.addSection("HealthSection",healthSection);
            break;
          case "10":
            sectionAdapter.addSection("StepSection",stepSection);
            break;
          case "3":
            sectionAdapter.addSection("LaughSection",laughSection);
            break;
          case "8":
            sectionAdapter.addSection("ShareSection",shareSection);
            break;
          case "11":
            sectionAdapter.addSection("GameSection",gameSection);
            break;
          case "13":
            sectionAdapter.addSection("WeatherSection",weatherSection);
            break;
          case "14":
            sectionAdapter.addSection("CardServiceSection",cardServiceSection);
            break;
          case "15":
            sectionAdapter.addSection("DailyTestSection",dailyTestSection);
            break;
          case "16":
            sectionAdapter.addSection("HomeAdSection",homeAdSection);
            break;
          case "17":
            sectionAdapter.addSection("MarqueeAdSection",marqueeAdSection);
            break;
          case "18":
            sectionAdapter.addSection("ProductSection",productSection);
            break;
          case "19":
            sectionAdapter.addSection("DrinkSection",drinkSection);
            break;
          default:
            break;
        }
      }
    }

    // The banner is removed above and added back after the order-driven cards, so it always sits
    // below them.
    addBannerSection();
    // One notification covers all the removals and additions above. The loads after it fill the
    // sections later through their update methods.
    sectionAdapter.notifyDataSetChanged();

    boolean isToday = selectedCalendar.isCurrentDay();
    //banner数据单独判断
    ((CalendarPresenter2) getP()).loadHomeAd();
    ((CalendarPresenter2) getP()).loadMarqueeAd();
    ((CalendarPresenter2) getP()).loadFestivalCard();
    ((CalendarPresenter2) getP()).loadEventCard();
    ((CalendarPresenter2) getP()).loadTraffic(isToday);
    //星座
    Calendar todayCalendar = Calendar.getInstance();
    // Calendar.MONTH is 0-based, so 1 is added. For example, MARCH (2) becomes 3.
    int month = todayCalendar.get(Calendar.MONTH) + 1;
    int day = todayCalendar.get(Calendar.DAY_OF_MONTH);

    // -1 means no sign has been chosen, and the sign is then worked out from today's month and
    // day. A stored id is 1-based, so id 3 reads list index 2.
    int myConstellationId = SharedPrefs.getInt("constellation_id", -1);
    Constellation constellation;
    if (myConstellationId == -1) {
      constellation = ConstellationUtils.getConstellation(getResources(), month, day);
    } else {
      ArrayList<Constellation> constellationList = ConstellationUtils.getConstellationList(getResources());
      // A stored id must lie between 1 and the list size, because 0 or a larger id throws
      // IndexOutOfBoundsException here.
      constellation = constellationList.get(myConstellationId - 1);
    }
    // The static currentConstellation is set here so that refreshDayData and the "2" subscribe
    // handler reuse the same sign.
    ConstellationUtils.currentConstellation = constellation;
    ((CalendarPresenter2) getP()).loadConstellation(constellation, isToday);
    ((CalendarPresenter2) getP()).loadLottery(isToday);
    ((CalendarPresenter2) getP()).loadHealth(isToday);
    ((CalendarPresenter2) getP()).loadStep(isToday);
    ((CalendarPresenter2) getP()).loadJokes(isToday);
    ((CalendarPresenter2) getP()).loadShare(isToday);
    ((CalendarPresenter2) getP()).loadGame(isToday);
    ((CalendarPresenter2) getP()).loadDailyTest(isToday);
    ((CalendarPresenter2) getP()).loadServiceStats();
  }

  /**
   * The orderInfo and its schema must not be null, because the switch reads schema straight from
   * the event. Like the other subscribers without a thread mode, this runs on the posting thread.
   */
  @Subscribe
  public void onSubscribeStateChange(SubscribeStateEvent event) {
    boolean isToday = mCalendarView.getSelectedCalendar().isCurrentDay();
    // Each schema reloads only its own card. The codes match the cases in refreshSections. Codes
    // 13 through 18 cause no reload here.
    switch (event.orderInfo.schema) {
      case "1":
        ((CalendarPresenter2) getP()).loadTraffic(isToday);
        break;
      case "2":
        {
          // This uses the sign cached by refreshSections, not one read again from prefs.
          Constellation constellation = ConstellationUtils.currentConstellation;
          ((CalendarPresenter2) getP()).loadConstellation(constellation, isToday);
          break;
        }
      case "9":
        ((CalendarPresenter2) getP()).loadLottery(isToday);
        break;
      case "4":
        ((CalendarPresenter2) getP()).loadHealth(isToday);
        break;
      case "10":
        ((CalendarPresenter2) getP()).loadStep(isToday);
        break;
      case "3":
        ((CalendarPresenter2) getP()).loadJokes(isToday);
        break;
      case "8":
        ((CalendarPresenter2) getP()).loadShare(isToday);
        break;
      case "11":
        ((CalendarPresenter2) getP()).loadGame(isToday);
        break;
      case "15":
        ((CalendarPresenter2) getP()).loadDailyTest(isToday);
        break;
      case "19":
        ((CalendarPresenter2) getP()).loadDrinkData();
        break;
      default:
        break;
    }
  }

  /**
   * The ad is attached to the almanac section, so it is drawn inside the almanac card rather than
   * as a separate row.
   */
  public void updateAlmanacAd(AlmanacCardAd ad) {
    almanacSection.setCardAd(ad);
    sectionAdapter.notifyDataSetChanged();
  }

  @Override public void showModeTips() {
    // The tip shows only until the mode button has been tapped once, because clickOrderButton sets
    // this flag.
    boolean isShowed = SharedPrefs.getBoolean("has_show_female_mode_select_tips", false);
    if (!isShowed) {
      // The view is created once and kept, and hideModeTips only detaches it.
      if (modeTip == null) {
        modeTip = new ModeTipsView(getActivity());
      }
      if (getActivity() != null) {
        int insetTop = ((MainActivity) getActivity()).getInsetTop();
        // The tip receives the same top inset that bindUI adds to the toolbar height.
        modeTip.show(insetTop, mContainer);
      }
    }
  }

  /**
   * This removes the tip view but keeps it, so a later showModeTips reuses the same instance.
   */
  @Override public void hideModeTips() {
    if (modeTip != null) {
      mContainer.removeView(modeTip);
    }
  }

  /**
   * A null jumpInfo is passed through, and the section decides how to draw it.
   */
  public void updateHomeAd(JumpInfo jumpInfo) {
    homeAdSection.setJumpInfo(jumpInfo);
    sectionAdapter.notifyDataSetChanged();
  }

  public void updateMarquee(ArrayList<JumpInfo> list) {
    marqueeAdSection.setJumpInfoList(list);
    sectionAdapter.notifyDataSetChanged();
  }

  public void updateTaobao(TaobaoEntranceEntity entity) {
    productSection.setEntrance(entity);
    sectionAdapter.notifyDataSetChanged();
  }

  public void onPageIdle() {

  }

  /**
   * A null result is ignored, so the card keeps its previous weather. updateWeatherWithCity does
   * not filter nulls.
   */
  public void updateWeather(WeatherDetailDTO weatherDTO) {
    if(weatherDTO != null) {
      weatherSection.setWeatherDetail(weatherDTO);
      sectionAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Returns the adapter position of the first row of the named section, or -1 if it is absent. For
   * example, sections A (header plus 2 items) and B (2 items plus footer) give C the position
   * 1+2+2+1 = 6. A section's own header or footer is counted only after its key fails to match.
   */
  public int findSectionPosition(String sectionId) {
    int position = 0;
    // A LinkedHashMap iterates in insertion order, so positions follow the add order that
    // refreshSections resets.
    LinkedHashMap<String, Section> sections = sectionAdapter.getSectionsMap();
    Set<String> keys = sections.keySet();
    for (String key : keys) {
      Section section = sections.get(key);
      if (sectionId.equals(key)) {
        return position;
      }

      // This counts header, items and footer even when a section is not visible, so the result
      // matches the adapter only if hidden sections still take up rows.
      if (section.hasHeader()) {
        position++;
      }

      position = position + section.getContentItemsTotal();

      if (section.hasFooter()) {
        position++;
      }
    }

    return -1;
  }

  @Override public void onDetach() {
    // Removes the pending action only if one is set and the RecyclerView is still bound.
    if (mRecyclerView != null && mOpenPendingAction != null) {
      mRecyclerView.removeCallbacks(mOpenPendingAction);
    }
    super.onDetach();
  }

  /**
   * A null list is ignored, so the section and the manager keep their previous settings.
   */
  public void onDrinkDataLoaded(List<DrinkSettingEntity> data) {
    Log.i(TAG, "drinkDataSuccess() -->>");
    if (data != null) {
      drinkSection.setDrinkSettings(data);
      DrinkDataManager.getInstance().setDrinkSettings(data);
      sectionAdapter.notifyDataSetChanged();
      // Other listeners are told about the new settings only after the section and the manager
      // both hold them.
      EventBus.getDefault().post(new DrinkEvent(DrinkEvent.TYPE_TWO));
    }
  }

  /**
   * Only logs. The drink card keeps whatever data it had.
   */
  public void onDrinkDataFailed() {
    Log.i(TAG, "drinkDataFail() -->>");
  }

  // 未登录，加载本地的饮水数据
  public void loadGuestDrinkData() {
    Log.i(TAG, "drinkNoLogin() -->>");
    List<DrinkSettingEntity> guestList = new ArrayList<>();
    Calendar calendar = Calendar.getInstance();
    // Minutes since midnight, for example 14:30 gives 870. It is used to work out the state of
    // each of the 8 guest drink slots.
    int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    // Each of the 8 slots takes its state from the same minute value and its own index from 0 to
    // 7. Only the state is set on each entity.
    for (int i = 0; i < 8; i ++) {
      DrinkSettingEntity setting = new DrinkSettingEntity();
      int state = DrinkDataManager.getSlotStatus(minute, i);
      setting.setState(state);
      guestList.add(setting);
    }
    // Login is set to false before the settings arrive. Unlike onDrinkDataLoaded, this path posts
    // no DrinkEvent.
    drinkSection.setLogin(false);
    drinkSection.setDrinkSettings(guestList);
    DrinkDataManager.getInstance().setDrinkSettings(guestList);
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * This clears both the section and the shared manager so that they stay in step.
   */
  public void clearDrinkData() {
    drinkSection.setDrinkSettings(null);
    DrinkDataManager.getInstance().setDrinkSettings(null);
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * Runs on the main thread because the reload may lead to adapter changes.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDrinkEvent(DrinkEvent event) {
    Log.i(TAG, "onDrinkEvent() -->>");
    // Drink data reloads only for TYPE_SHOW_TIP, and only while the drink card is not hidden in
    // settings.
    if (event != null) {
      if (event.getType() == DrinkEvent.TYPE_ONE && !AccountSettings.shouldHideDrinkOrder()) {
        ((CalendarPresenter2) getP()).loadDrinkData();
      }
    }
  }

  /**
   * Opens the reminder page and records the click after the activity starts.
   */
  @OnClick(R.id.remind_index_home_button)
  public void onRemindClick(){
    ElderRemindActivity.start(getActivity());
    EventTracker.create("RemindOPcalClk", EventTypeNames.CLICK)
            .submit();
  }

  /**
   * Opens the picker at the selected date. The fields hold 1-based months, for example MARCH (2)
   * is shown as 3.
   */
  public void showDatePicker(){
    // The three fields are reset from mSelectedDate on each opening, so a picker closed without
    // confirming leaves no effect on the next one.
    pickYear = mSelectedDate.get(Calendar.YEAR);
    pickMonth = mSelectedDate.get(Calendar.MONTH) + 1;//0-11 so 1 added
    selectedDay = mSelectedDate.get(Calendar.DAY_OF_MONTH);//1-31 so none added

    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    View view = View.inflate(getActivity(), R.layout.elder_calendar_time_pick_dialog, null);
    ElderWheelTime wheelTime = (ElderWheelTime) view.findViewById(R.id.time_pick);
    // The year range bounds what the wheel offers.
    wheelTime.setMinYear(MIN_YEAR);
    wheelTime.setMaxYear(MAX_YEAR);
    wheelTime.setNormalTextColor(0xFF808080);
    wheelTime.setCenterTextColor(getResources().getColor(R.color.elder_primary_color));
    wheelTime.setNormalTextSize(22);
    wheelTime.setCenterTextSize(26);
    wheelTime.setTextFakeBold(false);
    wheelTime.setLunarMode(false);
    wheelTime.setTime(pickYear, pickMonth, selectedDay);

    final TextView solarTimeView = (TextView) view.findViewById(R.id.solar_time);
    final TextView lunarTimeView = (TextView) view.findViewById(R.id.lunar_time);
    // The dialog opens in solar mode, matching setLunarMode(false) above.
    solarTimeView.setSelected(true);
    lunarTimeView.setSelected(false);
    solarTimeView.setOnClickListener(
        new View.OnClickListener() {
      @Override public void onClick(View v) {
        lunarTimeView.setSelected(false);
        solarTimeView.setSelected(true);
        // The fields always hold solar values, so switching modes re-seeds the wheel from the same
        // solar date.
        wheelTime.setLunarMode(false);
        wheelTime.setTime(pickYear, pickMonth, selectedDay);
      }
    });

    lunarTimeView.setOnClickListener(
        new View.OnClickListener() {
      @Override public void onClick(View v) {
        lunarTimeView.setSelected(true);
        solarTimeView.setSelected(false);
        wheelTime.setLunarMode(true);
        wheelTime.setTime(pickYear, pickMonth, selectedDay);
      }
    });

    final TextView selectedTimeView = (TextView) view.findViewById(R.id.selected_time);
    selectedTimeView.setText(DatePickerUtils.formatDate(pickYear, pickMonth, selectedDay));
    wheelTime.setOnWheelTimeChangeListener(new ElderWheelTime.OnWheelTimeChangeListener() {
      // A solar change stores the values as given and updates the preview text.
      @Override public void onDateChanged(ElderWheelTime wheelTime, int year, int month, int day) {
        pickYear = year;
        pickMonth = month;
        selectedDay = day;
        selectedTimeView.setText(DatePickerUtils.formatDate(year, month, day));
      }

      @Override
      public void onLunarDateChanged(ElderWheelTime wheelTime, int year, int month, int day, boolean isLunar) {
        // A lunar pick is turned into a solar date straight away, so the confirm button always
        // scrolls with solar values.
        int[] ymd = DatePickerUtils.lunarToSolar(year, month, day, isLunar);
        pickYear = ymd[0];
        pickMonth = ymd[1];
        selectedDay = ymd[2];

        String date = DatePickerUtils.formatDateArray(ymd);
        selectedTimeView.setText(date);
      }
    });

    builder.setView(view);
    // The dialog is created before the two buttons are wired, because both listeners capture it to
    // dismiss it.
    final AlertDialog dialog = builder.create();

    //set today button click
    view.findViewById(R.id.to_today).setOnClickListener(
        new View.OnClickListener() {
      // Dismisses the dialog, then scrolls to today with a 1-based month. Any pick made on the
      // wheel is discarded.
      @Override public void onClick(View v) {
        dialog.dismiss();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        mCalendarView.scrollToDate(year, month, day);
      }
    });

    //set confirm button click
    view.findViewById(R.id.confirm).setOnClickListener(
        new View.OnClickListener() {
      // Scrolls to the stored pick. After a lunar change these fields already hold the converted
      // solar date.
      @Override public void onClick(View v) {
        dialog.dismiss();
        mCalendarView.scrollToDate(pickYear, pickMonth, selectedDay);
      }
    });

    dialog.show();
  }
  /**
   * Picker state shared by the dialog's listeners: the year, the 1-based month and the day of the
   * month. They are declared at the end of the class but used from showDatePicker.
   */
  private int pickYear;
  private int pickMonth;
  private int selectedDay;
}
