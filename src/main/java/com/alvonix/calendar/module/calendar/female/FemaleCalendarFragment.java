/*
 * Runs the female-mode calendar home screen: a month, week or year calendar above a RecyclerView
 * of named sections in a SectionedRecyclerViewAdapter. bindUI creates the adapter and the lunar
 * helper, so it must run before initData, which registers sections in display order and, if
 * READ_PHONE_STATE is granted, calls reloadData to request the selected day's data from the
 * presenter. The presenter answers through the public setters, which fill a section and refresh
 * the adapter. EventBus events, subscribed from bindUI until onLazyDestroy, trigger partial
 * reloads. Period-record taps go through onRecordChanged, which checks day spans for some tags
 * before a record is saved, added, moved or removed.
 */
package com.alvonix.calendar.module.calendar.female;

import android.Manifest;
import android.app.AlertDialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.letv.shared.widget.LeBottomSheet;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.alvonix.calendar.R;
import com.alvonix.calendar.event.FemaleSettingEvent;
import com.alvonix.calendar.event.GuideMaskEvent;
import com.alvonix.calendar.bean.AlmanacCardAd;
import com.alvonix.calendar.bean.Constellation;
import com.alvonix.calendar.bean.FemaleRecordItem;
import com.alvonix.calendar.bean.Health;
import com.alvonix.calendar.bean.LaughArticle;
import com.alvonix.calendar.bean.LotteryHomeData;
import com.alvonix.calendar.bean.MenstrualInfo;
import com.alvonix.calendar.bean.MenstrualModel;
import com.alvonix.calendar.bean.MoreHealthTips;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.bean.PapayaModel;
import com.alvonix.calendar.bean.ShareListInfo;
import com.alvonix.calendar.bean.TrafficRestriction;
import com.alvonix.calendar.data.CardItem;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.Festival;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.backpress.CalendarContract;
import com.alvonix.calendar.module.ad.banner.AdBanner;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.note.NoteEventSync;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.setting.SettingChangeEvent;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.JumpHelper;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ViewAnimations;
import com.alvonix.calendar.util.ViewMeasureUtils;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.calendar.ADSection;
import com.alvonix.calendar.module.calendar.AlmanacSection;
import com.alvonix.calendar.module.calendar.CalendarHelper;
import com.alvonix.calendar.module.calendar.CardServiceSection;
import com.alvonix.calendar.module.calendar.ConstellationSection;
import com.alvonix.calendar.module.calendar.EventSection;
import com.alvonix.calendar.module.calendar.FemaleRecordSection;
import com.alvonix.calendar.module.calendar.FestivalSection;
import com.alvonix.calendar.module.calendar.HomeAdSection;
import com.alvonix.calendar.module.calendar.MarqueeAdSection;
import com.alvonix.calendar.module.calendar.PermissionItem;
import com.alvonix.calendar.module.calendar.ProductSection;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.calendar.WeatherSection;
import com.alvonix.calendar.module.calendar.CalendarDataManager;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.calendar.almanac.AlmanacDay;
import com.alvonix.calendar.module.calendar.constellation.ConstellationShareActivity;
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
import com.alvonix.calendar.module.calendar.week.WeekUtils;
import com.alvonix.calendar.module.calendar.week.WeekView;
import com.alvonix.calendar.module.dailytest.bean.DailyTest;
import com.alvonix.calendar.module.game.GameOrderInfo;
import com.alvonix.calendar.module.game.GameSection;
import com.alvonix.calendar.module.homepage.ui.view.LoadMoreFooter;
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
import com.alvonix.calendar.widget.MenuPopup;
import com.alvonix.calendar.widget.dropdown.MenuItem2;
import com.alvonix.calendar.widget.dropdown.ViewSwitchMenu;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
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

public class FemaleCalendarFragment extends VLazyFragment implements CalendarContract, AdBanner.AdBannerListener,
		ConstellationSection.ShareListener,FemaleRecordSection.RecordListener,
		NewFemaleRecordSection.OnRecordListener, CalendarLayout.OnShrinkListener,CalendarLayout.OnViewScrollListener,
		CalendarView.OnDateSelectedListener,CalendarView.OnMonthChangeListener,WeekView.OnEventClickListener,
		WeekView.OnEmptyViewLongPressListener, CalendarView.OnYearChangeListener, WeekView.OnWeekViewDateChangeListener,
		CalendarView.OnViewModeChangeListener,
		ViewSwitchMenu.ViewSwitchListener, MenuPopup.MenuPopupCallback {
	private static final String TAG = "CalendarFragment";
	/**
	 * Keys of each bottom-sheet item map built in showAddMenu; the same pair is passed to
	 * setStyle, and the item click handler reads the drawable id back through ICON_ID_KEY to pick
	 * the screen to open.
	 */
	private static final String ICON_ID_KEY = "icon_id";
	private static final String ICON_TEXT_KEY = "icon_text";
	/**
	 * Every getP() call in this class casts the presenter to FemaleCalendarPresenter, so whatever
	 * createPresenter returns must be of that type or those casts throw ClassCastException at
	 * runtime.
	 */
	@Override public Object newP() { return createPresenter();}
	public static FemaleCalendarFragment newInstance() {
		return new FemaleCalendarFragment();
	}

	@Override
	public int getLayoutId() {
		return R.layout.female_fragment_calendar;
	}

	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.calendar_layout)
	CalendarLayout mCalendarLayout;
	@BindView(R.id.calendar_view)
	CalendarView mCalendarView;
	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.scroll_back)
	ImageView mScrollBack;
	@BindView(R.id.title_lunar)
	TextView mLunarTime;
	@BindView(R.id.title_solar)
	TextView mSolarTime;
	@BindView(R.id.current_day)
	ImageView mCurrentItem;
	@BindView(R.id.ad_item)
	ImageView mAdItem;
	@BindView(R.id.action_more)
	ImageView mMoreItem;
	@BindView(R.id.action_order)
	ImageView mOrderItem;
	@BindView(R.id.iv_title_selected)
	ImageView mSelectedImg;
	@BindView(R.id.themeIcon)
	ImageView mThemeIcon;
	@BindView(R.id.container)
	RelativeLayout mContainer;
	@BindView(R.id.loading)
	AVLoadingIndicatorView mLoading;
	private boolean invisibleToUser = false;
	private boolean allowLoad = true;
	private boolean weatherSwitch = SharedPrefs.getBoolean("last_weather_switch", false);// 天气卡片是否展开

	/**
	 * True from bindUI until reloadData finishes; while true, onDateSelected leaves the today
	 * button alone. Without READ_PHONE_STATE, initData does not call reloadData, so the flag stays
	 * true until a PermissionItem event triggers a reload.
	 */
	private boolean initializing = false;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


	/**
	 * Plain text setters for the two toolbar titles; initData and onDateChanged fill them from the
	 * presenter's formatSolarTime and formatLunarTime for the selected date.
	 */
	public void setSolarTime(String solarTime) {
		mSolarTime.setText(solarTime);
	}

	public void setLunarTime(String lunarTime) {
		mLunarTime.setText(lunarTime);
	}

	/**
	 * Wires the views before any data arrives: registers with EventBus, installs the toolbar as
	 * the host's action bar, creates the section adapter and hooks the calendar and scroll
	 * listeners. The host must be a MainActivity, since it is cast without a check.
	 */
	@Override
	public void bindUI(View rootView) {
		super.bindUI(rootView);
		initializing = true;
		// Registration is undone in onLazyDestroy; EventBus throws if the same subscriber
		// registers twice, so bindUI must not run again before that unregister.
		EventBus.getDefault().register(this);
		MainActivity activity = (MainActivity) getActivity();
		// Toolbar height and top padding are fixed before the activity adopts it as its action
		// bar.
		adjustToolbar();
		activity.setSupportActionBar(mToolbar);
		// The activity forwards back presses to onBackPressed below, which consumes them while the
		// list is scrolled down.
		activity.setBackPressHandler(this);
		activity.getSupportActionBar().setTitle("");
		((FemaleCalendarPresenter)getP()).loadFemaleData();
		sectionAdapter = new SectionedRecyclerViewAdapter();
		layoutManager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(layoutManager);
		// Add, remove and move animations are set to zero length so section changes in the list
		// show at once rather than animating.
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
		// Built here and used by initData and onDateChanged for the lunar title; onDestroyView
		// sets it back to null.
		lunarHelper = new CalendarHelper(getContext());
		mCalendarView.setWeekBarTextColor(getResources().getColor(R.color.female_color_3));
		// Starts in the today state: the today button hidden and the floating ad icon shown.
		updateTodayButton(true);
		// This one listener both pages in health tips when the list reaches its bottom and toggles
		// the scroll-back button.
		mRecyclerView.addOnScrollListener(scrollToBottomListener);
	}

	/**
	 * Creates the sections, then registers them with the adapter; the order of the addSection
	 * calls is the list's top-to-bottom order, which getSectionPosition and refreshAdSections
	 * depend on.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		((FemaleCalendarPresenter)getP()).setToday(Calendar.getInstance());
		newRecordSection = new NewFemaleRecordSection(getActivity(),this);
		festivalSection = new FestivalSection(getActivity());
		eventSection = new EventSection(getActivity());
		almanacSection = new AlmanacSection(getActivity());
		cardServiceSection = new CardServiceSection(getActivity());
		conventionSection = new ConventionSection(getActivity());
		constellationSection = new ConstellationSection(getActivity(), true);
		constellationSection.setShareListener(this);
		trafficSection = new TrafficRestrictionSection(getActivity());
		lotterySection = new LotterySection(getActivity());
		healthSection = new HealthSection(getActivity(), 3);
		gameSection = new GameSection(getActivity(), true, R.color.constellation_primary_color);
		stepSection = new StepSection(getActivity(), true);
		laughSection = new LaughSection(getActivity());
		shareSection = new ShareSection(getActivity());
		weatherSection = new WeatherSection(getActivity());
		dailyTestSection = new DailyTestSection(getActivity(), false);
		adSection = new ADSection(getActivity());
		marqueeAdSection = new MarqueeAdSection(getActivity());
		homeAdSection = new HomeAdSection(getActivity());
		productSection = new ProductSection(getActivity());
		drinkSection = new DrinkSection(getActivity());
		todayStageSection = new FemaleTodayStageSection(getActivity());
		periodSuggestSection = new FemalePeriodSuggestSection(getActivity());
		femaleHealthSection = new FemaleHealthSection(getActivity());
		periodSection = new FemalePeriodSection(getActivity());
		symptomRecordSection = new FemaleRecordSection(getActivity(),this);
		// A second FemaleHealthSection, separate from femaleHealthSection: this one is given
		// healthTipsList, the paged tips that appendHealthTips grows, while the other shows the
		// tips from setPapayaData.
		moreHealthSection = new FemaleHealthSection(getActivity());
		sectionAdapter.addSection("NewFemaleRecordSection", newRecordSection);
		sectionAdapter.addSection("EventSection", eventSection);
		sectionAdapter.addSection("FemaleTodayStageSection", todayStageSection);
		sectionAdapter.addSection("FemalePeriodSuggestSection", periodSuggestSection);
		sectionAdapter.addSection("FemaleSymptomRecordSection", symptomRecordSection);
		sectionAdapter.addSection("MarqueeAdSection", marqueeAdSection);
		sectionAdapter.addSection("HomeAdSection", homeAdSection);
		sectionAdapter.addSection("ProductSection", productSection);
		sectionAdapter.addSection("DrinkSection", drinkSection);
		sectionAdapter.addSection("WeatherSection", weatherSection);
		sectionAdapter.addSection("DailyTestSection", dailyTestSection);
		sectionAdapter.addSection("FemalePeriodSection", periodSection);
		sectionAdapter.addSection("FemaleHealthSection", femaleHealthSection);
		// The banner ad goes just before the more-health section; refreshAdSections keeps that
		// banner, more-health, footer order at the end of the list.
		addBannerAdSection();
		moreHealthSection.setTips(healthTipsList);
		sectionAdapter.addSection("FemaleMoreHealthSection",moreHealthSection);
		// Fills both titles from the calendar's current selection before any date-change callback
		// has arrived.
		MCalendar mCalendar = mCalendarView.getSelectedCalendar();
		setSolarTime(((FemaleCalendarPresenter)getP()).formatSolarTime(mCalendar));
		setLunarTime(((FemaleCalendarPresenter)getP()).formatLunarTime(lunarHelper, mCalendar));
		// Without READ_PHONE_STATE nothing is loaded here; onPermissionEvent calls reloadData
		// later when a PermissionItem event arrives.
		checkPermissionAndReload();
	}

	/**
	 * Clears the calendar views and asks the presenter for the selected day's events and the other
	 * home data in turn; it also ends the initializing phase, so later date selections update the
	 * today button.
	 */
	public void reloadData() {
		mCalendarView.resetViews();
		MCalendar selectedCalendar = mCalendarView.getSelectedCalendar();
		// MCalendar months are one-based and are passed minus one to match java.util.Calendar's
		// zero-based months: a selected March is month 3 in MCalendar and 2 in the Calendar.
		Calendar date = CalendarUtil.toCalendar(selectedCalendar.getYear(),
				selectedCalendar.getMonth() - 1, selectedCalendar.getDay());
		((FemaleCalendarPresenter)getP()).loadEvents(date);
		((FemaleCalendarPresenter)getP()).loadFestivals();
		((FemaleCalendarPresenter)getP()).loadGuideMask();
		((FemaleCalendarPresenter)getP()).loadAlmanac();
		((FemaleCalendarPresenter)getP()).loadCards();
		((FemaleCalendarPresenter)getP()).loadConventions();
		((FemaleCalendarPresenter)getP()).loadLottery();
		((FemaleCalendarPresenter)getP()).loadConstellation();
		((FemaleCalendarPresenter)getP()).loadTrafficRestriction();
		((FemaleCalendarPresenter)getP()).loadStep();
		// The note sync waits 10000 ms on the main looper and runs only while the
		// sync_note_to_event preference, which defaults to true, is on.
		if (SharedPrefs.getBoolean("sync_note_to_event", true)) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					((FemaleCalendarPresenter)getP()).syncNoteToEvent();
				}
			}, 10000);
		}
		((FemaleCalendarPresenter)getP()).loadDrinkData();
		// The drink guide is requested only while the drink order is shown.
		if (!AccountSettings.shouldHideDrinkOrder()) {
			((FemaleCalendarPresenter)getP()).loadDrinkGuide();
		}
		initializing = false;
	}

	public FemaleCalendarPresenter createPresenter() {
		return new FemaleCalendarPresenter();
	}

	/**
	 * Returns true, consuming the back press, only when the list is not at its top, and scrolls it
	 * smoothly to position 0; at the top it returns false so the activity handles the press
	 * itself.
	 */
	@Override
	public boolean onBackPressed() {
		if (!ViewMeasureUtils.isAtTop(mRecyclerView)) {
			mRecyclerView.smoothScrollToPosition(0);
			return true;
		}
		return false;
	}

	/**
	 * Passes the days to be marked to the calendar view.
	 */
	public void setSchemeDate(List<MCalendar> mList) {
		mCalendarView.setSchemeDate(mList);
	}

	/**
	 * Loads the ad image into a 24 dp square icon, then shows either that icon or the today button
	 * according to dobberShowing, which updateTodayButton sets true only when the selected day is
	 * today. A click reports an event and opens the ad url in PlayActivity.
	 */
	public void showFloatAd(String ad_image, final String ad_url, String ad_text) {
		AppLog.logDebugWithTag("Calendar_ad","CalendarFragment initDobber() -->> isDobberCanShow = " + dobberShowing +" url = "+
				ad_image + " adUrl = " +  ad_url + " from = "+ ad_text);
		Glide.with(getContext()).load(ad_image)
				.apply(ImageOptions.sizedOptions(CalendarUtil.dpToPx(getActivity(), 24.0F),
						CalendarUtil.dpToPx(getActivity(), 24.0F))).into(mAdItem);
		if (!dobberShowing) {
			mCurrentItem.setVisibility(View.VISIBLE);
			mAdItem.setVisibility(View.GONE);
		} else {
			mCurrentItem.setVisibility(View.GONE);
			mAdItem.setVisibility(View.VISIBLE);
		}
		mAdItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.trackEvent("FoatAdClk", TrackingConstants.EventTypeNames.CLICK)
						.addParam("from", ad_url)
						.report();
				PlayActivity.start(getActivity(), ad_url, "");
			}
		});
	}

	/**
	 * Hides the ad icon and the today button together.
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
	 * Besides switching the host to its order tab, it stores has_show_female_mode_select_tips, the
	 * flag showModeTips checks, so the mode tips are not shown again.
	 */
	@OnClick(R.id.action_order)
	public void clickOrderButton() {
		hideModeTips();
		((MainActivity)getActivity()).showOrderTab();
		SharedPrefs.put("has_show_female_mode_select_tips",true);
	}

	/**
	 * Dismisses and drops any existing popup before building a new one, so at most one more-menu
	 * is open at a time; the order entry is hidden in this menu.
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
		moreMenu.getMenu().findItem(R.id.menu_order).setVisible(false);
		moreMenu.setOnMenuItemClickListener(this);
		moreMenu.setOnDismissListener(new MenuPopup.MenuPopupListener() {
			@Override
			public void onDismiss(MenuPopup popupMenu) {
			}
		});
		moreMenu.show();
	}

	/**
	 * Opens search, the add sheet, settings or the order square for the chosen id; other ids are
	 * ignored, and it returns false in every case.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_search:
				SearchActivity.start(getActivity(), "首页");
				break;
			case R.id.menu_add:
				EventTracker.trackEvent("HomeAddClk", TrackingConstants.EventTypeNames.CLICK).report();
				showAddMenu();
				break;
			case R.id.menu_setting:
				MineSettingActivity.start(getActivity());
				EventTracker.trackEvent("SettingClk", TrackingConstants.EventTypeNames.EXPOSE).report();
				break;
			case R.id.menu_order:
				OrderSquareActivity.start(getActivity());
				break;
		}
		return false;
	}

	/**
	 * Builds the view-switch menu on first use and reuses it after that, so its year and month
	 * labels keep the values from that first call; later date changes reach it through updateWeek
	 * in onDateChanged. The ids 1, 0 and 2 given to the items are the ones onViewSwitchSelected
	 * switches on.
	 */
	@OnClick({R.id.iv_title_selected, R.id.title_container})
	public void showCalendarMenu() {
		// The rotation is built from the state before the toggle, then the flag flips, so each tap
		// turns the arrow the other way.
		mSelectedImg.startAnimation(ViewAnimations.createArrowRotation(menuExpanded));
		menuExpanded = !menuExpanded;
		if (viewSwitchMenu != null) {
			EventTracker.trackEvent("HomeViewSwitchClk", TrackingConstants.EventTypeNames.CLICK).report();
			viewSwitchMenu.showAt(mToolbar);
		} else {
			List<MenuItem2> menuItems = new ArrayList<>();
			MenuItem2 yearItem = new MenuItem2(getString(R.string.year_view)+"("+mCalendarView.getSelectYearStr()+")", 1);
			MenuItem2 monthItem = new MenuItem2(getString(R.string.month_view)+"("+mCalendarView.getSelectMonthStr()+")", 0);
			MenuItem2 weekItem = new MenuItem2(getString(R.string.week_view)+"("
					+ ((FemaleCalendarPresenter)getP()).formatWeekLabel(mCalendarView.getSelectedCalendar(), mCalendarView.getWeekStart(), getString(R.string.week_range)
			) + ")", 2);
			menuItems.add(yearItem);
			menuItems.add(monthItem);
			menuItems.add(weekItem);
			viewSwitchMenu = new ViewSwitchMenu(getContext(), menuItems);
			viewSwitchMenu.setMode(1);
			viewSwitchMenu.setListener(this);
			viewSwitchMenu.showAt(mToolbar);
			EventTracker.trackEvent("HomeViewSwitchClk", TrackingConstants.EventTypeNames.CLICK).report();
		}
	}

	@Override
	public void onMenuArrowExpand() {
		mSelectedImg.startAnimation(ViewAnimations.createArrowRotation(true));
	}

	/**
	 * Id 0 shows the month view, 1 the year view of the selected year, 2 the week view; any other
	 * id does nothing.
	 */
	@Override
	public void onViewSwitchSelected(int id) {
		switch (id) {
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


	/**
	 * The month change itself is only logged; the today button follows whether the currently
	 * selected day is today.
	 */
	@Override
	public void onMonthChanged(int year, int month) {
		Log.d(TAG, "onMonthChange: " + year + ",month = " + month);
		updateTodayButton((mCalendarView.getSelectedCalendar().isCurrentDay()));
	}

	/**
	 * Event type 2 opens birthday details by id. A note-type event is looked up in EventDao by id
	 * so its follow id can open the note; every other type opens remind details.
	 */
	@Override
	public void onEventClick(EventItem item, RectF rect) {
		if (item.getEventType() == 2) {
			BirthdayActivity.start(getActivity(), BirthdayActivity.TYPE_DETAILS, item.getId(), null);
		} else if (item.getEventType() == NoteEventSync.EVENT_TYPE_NOTE) {
			Event event = EventDao.findById(item.getId());
			NoteDetailsActivity.start(getActivity(), event.getFollowId(), null);
		} else {
			RemindDetailsActivity.start(getActivity(), item.getId());
		}
	}

	/**
	 * Long-pressing an empty week slot opens the add-schedule screen at that slot's Calendar.
	 */
	@Override
	public void onEmptyViewLongPress(Calendar calendar) {
		AddScheduleActivity.launchAddSchedule(getActivity(), calendar, false);
	}

	public void onWeekPageChanged(int currentWeekIndex) {

	}

	/**
	 * Each newly selected day starts with beforeDateChange, then asks the presenter for that day's
	 * events, recent menstrual data, the record at the day's start time in milliseconds, the
	 * female-day data with the day's scheme, and the day records; during initialization the today
	 * button is left alone.
	 */
	@Override
	public void onDateSelected(final MCalendar calendar, boolean isClick) {
		Log.d(TAG, "onDateSelected() called with: calendar = [" + calendar + "], isClick = [" + isClick + "], mIsInit = " + initializing);
		Calendar date = CalendarUtil.toCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
		((FemaleCalendarPresenter)getP()).beforeDateChange();
		onCalendarRefresh();
		((FemaleCalendarPresenter)getP()).loadEvents(date);
		Log.d(TAG, "queryRecentMenstrual=");
		((FemaleCalendarPresenter)getP()).loadRecentMenstrual(date);
		((FemaleCalendarPresenter)getP()).loadRecordByTime(date.getTimeInMillis());
		((FemaleCalendarPresenter)getP()).loadFemaleDay(date,calendar.getFemaleSchema());
		((FemaleCalendarPresenter)getP()).loadDayRecords();
		if (!initializing) updateTodayButton(calendar.isCurrentDay());
	}

	/**
	 * Week-view paging gives a Calendar, and the today button follows whether it is the same day
	 * as now. The date is rebuilt as an MCalendar from formatted fields; MM yields the calendar
	 * month, so a March date gives month 3, the one-based value that the MCalendar-to-Calendar
	 * conversions elsewhere subtract one from.
	 */
	@Override
	public void onWeekDateChange(Calendar calendar) {
		updateTodayButton(WeekUtils.isSameDay(calendar, Calendar.getInstance()));
		MCalendar mCalendar = new MCalendar();
		Date date = calendar.getTime();
		mCalendar.setYear(CalendarUtil.parseDateField("yyyy", date));
		mCalendar.setMonth(CalendarUtil.parseDateField("MM", date));
		mCalendar.setDay(CalendarUtil.parseDateField("dd", date));
		onDateChanged(mCalendar, mCalendarView.getWeekStart());
	}

	/**
	 * Without a thread mode EventBus delivers this on the posting thread. A null event, or any
	 * event type other than 14, reloads the selected day's events and restarts the calendar view
	 * animations; type 14 changes are ignored here.
	 */
	@Subscribe
	public void onEventChange(AlarmEntry alarmEntry) {
		MCalendar selectedCalendar = mCalendarView.getSelectedCalendar();
		Calendar date = CalendarUtil.toCalendar(selectedCalendar.getYear(),
				selectedCalendar.getMonth() - 1, selectedCalendar.getDay());
		if (alarmEntry.event == null || alarmEntry.event.getEventType() != 14) {
			((FemaleCalendarPresenter)getP()).loadEvents(date);
			mCalendarView.startViewAnimations();
		}
	}

	@Override
	public void onShrinkChanged() {

	}

	/**
	 * Each data setter below stores data in one section and calls notifyDataSetChanged, redrawing
	 * the whole list rather than a range.
	 */
	public void setFestivals(List<Festival> mList) {
		festivalSection.setData(mList);
		sectionAdapter.notifyDataSetChanged();
	}

	public void setConventions(List<Festival> mList) {
		conventionSection.setData(mList);
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Events go to the event section along with the selected day as a Calendar, and the section is
	 * given the adapter as well.
	 */
	public void setSchedules(List<Event> mList) {
		AppLog.logDebugWithTag(TAG, "showSchedule() -->>  size = " + mList.size());
		MCalendar selectedCalendar = mCalendarView.getSelectedCalendar();
		Calendar date = CalendarUtil.toCalendar(selectedCalendar.getYear(),
				selectedCalendar.getMonth() - 1, selectedCalendar.getDay());
		eventSection.setEvents(mList, date);
		eventSection.setAdapter(sectionAdapter);
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * The almanac exposure event is reported only for a non-null day.
	 */
	public void setAlmanac(AlmanacDay day) {
		almanacSection.setDay(day, mCalendarView.getSelectedCalendar());
		sectionAdapter.notifyDataSetChanged();
		if(day != null){
			EventTracker.trackEvent("CanlAlmExp", TrackingConstants.EventTypeNames.EXPOSE).report();
		}
	}

	/**
	 * A card-square exposure is reported only when at least one card arrived.
	 */
	public void setCards(List<CardItem> cards) {
		cardServiceSection.setData(cards);
		sectionAdapter.notifyDataSetChanged();
		if(cards != null && cards.size() > 0){
			EventTracker.trackEvent("CanlSquExp", TrackingConstants.EventTypeNames.EXPOSE)
					.addParam("from", TrackingConstants.calendarTypeLabel(5)).report();
		}
	}

	/**
	 * The today button and the ad icon are shown as opposites: on today the button is hidden and
	 * the ad icon shown, on any other day the reverse. dobberShowing keeps the result for
	 * showFloatAd.
	 */
	public void updateTodayButton(boolean isToday) {
		mCurrentItem.setVisibility(isToday ? View.GONE : View.VISIBLE);
		dobberShowing = isToday;
		mAdItem.setVisibility(isToday ? View.VISIBLE : View.GONE);
	}

	/**
	 * Builds the bottom sheet on the first call and only re-shows it after that. Its six entries
	 * are keyed by drawable id in a LinkedHashMap, so the sheet lists them in insertion order; a
	 * tap maps the id back to its screen and closes the sheet.
	 */
	public void showAddMenu() {
		if (bottomSheet != null) {
			bottomSheet.appear();
		} else {
			bottomSheet = new LeBottomSheet(getContext());
			final List<Map<String, Object>> sheetItems = new ArrayList<>();
			Map<Integer, String> menuItems = new LinkedHashMap<>();
			menuItems.put(R.drawable.remind_tab_schedule, getString(R.string.schedule));
			menuItems.put(R.drawable.remind_tab_todo, getString(R.string.todo));
			menuItems.put(R.drawable.remind_tab_birthday, getString(R.string.birthday_manager));
			menuItems.put(R.drawable.remind_tab_anniversary, getString(R.string.anniversary));
			menuItems.put(R.drawable.remind_tab_countdown, getString(R.string.countdown));
			menuItems.put(R.drawable.remind_tab_note_book, getString(R.string.note_book));
			for (Map.Entry<Integer, String> entry : menuItems.entrySet()) {
				Map<String, Object> item = new HashMap<>();
				item.put(ICON_ID_KEY, entry.getKey());
				item.put(ICON_TEXT_KEY, entry.getValue());
				sheetItems.add(item);
			}
			bottomSheet.setCancelable(true);
			bottomSheet.setStyle(getContext(), sheetItems, new String[]{ICON_ID_KEY, ICON_TEXT_KEY},
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Switching on the drawable id ties each action to its icon whatever
							// its position; every branch ends at disappear, so the sheet closes
							// after any choice.
							switch ((Integer) sheetItems.get(position).get(ICON_ID_KEY)) {
								case R.drawable.remind_tab_schedule:
									// The schedule, to-do, anniversary and countdown entries open
									// with the calendar's selected day, not with today.
									AddScheduleActivity.launchAddSchedule(getActivity(),
											CalendarUtil.toCalendar(mCalendarView.getSelectedCalendar()));
									break;
								case R.drawable.remind_tab_todo:
									AddTodoActivity.start(getActivity(),
											CalendarUtil.toCalendar(mCalendarView.getSelectedCalendar()));
									break;
								case R.drawable.remind_tab_birthday:
									BirthdayActivity.start(getActivity(), BirthdayActivity.TYPE_ADD, -1,
											null, true);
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
							}
							bottomSheet.disappear();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							bottomSheet.disappear();
						}
					}, null, true);
			bottomSheet.getTitle().setVisibility(View.GONE);
			bottomSheet.getBtn_cancel().setText(R.string.cancel);
			bottomSheet.appear();
		}
	}

	/**
	 * Tears down in a fixed order: popups and sections first, then the shared managers flush,
	 * EventBus unregisters, any pending notify-dialog task is removed, the game section resets,
	 * the presenter releases its resources and the ad section is destroyed; the superclass runs
	 * last.
	 */
	@Override
	protected void onLazyDestroy() {
		if (moreMenu != null) {
			moreMenu.dismiss();
			moreMenu = null;
		}
		if (shareSection != null) {
			shareSection.destroy();
		}
		CalendarDataManager.getInstance().flush();
		OrderManager.getInstance().flush();
		EventBus.getDefault().unregister(this);
		// showNotifyTask may still be pending from showNotifyRightCheckDialog's 10000 ms delay;
		// removing it keeps the dialog from being built after teardown.
		if (showNotifyTask != null && handler != null) {
			handler.removeCallbacks(showNotifyTask);
		}
		if (gameSection != null) {
			gameSection.reset();
		}
		((FemaleCalendarPresenter)getP()).releaseResources();
		if (adSection != null) {
			adSection.destroy();
		}
		super.onLazyDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAccountChangeEvent(AccountEvent event) {
		// Reloads events only while this flag is set and the adapter exists; onLazyResume and
		// onLazyPause leave it set, shown or hidden. Statuses 0 to 2 are the only ones that reload.
		if (invisibleToUser && sectionAdapter != null) {
			MCalendar calendar = mCalendarView.getSelectedCalendar();
			Calendar date = CalendarUtil.toCalendar(calendar.getYear(),
					calendar.getMonth() - 1, calendar.getDay());
			switch (event.getStatus()) {
				case AccountEvent.STATUS_LOGIN:
				case AccountEvent.STATUS_LOGOUT:
				case AccountEvent.STATUS_TOKEN_EXPIRED:
					((FemaleCalendarPresenter)getP()).loadEvents(date);
					break;
			}
		}
	}

	@Override
	protected void onLazyResume() {
		super.onLazyResume();
		invisibleToUser = getUserVisibleHint();
	}

	@Override
	protected void onLazyPause() {
		super.onLazyPause();
		invisibleToUser = true;
	}

	public void setAllowLoad(boolean allowLoad) {
		this.allowLoad = allowLoad;
	}

	/**
	 * Only logs and reports a weather card exposure.
	 */
	public void showWeather(String weatherUrl, String adUrl, int weatherType, String from) {
		AppLog.logDebugIf(true, TAG, "showWeather() -->>  ");
		EventTracker.trackEvent("HomeWeatherCardExp", TrackingConstants.EventTypeNames.EXPOSE).report();
	}

	/**
	 * Saves the choice under last_weather_switch, the key the weatherSwitch field reads at
	 * construction, so a new fragment starts from the last value; then refreshes the list and asks
	 * the presenter to start locating.
	 */
	public void setWeatherSwitch(boolean weatherSwitch) {
		AppLog.logErrorIf(true, TAG, "loadWeather() -->> loadWeather = " + weatherSwitch);
		this.weatherSwitch = weatherSwitch;
		SharedPrefs.putBoolean("last_weather_switch", this.weatherSwitch);
		sectionAdapter.notifyDataSetChanged();
		((FemaleCalendarPresenter)getP()).startLocation();
	}

	/**
	 * A null info hides the icon and clears its click listener, so no earlier jump can fire.
	 * Otherwise the image loads with a placeholder and center crop, and a click jumps through
	 * JumpHelper and reports the icon name.
	 */
	public void setTopIcon(final JumpInfo info) {
		if (info == null) {
			mThemeIcon.setVisibility(View.GONE);
			mThemeIcon.setOnClickListener(null);
		} else {
			mThemeIcon.setVisibility(View.VISIBLE);
			Glide.with(this)
					.load(info.img)
					.apply(ImageOptions.placeholderOptions(R.drawable.weather_today_ji_img))
					.apply(ImageOptions.centerCropOptions())
					.into(mThemeIcon);
			mThemeIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JumpHelper.jump(getActivity(), info);
					EventTracker.trackEvent("TopIconClk", TrackingConstants.EventTypeNames.CLICK)
							.addParam("content", info.name)
							.addParam("from", TrackingConstants.calendarTypeLabel(5))
							.report();
				}
			});
		}
	}



	/**
	 * Only the show_events setting is handled, reloading events for the selected day; other names
	 * pass through the switch untouched.
	 */
	@Subscribe
	public void onSettingChange(SettingChangeEvent event) {
		switch (event.name) {
			case "show_events": {
				MCalendar selectedCalendar = mCalendarView.getSelectedCalendar();
				Calendar date = CalendarUtil.toCalendar(selectedCalendar.getYear(),
						selectedCalendar.getMonth() - 1, selectedCalendar.getDay());
				((FemaleCalendarPresenter)getP()).loadEvents(date);
			}
			break;
		}
	}

	/**
	 * Builds a centered, wrap-content dialog on each call; both buttons only cancel it, and
	 * touching outside or pressing back closes it as well. The first title line is filled from the
	 * boot_msg string with a settings path as its argument.
	 */
	public void showBootRightCheckDialog(){
		rightCheckDialog = new Dialog(context, R.style.Right_Check_Style);
		rightCheckDialog.setContentView(R.layout.boot_right_check_dialog_layout);
		Window window = rightCheckDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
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
		TextView tip_title_1 = (TextView) rightCheckDialog.findViewById(R.id.tip_title_1);
		tip_title_1.setText(context.getString(R.string.boot_msg,"设置-隐私授权-自启动管理"));
	}

	/**
	 * Shows the notification-permission dialog after a 10000 ms delay on the main looper. The
	 * handler and the task are made once and kept in fields so onLazyDestroy can remove the
	 * pending task; each call posts the task again.
	 */
	public void showNotifyRightCheckDialog(final boolean updateStatus) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		if (showNotifyTask == null) {
			showNotifyTask = new Runnable() {
				@Override
				public void run() {
					// By the time the delay ends the host may be gone, so the dialog is built only
					// while context exists and is not destroyed.
					if (context == null || context.isDestroyed()) {
						return;
					}
					notifyRightCheckDialog = new Dialog(context, R.style.Right_Check_Style);
					notifyRightCheckDialog.setContentView(R.layout.notify_right_check_dialog_layout);
					Window window = notifyRightCheckDialog.getWindow();
					window.setGravity(Gravity.CENTER);
					WindowManager.LayoutParams params = window.getAttributes();
					params.width = WindowManager.LayoutParams.WRAP_CONTENT;
					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					window.setAttributes(params);
					notifyRightCheckDialog.setCancelable(true);
					notifyRightCheckDialog.setCanceledOnTouchOutside(true);
					notifyRightCheckDialog.show();
					notifyRightCheckDialog.findViewById(R.id.tip_notify_go_btn).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							notifyRightCheckDialog.cancel();
							// The go button closes the dialog before opening the system
							// notification settings.
							openNotificationSettings();
						}
					});
					notifyRightCheckDialog.findViewById(R.id.tip_notify_cancel_btn).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							notifyRightCheckDialog.cancel();
						}
					});
					//更新弹窗时间
					((FemaleCalendarPresenter)getP()).onNotifyDialogShown();
					// After the presenter records that the dialog was shown, the status update is
					// made only when the caller asked for it.
					if (updateStatus) {
						((FemaleCalendarPresenter)getP()).updateNotifyStatus(true);
					}
				}
			};
		}
		handler.postDelayed(showNotifyTask, 10000);
	}

	/**
	 * Chooses the settings screen by API level: from Lollipop up, the app's notification settings
	 * with package and uid given under both the platform extra names and the app_package and
	 * app_uid keys; on KitKat exactly, the app details page for the package; below that, the
	 * general settings screen. An exception while starting the chosen screen falls back to the
	 * general settings.
	 */
	private void openNotificationSettings() {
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
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.setData(Uri.parse("package:" + packageName));
				context.startActivity(intent);
			} else {
				Intent intent = new Intent("android.settings.SETTINGS");
				context.startActivity(intent);
			}
		} catch (Exception e) {
			Intent intent = new Intent("android.settings.SETTINGS");
			context.startActivity(intent);
		}
	}

	public void showGuideMask() {
		((FemaleCalendarPresenter)getP()).loadGuideMask();
	}

	/**
	 * Returns at once when the fragment has no context. The request uses code 200, the code
	 * onRequestPermissionsResult checks; the presenter prepares location right away and, when
	 * showWeather is true, starts it without waiting for the user's answer.
	 */
	public void requestLocationPermission(boolean showWeather) {
		if (getContext() == null) {
			return;
		}
		requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
		((FemaleCalendarPresenter)getP()).prepareLocation();
		if (showWeather) {
			((FemaleCalendarPresenter)getP()).startLocation();
		}
	}

	/**
	 * Only request code 200 is handled. Location starts only if the first result is granted; an
	 * empty result array, as from a cancelled request, counts as not granted. onPermissionResult
	 * is called either way.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 200) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				((FemaleCalendarPresenter)getP()).startLocation();
			}
			((FemaleCalendarPresenter)getP()).onPermissionResult();
		}
	}

	/**
	 * Reloads only when READ_PHONE_STATE is already granted; without it the screen stays unloaded
	 * until onPermissionEvent.
	 */
	public void checkPermissionAndReload() {
		boolean havePermission = ActivityCompat.checkSelfPermission(getActivity(),
				Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
		if (havePermission) {
			reloadData();
		}
	}

	/**
	 * Reloads on any PermissionItem event, delivered on the posting thread.
	 */
	@Subscribe
	public void onPermissionEvent(PermissionItem item) {
		reloadData();
	}

	/**
	 * Keeps the switch menu's mode in step with the calendar when the menu exists; before the
	 * first showCalendarMenu there is nothing to update.
	 */
	@Override
	public void onViewModeChanged(int mode) {
		if (viewSwitchMenu != null) {
			viewSwitchMenu.setMode(mode);
		}
	}

	/**
	 * Sections are keyed by name; getSections returns a LinkedHashMap whose iteration order
	 * getSectionPosition treats as the list order.
	 */
	private SectionedRecyclerViewAdapter sectionAdapter;
	private Dialog rightCheckDialog;
	private Dialog notifyRightCheckDialog;
	private FestivalSection festivalSection;
	private ConventionSection conventionSection;
	private AlmanacSection almanacSection;
	private CardServiceSection cardServiceSection;
	private EventSection eventSection;
	/**
	 * Created on the first showNotifyRightCheckDialog call and reused by later calls;
	 * onLazyDestroy removes it from handler.
	 */
	private Runnable showNotifyTask;
	private Handler handler;
	/**
	 * Set only by updateTodayButton, true when the selected day is today; showFloatAd reads it to
	 * pick which icon to show.
	 */
	private boolean dobberShowing;
	private CalendarHelper lunarHelper;
	private ConstellationSection constellationSection;
	private TrafficRestrictionSection trafficSection;
	private LotterySection lotterySection;
	private HealthSection healthSection;
	private StepSection stepSection;
	private GameSection gameSection;
	private LaughSection laughSection;
	private ShareSection shareSection;
	private ADSection adSection;
	private DailyTestSection dailyTestSection;
	private LinearLayoutManager layoutManager;
	private WeatherSection weatherSection;
	private MenuPopup moreMenu;
	private HomeAdSection homeAdSection;
	private ModeTipsView modeTipsView;
	private MarqueeAdSection marqueeAdSection;
	private ProductSection productSection;
	private DrinkSection drinkSection;
	/**
	 * Null until the first showCalendarMenu.
	 */
	private ViewSwitchMenu viewSwitchMenu;
	/**
	 * Null until the first showAddMenu, then built once and reused.
	 */
	private LeBottomSheet bottomSheet;

	/**
	 * Refreshes the switch menu's week entry and both titles for the new date; the menu is given
	 * the calendar view's own week start.
	 */
	@Override public void onDateChanged(MCalendar calendar, int weekStart) {
		if(viewSwitchMenu != null){
			viewSwitchMenu.updateWeek(calendar, mCalendarView.getWeekStart());
		}
		setSolarTime(((FemaleCalendarPresenter)getP()).formatSolarTime(calendar));
		setLunarTime(((FemaleCalendarPresenter)getP()).formatLunarTime(lunarHelper, calendar));
	}

	/**
	 * Only guide event type 4 loads the guide mask; other types are ignored.
	 */
	@Subscribe
	public void onGuideMaskEvent(GuideMaskEvent event) {
		switch (event.type) {
			case 4:
				showGuideMask();
				break;
		}
	}

	/**
	 * Switches the host to tab index 1 and reports the exposure.
	 */
	@Override
	public void openGirlDataTab() {
		((MainActivity)getActivity()).selectTab(1);
		EventTracker.trackEvent("CalGirlDataExp", TrackingConstants.EventTypeNames.EXPOSE)
				.addParam("from", "下滑")
				.report();
	}

	/**
	 * Releases the lunar helper built in bindUI before the view is torn down.
	 */
	@Override
	public void onDestroyView() {
		lunarHelper = null;
		super.onDestroyView();
	}
	
	/**
	 * The constellation section is shown only for a non-null head.
	 */
	public void setConstellation(Constellation head) {
		constellationSection.setConstellation(head);
		constellationSection.setVisible(head != null);
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing before initData has created the section.
	 */
	public void setTrafficRestriction(TrafficRestriction info) {
		if (trafficSection != null) {
			trafficSection.setRestriction(info);
			sectionAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds the ad-related part of the list from OrderManager's orders, so those sections
	 * follow the order of the user's order list.
	 */
	public void refreshAdSections() {
		mCalendarView.getSelectedCalendar();

		ArrayList<OrderInfo> orders = OrderManager.getInstance().getOrders();
		sectionAdapter.removeSection("HomeAdSection");
		sectionAdapter.removeSection("MarqueeAdSection");
		sectionAdapter.removeSection("ProductSection");
		sectionAdapter.removeSection("DrinkSection");
		// The banner, the more-health tips and any page-end footer are taken out too and put back
		// last, so the health tips list stays at the end.
		sectionAdapter.removeSection("BannerAd");
		// The footer is read before removal so the same instance can go back last; it is null
		// until appendHealthTips has added one.
		Section pageEnd = sectionAdapter.getSections().get("PageEndSection");
		sectionAdapter.removeSection("FemaleMoreHealthSection");
		sectionAdapter.removeSection("PageEndSection");
		// With no orders, the defaults are the home ad, product and drink sections; the marquee
		// section is left out.
		if (orders == null || orders.size() == 0) {
			sectionAdapter.addSection("HomeAdSection", homeAdSection);
			sectionAdapter.addSection("ProductSection", productSection);
			sectionAdapter.addSection("DrinkSection", drinkSection);
		} else {
			// Otherwise each order's schema string picks one section, in list order: 16 home ad,
			// 17 marquee, 18 product, 19 drink; other schemas add nothing.
			int size = orders.size();
			for (int i = 0; i < size; i++) {
				OrderInfo order = orders.get(i);
				switch (order.schema) {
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
		addBannerAdSection();
		sectionAdapter.addSection("FemaleMoreHealthSection", moreHealthSection);
		if (pageEnd != null) {
			sectionAdapter.addSection("PageEndSection", pageEnd);
		}
		// One full refresh after all the removals and additions.
		sectionAdapter.notifyDataSetChanged();
	}

	public void setLottery(LotteryHomeData info) {
		lotterySection.setHomeData(info);
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Header and visibility both follow whether the list is non-empty; null counts as empty.
	 */
	public void setHealth(ArrayList<Health> health) {
		healthSection.setData(health);
		healthSection.setHasHeader(health == null ? false : !health.isEmpty());
		healthSection.setVisible(health == null ? false : !health.isEmpty());
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * A step count of -1 hides the section; any other value, zero included, shows it.
	 */
	public void setStepData(long stepCount, long stepGoal) {
		stepSection.setStepData(stepCount, stepGoal);
		stepSection.setVisible(stepCount != -1);
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * The game section is reset before taking the new order, and a null order hides it.
	 */
	public void setGameOrder(GameOrderInfo order) {
		gameSection.reset();
		gameSection.setOrderInfo(order);
		gameSection.setVisible(order != null);
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Shown only for a non-null, non-empty list.
	 */
	public void setLaughArticles(ArrayList<LaughArticle.Article> articles) {
		laughSection.setData(articles);
		laughSection.setVisible(articles != null && articles.size() > 0);
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * A test with an empty title is treated as no test, so the section hides for it as for null.
	 */
	public void setDailyTest(DailyTest test) {
		if (test != null && TextUtils.isEmpty(test.title)) {
			test = null;
		}
		dailyTestSection.setDailyTest(test);
		dailyTestSection.setVisible(test != null);
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Adds the banner ad under the key BannerAd, which refreshAdSections removes and re-adds.
	 */
	public void addBannerAdSection() {
		sectionAdapter.addSection("BannerAd", adSection);
	}

	/**
	 * Hands the ad to the section by its runtime type; any other object is ignored, though the
	 * list is still refreshed.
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
	 * The list counts as empty when info is null or both today's list and the future list are
	 * empty, and then header and section are hidden. With one future share and none today, it
	 * shows.
	 */
	public void setShareList(ShareListInfo info) {
		boolean empty = !(info != null && (!info.todayShares.list.isEmpty() || !info.futureShares.isEmpty()));
		shareSection.setShareInfo(info);
		shareSection.setHasHeader(!empty);
		shareSection.setVisible(!empty);
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Converts a section key into the flat adapter position of that section's first row, adding
	 * for each earlier section one row for a header, its item count, and one row for a footer.
	 * Example: a section with header and 3 items, then one with 2 items and a footer, puts the
	 * third section at 1 + 3 + 2 + 1 = 7. An absent key gives -1.
	 */
	public int getSectionPosition(String header) {
		LinkedHashMap<String, Section> sectionMap = sectionAdapter.getSections();
		int position = 0;
		for (String key : sectionMap.keySet()) {
			Section section = sectionMap.get(key);
			if (header.equals(key)) {
				return position;
			}
			if (section.hasHeader()) {
				++position;
			}
			position += section.getItemCount();
			if (section.hasFooter()) {
				++position;
			}
		}
		return -1;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Stores the city name in WeatherHelper as well as in the weather section, then refreshes the
	 * list.
	 */
	public void setWeatherDetailWithCity(WeatherDetailDTO weatherDetail, String cityName) {
		WeatherHelper.setCityName(cityName);
		weatherSection.setWeatherDetail(weatherDetail);
		weatherSection.setLocationName(cityName);
		sectionAdapter.notifyDataSetChanged();
	}

	public void setHumidity(HumidityEntity humidityEntity) {
		weatherSection.setHumidity(humidityEntity);
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Hands the calendar layout's delegate to CalendarDataManager before starting
	 * ConstellationShareActivity from the stored context, then reports the share click.
	 */
	@Override
	public void onShare() {
		mCalendarView.getCurrentMonthView();
		CalendarDataManager.getInstance().setDelegate(mCalendarLayout.getDelegate());
		Intent intent = new Intent(context, ConstellationShareActivity.class);
		context.startActivity(intent);
		EventTracker.trackEvent("SharePcalClk", TrackingConstants.EventTypeNames.CLICK)
				.addParam("from", "星座日历")
				.report();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The toolbar is made taller by the host's top inset and padded by the same amount, so its
	 * content sits below that inset. Example: an inset of 24 px and a size_dimen_52 of 156 px give
	 * a height of 180 px with 24 px top padding.
	 */
	public void adjustToolbar() {
		MainActivity activity = (MainActivity) getActivity();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mToolbar.getLayoutParams();
		params.height = activity.getInsetTop() + getResources().getDimensionPixelOffset(R.dimen.size_dimen_52);
		mToolbar.setPadding(0, activity.getInsetTop(), 0, 0);
		mToolbar.setLayoutParams(params);
		mToolbar.setBackgroundColor(getResources().getColor(R.color.female_color_3));
	}




	public void setAlmanacCard(AlmanacCardAd card) {
		almanacSection.setAdCard(card);
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Shown only while has_show_female_mode_select_tips is unset; the view is made once and placed
	 * below the host's top inset in the container.
	 */
	@Override
	public void showModeTips() {
		if(!SharedPrefs.getBoolean("has_show_female_mode_select_tips",false)){
			if(modeTipsView == null){
				modeTipsView = new ModeTipsView(getActivity());
			}
			if(getActivity() != null){
				modeTipsView.show(((MainActivity)getActivity()).getInsetTop(),mContainer);
			}
		}
	}

	/**
	 * Removes the view from the container but keeps the instance for a later show.
	 */
	@Override
	public void hideModeTips() {
		if(modeTipsView != null){
			mContainer.removeView(modeTipsView);
		}
	}

	/**
	 * Arrow direction for the title menu; showCalendarMenu flips it on each tap.
	 */
	private boolean menuExpanded = false;
	private boolean scrollBackEnabled = true;
	@Override
	public void onTipsClick(View v) {
		FemaleBaike.start(getActivity());
	}

	/**
	 * A coming tap is handled exactly as a record change.
	 */
	@Override
	public void onComingClick(MenstrualInfo menstrualInfo, boolean isComing) {
		onRecordChanged(menstrualInfo, isComing);
	}

	/**
	 * Opens the symptom screen only after setFemaleRecord has supplied a record.
	 */
	@Override
	public void onSymptomClick(View v) {
		if(femaleRecord != null){
			FemaleSymptom.start(getActivity(), femaleRecord);
		}
	}

	public void setHomeAd(JumpInfo jumpInfo) {
		homeAdSection.setJumpInfo(jumpInfo);
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Pairs the info with the selected day's female scheme from the calendar view.
	 */
	public void setMenstrualInfo(MenstrualInfo menstrualInfo) {
		newRecordSection.setData(menstrualInfo,mCalendarView.getSelectedCalendar().getFemaleSchema());
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Redraws the calendar, reloads recent menstrual and female-day data for the selected day with
	 * no scheme, then posts FemaleSettingEvent type 1 for other subscribers; onFemaleEventChange
	 * here ignores type 1, so the post does not loop back.
	 */
	public void reloadAfterMenstrualChange() {
		if (mCalendarView != null) {
			mCalendarView.update();
		}
		MCalendar selectedCalendar = mCalendarView.getSelectedCalendar();
		Calendar date = CalendarUtil.toCalendar(selectedCalendar.getYear(),
				selectedCalendar.getMonth() - 1, selectedCalendar.getDay());
		((FemaleCalendarPresenter)getP()).loadRecentMenstrual(date);
		((FemaleCalendarPresenter)getP()).loadFemaleDay(date,null);
		EventBus.getDefault().post(new FemaleSettingEvent(1));
	}
	/**
	 * Acts on the record section's request by menstrualInfo.tag, measured against the start of the
	 * selected day. Tags 1 and 4 end the record on that day, tag 1 only after two checks; 2 asks
	 * to move the period; 3 removes it; 5 only shows a tip; 6 checks spacing and then adds a
	 * record as 8 does; other tags do nothing. A null info returns before any tracking.
	 */
	@Override
	public void onRecordChanged(MenstrualInfo menstrualInfo, boolean isOpen) {
		if (menstrualInfo == null) {
			return;
		}
		EventTracker.trackEvent("CalGirlComeClk", TrackingConstants.EventTypeNames.CLICK)
				.addParam("type",isOpen ? "关闭" : "开启")
				.report();
		MCalendar selectedCalendar = mCalendarView.getSelectedCalendar();
		final Calendar date = CalendarUtil.toCalendar(selectedCalendar.getYear(), selectedCalendar.getMonth() - 1, selectedCalendar.getDay());
		MenstrualModel model = menstrualInfo.model;
		Calendar dayStart = CalendarUtil.toDayStart(date);
		CalendarUtil.toDayStart(Calendar.getInstance()).getTimeInMillis();
		switch (menstrualInfo.tag) {
			case 1: {
				// Whole days from the record's start to the selected day; more than 14 is too
				// long. Division truncates, so 14 days and 23 hours still counts as 14.
				boolean toolong = (dayStart.getTimeInMillis() - model.beginTime) / (24L * 60 * 60 * 1000) > 14;
				// Whole days left until the predicted next start, beginTime plus cycle days; 5 or
				// fewer refuses. Example: cycle 28, start on day 0, selected day 24 leaves 4, so
				// the too-many tip shows, and it is checked before the too-long tip.
				boolean many = (model.beginTime + (24L * 60 * 60 * 1000) * model.cycle - dayStart.getTimeInMillis()) / (24L * 60 * 60 * 1000) <= 5;
				Log.d("RecordCheck", "toolong=" + toolong + ",many=" + many);
				if (many) {
					showTipDialog(getString(R.string.menstrual_record_too_many));
					return;
				}
				if (toolong) {
					showTipDialog(getString(R.string.menstrual_period_too_long));
					return;
				}
				break;
			}
			case 2: {
				final MenstrualModel clearModel;
				if (model.confirmEnd) {
					// Compares the confirmed end with the selected day in whole days;
					// 24*60*60*1000 is 86400000, which still fits in an int, so this product does
					// not overflow.
					if ((model.endTime - dayStart.getTimeInMillis()) / (24 * 60 * 60 * 1000) > 14) {
						showTipDialog(getString(R.string.menstrual_period_too_long));
						return;
					}
					// The confirmed period moves here whole, keeping its length.
					clearModel = new MenstrualModel(dayStart.getTimeInMillis(), dayStart.getTimeInMillis() + model.endTime - model.beginTime);
				} else {
					// Without a confirmed end, the moved record takes the default period and cycle
					// from MenstrualCalendar.
					clearModel = new MenstrualModel(dayStart.getTimeInMillis(), MenstrualCalendar.menstrualPeriod, MenstrualCalendar.menstrualCycle);
				}
				clearModel.confirm = true;
				clearModel.confirmEnd = true;
				final MenstrualModel finalModel = model;
				// Nothing is saved until the user confirms: the dialog shows the old and new start
				// dates, and only its confirm button sends the old and new models to
				// updateMenstrual.
				showConfirmDialog(String.format(getString(R.string.menstrual_record_set_before), DateUtils3.format(model.beginTime, "M月d日"), DateUtils3.format(clearModel.beginTime, "M月d日")), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((FemaleCalendarPresenter)getP()).updateMenstrual(finalModel, clearModel);
					}
				});
				return;
			}
			// Tag 3 removes the record without a prompt.
			case 3:
				((FemaleCalendarPresenter)getP()).removeRecord(model);
				return;
			// Tag 4 skips the checks and goes straight to ending the record on the selected day.
			case 4:
				break;
			case 5:
				showTipDialog(getString(R.string.menstrual_record_reset_end_time));
				return;
			case 6:
				// This is the earliest day a new record may start: the selected day plus the
				// default period length plus 5 days. With a period of 5 it is 10 days after the
				// selected day. If that lands after the beginTime of a record that begins after the
				// selected day, the new record would come too close to it and is refused.
				long todayStart = dayStart.getTimeInMillis() + 86400000L * (MenstrualCalendar.menstrualPeriod + 5);
				// Any record starting after the selected day but before the computed earliest day
				// refuses the new one; otherwise control falls through into case 8 and the record
				// is added.
				for (MenstrualModel next : MenstrualCalendar.menstrualRecords) {
					if (next.beginTime > dayStart.getTimeInMillis() && todayStart > next.beginTime) {
						showTipDialog(getString(R.string.menstrual_record_too_many));
						return;
					}
				}
			// Adds a new confirmed record starting on the selected day with the default period and
			// cycle.
			case 8: {
				MenstrualModel newModel = new MenstrualModel(dayStart.getTimeInMillis(), MenstrualCalendar.menstrualPeriod, MenstrualCalendar.menstrualCycle);
				newModel.confirmEnd = true;
				newModel.confirm = true;
				((FemaleCalendarPresenter)getP()).addRecord(newModel);
				return;
			}
			default:
				return;
		}
		// HOUR_OF_DAY 24 rolls the day start over to the next midnight, and one millisecond less
		// gives the last instant of the selected day: a start of 00:00:00.000 ends at 23:59:59.999
		// that day. The end is then marked confirmed, its yyyyMMdd form stored and the record
		// saved.
		dayStart.set(Calendar.HOUR_OF_DAY, 24);
		model.endTime = dayStart.getTimeInMillis() - 1;
		model.confirmEnd = true;
		model.endTime_day = DateUtils3.format(model.endTime, "yyyyMMdd");
		((FemaleCalendarPresenter)getP()).saveRecord(model);
	}

	/**
	 * A null model clears the stage, suggestion, tips and period sections and drops menstrualInfo,
	 * which the health-tips paging passes to the presenter. Otherwise each section gets its part,
	 * the health tips as a new ArrayList, and the record section's item info is set only when
	 * menstrual info is present.
	 */
	public void setPapayaData(PapayaModel model) {
		MCalendar selectedCalendar = mCalendarView.getSelectedCalendar();
		final Calendar date = CalendarUtil.toCalendar(selectedCalendar.getYear(), selectedCalendar.getMonth() - 1, selectedCalendar.getDay());

		if (model == null) {
			todayStageSection.update(null, null, date, null);
			periodSuggestSection.setPeriodSuggest((PapayaModel.PeriodSuggest) null);
			femaleHealthSection.setTips(null);
			periodSection.setPeriodTips((PapayaModel.PeriodTips) null);
			menstrualInfo = null;
		} else {
			menstrualInfo = model.menstrualInfo;
			todayStageSection.update(model.today, model.periodTips, date, model.menstrualInfo);
			periodSuggestSection.setPeriodSuggest(model.periodSuggest);
			femaleHealthSection.setTips(model.healthTips == null ? null : new ArrayList<>(model.healthTips));
			periodSection.setPeriodTips(model.periodTips);
			if (model.menstrualInfo != null) {
				newRecordSection.setItemInfo(model.menstrualInfo.itemInfo);
			}
		}
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Shares tipDialog with showTipDialog, so a dialog already showing is dismissed first and only
	 * one is open at a time. Confirm runs the callback, if any, before dismissing; cancel
	 * dismisses and refreshes the list.
	 */
	private void showConfirmDialog(String text, final View.OnClickListener onClickListener) {
		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
		View view = View.inflate(context, R.layout.ic_female_mark_tips_dialog, null);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(text);
		TextView confirmBtn = (TextView) view.findViewById(R.id.confirm);
		TextView cancelBtn = (TextView) view.findViewById(R.id.cancel);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onClick(v);
				}
				if (tipDialog != null) {
					tipDialog.dismiss();
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tipDialog != null) {
					tipDialog.dismiss();
				}
				sectionAdapter.notifyDataSetChanged();
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		tipDialog = builder.create();
		tipDialog.show();
	}

	/**
	 * The single dialog used by both the tip and the confirm prompts.
	 */
	private AlertDialog tipDialog;

	/**
	 * A one-button variant: the cancel button and its divider are hidden. Its dismiss listener
	 * refreshes the list however the dialog closes.
	 */
	private void showTipDialog(String text) {
		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
		View view = View.inflate(context, R.layout.ic_female_mark_tips_dialog, null);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(text);
		TextView confirmBtn = (TextView) view.findViewById(R.id.confirm);
		View cancelBtn = view.findViewById(R.id.cancel);
		View line = view.findViewById(R.id.y_line);
		cancelBtn.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tipDialog != null) {
					tipDialog.dismiss();
				}
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		tipDialog = builder.create();
		tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				sectionAdapter.notifyDataSetChanged();
			}
		});
		tipDialog.show();
	}
	/**
	 * Set by setFemaleRecord; onSymptomClick checks it for null before use.
	 */
	private FemaleRecordItem femaleRecord;
	private FemaleRecordSection symptomRecordSection;

	private FemaleTodayStageSection todayStageSection;
	private FemalePeriodSection periodSection;
	/**
	 * Comes from setPapayaData; the scroll listener passes it with each health-tips page request.
	 */
	private MenstrualInfo menstrualInfo;
	private NewFemaleRecordSection newRecordSection;
	private FemalePeriodSuggestSection periodSuggestSection;
	private FemaleHealthSection femaleHealthSection;
	private FemaleHealthSection moreHealthSection;
	/**
	 * Keeps the record for the symptom, mood and reload paths and hands it to the symptom record
	 * section.
	 */
	public void setFemaleRecord(FemaleRecordItem femaleRecord) {
		this.femaleRecord = femaleRecord;
		symptomRecordSection.setRecordItem(femaleRecord);
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Type 2 reloads the record at the stored record's time, 3 reloads all female data, 4 ends the
	 * loading state; other types, including the 1 this class posts, do nothing here.
	 */
	@Subscribe
	public void onFemaleEventChange(FemaleSettingEvent event) {
		if (event.type == 2) {
			((FemaleCalendarPresenter)getP()).loadRecordByTime(femaleRecord.time);
		} else if (event.type == 3) {
			((FemaleCalendarPresenter)getP()).loadFemaleData();
		} else if (event.type == 4) {
			((FemaleCalendarPresenter)getP()).finishLoading();
		}
	}

	/**
	 * The same reload as reloadAfterMenstrualChange, with the presenter's finishLoading called
	 * first.
	 */
	public void loadEnd() {
		if (mCalendarView != null) {
			mCalendarView.update();
		}
		((FemaleCalendarPresenter)getP()).finishLoading();
		MCalendar selectedCalendar = mCalendarView.getSelectedCalendar();
		Calendar date = CalendarUtil.toCalendar(selectedCalendar.getYear(),
				selectedCalendar.getMonth() - 1, selectedCalendar.getDay());
		((FemaleCalendarPresenter)getP()).loadRecentMenstrual(date);
		((FemaleCalendarPresenter)getP()).loadFemaleDay(date, null);
		EventBus.getDefault().post(new FemaleSettingEvent(1));
	}
	/**
	 * The new mood goes onto the stored record before it is saved, with the inverse of isSelected
	 * passed along.
	 */
	@Override
	public void onMoodClick(View view, boolean isSelected, int mood) {
		femaleRecord.mood = mood;
		((FemaleCalendarPresenter)getP()).saveMood(femaleRecord,!isSelected);
	}

	/**
	 * While true, onScrollToBottom requests no further health-tips page, so bottom scrolls during
	 * a load do not start a second request.
	 */
	private boolean loading = false;
	public void setLoading(boolean loading) {
		this.loading = loading;
		mLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	/**
	 * Paging state: the flag starts true so the first bottom scroll asks for page 0, the page
	 * count rises by one per response, and each request asks for 5 tips.
	 */
	private boolean hasMoreHealthTips = true;
	private int healthTipsPageCount = 0;
	private int healthTipsPageSize = 5;
	private ArrayList<PapayaModel.HealthTips> healthTipsList = new ArrayList<>();
	/**
	 * Adds a response to healthTipsList. Paging continues only while isfinish is 1; any other
	 * value stops it and appends a load-more footer under PageEndSection.
	 */
	public void appendHealthTips(MoreHealthTips moreHealthTips) {
		hasMoreHealthTips = moreHealthTips.isfinish == 1;
		if (moreHealthTips.healthTips != null) {
			healthTipsList.addAll(moreHealthTips.healthTips);
		}
		healthTipsPageCount ++;
		// Set once, the first time the list holds 5 or more tips, to the more-health section's
		// position plus 10. If that section starts at row 40, the scroll-back button appears once
		// row 50 is the first visible row.
		if (healthTipsList.size() >= 5 && healthTipsScrollThreshold == Integer.MAX_VALUE) {
			healthTipsScrollThreshold = getSectionPosition("FemaleMoreHealthSection") + 10;
		}
		if (moreHealthTips.isfinish != 1) {
			LoadMoreFooter footer= new LoadMoreFooter(getActivity());
			footer.setVisible(true);
			sectionAdapter.addSection("PageEndSection", footer);
		}
		sectionAdapter.notifyDataSetChanged();
	}
	/**
	 * Integer.MAX_VALUE means no row can reach it, so the scroll-back button stays hidden until
	 * appendHealthTips sets a real threshold.
	 */
	private int healthTipsScrollThreshold = Integer.MAX_VALUE;
	/**
	 * onScrollToBottom asks for the next page only when more are expected and none is loading;
	 * onScrolled shows the scroll-back button while the first visible row is at or past the
	 * threshold.
	 */
	private ScrollToBottomListener scrollToBottomListener = new ScrollToBottomListener() {
		@Override
		protected void onScrollToBottom() {
			if (hasMoreHealthTips && !loading) {
				((FemaleCalendarPresenter)getP()).loadHealthTips(menstrualInfo,healthTipsPageCount,healthTipsPageSize);
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
			mScrollBack.setVisibility(findFirstVisibleItemPosition >= healthTipsScrollThreshold ? View.VISIBLE : View.GONE);
		}
	};

	/**
	 * Jumps straight to the top, unlike the smooth scroll in onBackPressed.
	 */
	@OnClick(R.id.scroll_back)
	public void scrollBack() {
		mRecyclerView.scrollToPosition(0);
	}

	private void onCalendarRefresh() {
	}

	public void setMarqueeData(ArrayList<JumpInfo> jumpInfos) {
		marqueeAdSection.setJumpInfoList(jumpInfos);
		sectionAdapter.notifyDataSetChanged();
	}

	public void setTaobao(TaobaoEntranceEntity taobao) {
		productSection.setEntrance(taobao);
		sectionAdapter.notifyDataSetChanged();
	}

	public void onEmptyAction() {

	}

	/**
	 * A null detail is ignored, leaving the previous weather shown.
	 */
	public void setWeatherDetail(WeatherDetailDTO weatherDetail) {
		if (weatherDetail != null) {
			weatherSection.setWeatherDetail(weatherDetail);
			sectionAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null list is ignored. Otherwise the same list goes to the section and to DrinkDataManager,
	 * then DrinkEvent TYPE_TWO is posted; onDrinkEvent here acts only on TYPE_ONE, so this post
	 * does not reload the guide.
	 */
	public void onDrinkDataSuccess(List<DrinkSettingEntity> entities) {
		Log.i(TAG, "drinkDataSuccess() -->>");
		if (entities != null) {
			drinkSection.setDrinkSettings(entities);
			DrinkDataManager.getInstance().setDrinkSettings(entities);
			sectionAdapter.notifyDataSetChanged();
			EventBus.getDefault().post(new DrinkEvent(DrinkEvent.TYPE_TWO));
		}
	}

	public void onDrinkDataFail() {
		Log.i(TAG, "drinkDataFail() -->>");
	}

	/**
	 * Without login, eight placeholder slots are built, each with a status from
	 * DrinkDataManager.getSlotStatus for the current minute of the day and the slot index: at
	 * 14:30 that minute is 14 * 60 + 30 = 870.
	 */
	public void onDrinkNoLogin() {
		Log.i(TAG, "drinkNoLogin() -->>");
		List<DrinkSettingEntity> entities = new ArrayList<>();
		Calendar calendar = Calendar.getInstance();
		int nowMinute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
		for (int i = 0; i < 8; i++) {
			DrinkSettingEntity entity = new DrinkSettingEntity();
			entity.setState(DrinkDataManager.getSlotStatus(nowMinute, i));
			entities.add(entity);
		}
		drinkSection.setLogin(false);
		drinkSection.setDrinkSettings(entities);
		DrinkDataManager.getInstance().setDrinkSettings(entities);
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears the settings in both the section and DrinkDataManager before redrawing.
	 */
	public void clearDrinkData() {
		drinkSection.setDrinkSettings(null);
		DrinkDataManager.getInstance().setDrinkSettings(null);
		sectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Delivered on the main thread, unlike the subscribers here that name no thread mode.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDrinkEvent(DrinkEvent event) {
		Log.i(TAG, "onDrinkEvent() -->>");
		// The guide reloads only for DrinkEvent guide events while the drink order is shown.
		if (event != null && event.getType() == DrinkEvent.TYPE_ONE && !AccountSettings.shouldHideDrinkOrder()) {
			((FemaleCalendarPresenter)getP()).loadDrinkGuide();
		}
	}
}
