/*
 * Shows one day's almanac as a list of sections in a four-column grid: a lunar-day section, a
 * fortune section, an ad, and a top and a bottom pair of banner and icon-grid sections. bindUI
 * builds the adapter and its sections once. initData then asks the AlmanacPresenter for the data,
 * and the presenter answers through the update methods, each of which hands data to one section
 * and redraws the whole adapter. The shown date is kept as currentDateText, the text last
 * requested, and as todayCalendar, which updateDay resets to each loaded day. Clicks from section
 * views step a day, open a date picker or open fortune settings.
 */
package com.alvonix.calendar.module.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.calendar.almanac.AlmanacAd;
import com.alvonix.calendar.module.calendar.almanac.AlmanacAdSection;
import com.alvonix.calendar.module.calendar.almanac.AlmanacBannerSection;
import com.alvonix.calendar.module.calendar.almanac.AlmanacDay;
import com.alvonix.calendar.module.calendar.almanac.AlmanacFortuneSection;
import com.alvonix.calendar.module.calendar.almanac.AlmanacGridIconSection;
import com.alvonix.calendar.module.calendar.almanac.AlmanacLunarSection;
import com.alvonix.calendar.module.calendar.almanac.DailyFortune;
import com.alvonix.calendar.module.calendar.almanac.FortuneInfoSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.picker.DatePickerUtils;
import com.alvonix.calendar.widget.picker.WheelTime;
import com.alvonix.calendar.widget.section.SectionSpanSizeLookup;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for views inside the lunar and fortune sections, which get this
 * fragment in their constructors, and as the retry listener of the empty view.
 */
public class AlmanacFragment extends VLazyFragment implements View.OnClickListener, EmptyView.RetryListener {

  /**
   * Type codes passed to the banner and icon-grid sections: the top pair gets "1" and the bottom
   * pair gets "2".
   */
  private static final String SECTION_TYPE_SOLAR = "1";
  private static final String SECTION_TYPE_LUNAR = "2";
  private static final String TAG = "CalendarFragment";
  /**
   * Request code for the fortune settings screen; onActivityResult acts only on this code together
   * with RESULT_OK.
   */
  public static final int REQUEST_FORTUNE_SETTINGS = 1010;

  @BindView(R.id.loading)
  AVLoadingIndicatorView mLoadingView;
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.empty_layout)
  EmptyView mEmptyView;
  @BindView(R.id.container)
  LinearLayout mContainer;
  @BindView(R.id.custom_title)
  TextView mTitle;

  private static final String DATE = "date";

  private AlmanacLunarSection lunarSection;
  private AlmanacFortuneSection fortuneSection;
  private AlmanacAdSection adSection;
  private AlmanacBannerSection bannerSection;
  private AlmanacGridIconSection gridIconSection;
  private AlmanacBannerSection bottomBannerSection;
  private AlmanacGridIconSection bottomGridIconSection;

  private SectionedRecyclerViewAdapter sectionAdapter;
  /**
   * Date text last sent to loadAlmanacDay, in 'yyyy-M-d' form with no zero padding, e.g.
   * "2021-3-5"; onRetry requests it again.
   */
  String currentDateText;
  /**
   * Working calendar for the previous and next day buttons. It is a clone, so changing it leaves
   * todayCalendar alone.
   */
  private Calendar selectedCalendar;
  /**
   * Starts as the current date, but updateDay resets it to the date of each loaded day, so it
   * tracks the day on screen rather than the real today.
   */
  private Calendar todayCalendar;

  /**
   * Date last chosen in the picker dialog. It is always a solar date, with a 1-based month as the
   * picker uses.
   */
  private int selectedYear;
  private int selectedMonth;
  private int selectedDay;
  /**
   * Year range allowed by the picker wheels.
   */
  private static final int MIN_YEAR = 1971;
  private static final int MAX_YEAR = 2056;

  @Override
  public Object newP() {
    return createPresenter();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_almanac_layout;
  }

  @Override
  public void bindUI(View rootView) {
    super.bindUI(rootView);
    // Pads the top by the activity's inset so content starts below it; the cast requires the host
    // to be MainActivity.
    mContainer.setPadding(0, ((MainActivity) getActivity()).getInsetTop(), 0, 0);
    mTitle.setText(R.string.almanac);
    todayCalendar = Calendar.getInstance();
    currentDateText = formatDate(todayCalendar);
    // selectedCalendar must be a separate object from todayCalendar, because onClick changes it.
    selectedCalendar = (Calendar) todayCalendar.clone();
    sectionAdapter = new SectionedRecyclerViewAdapter();
    // SectionSpanSizeLookup gives each item its span out of these 4 columns.
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
    layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, 4));
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(sectionAdapter);
    lunarSection = new AlmanacLunarSection(getActivity(), this, false);
    fortuneSection = new AlmanacFortuneSection(getActivity(), this, false);
    adSection = new AlmanacAdSection(getActivity(), false);
    bannerSection = new AlmanacBannerSection(getActivity(), SECTION_TYPE_SOLAR);
    gridIconSection = new AlmanacGridIconSection(getActivity(), SECTION_TYPE_SOLAR);
    bottomBannerSection = new AlmanacBannerSection(getActivity(), SECTION_TYPE_LUNAR);
    bottomGridIconSection = new AlmanacGridIconSection(getActivity(), R.layout.page_end_tips_layout, SECTION_TYPE_LUNAR);
    // The order of these addSection calls sets the order of the sections in the list.
    sectionAdapter.addSection(lunarSection);
    sectionAdapter.addSection(fortuneSection);
    sectionAdapter.addSection(adSection);
    sectionAdapter.addSection(bannerSection);
    sectionAdapter.addSection(gridIconSection);
    sectionAdapter.addSection(bottomBannerSection);
    sectionAdapter.addSection(bottomGridIconSection);
    mEmptyView.setRetryListener(this);
  }

  /**
   * Starts four separate loads. Each result comes back through its matching update method, so the
   * sections fill in one by one.
   */
  @Override
  public void initData(Bundle savedInstanceState) {
    ((AlmanacPresenter) getP()).loadAlmanacDay(currentDateText);
    ((AlmanacPresenter) getP()).loadDailyFortune();
    ((AlmanacPresenter) getP()).loadAd();
    ((AlmanacPresenter) getP()).loadBanners();
  }

  public static AlmanacFragment newInstance() {
    return new AlmanacFragment();
  }

  public AlmanacPresenter createPresenter() {
    return new AlmanacPresenter();
  }

  /**
   * Sets the calendar from 'yyyy-M-d' text, e.g. "2021-3-5" gives 5 March 2021 at local midnight.
   * If parsing fails, the stack trace is printed and the calendar keeps its old value.
   */
  public void parseDate(Calendar calendar, String date) {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
    try {
      calendar.setTime(dateFormat.parse(date));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Does the reverse of parseDate, with no zero padding: 5 March 2021 gives "2021-3-5", the same
   * shape the picker's confirm button builds by hand.
   */
  public String formatDate(Calendar calendar) {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
    return dateFormat.format(calendar.getTime());
  }

  /**
   * Does nothing when mLoadingView is null, as it is after the views are unbound.
   */
  public void showLoading(boolean loading) {
    if (mLoadingView != null) {
      if (loading) {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.show();
      } else {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
      }
    }
  }

  /**
   * Hides the spinner and shows the empty view, whose retry leads to onRetry. The null check on
   * mLoadingView also covers mEmptyView, because both are bound and cleared together.
   */
  public void showLoadFailed() {
    if (mLoadingView != null) {
      mLoadingView.setVisibility(View.GONE);
      mLoadingView.hide();
      mEmptyView.show();
    }
  }

  /**
   * Reloads only the almanac day for currentDateText; the fortune, ad and banners are not loaded
   * again.
   */
  @Override
  public void onRetry() {
    mEmptyView.hide();
    ((AlmanacPresenter) getP()).loadAlmanacDay(currentDateText);
  }

  /**
   * A null day still goes to the lunar section, with todayCalendar left as it was. Otherwise
   * todayCalendar first moves to the day's date.
   */
  public void updateDay(AlmanacDay day) {
    if (day != null) {
      parseDate(this.todayCalendar, day.date);
    }
    lunarSection.setData(day, this.todayCalendar);
    sectionAdapter.notifyDataSetChanged();
  }

  public void updateFortune(DailyFortune fortune) {
    fortuneSection.setFortune(fortune);
    sectionAdapter.notifyDataSetChanged();
  }

  public void updateAd(AlmanacAd ad) {
    adSection.setAd(ad);
    sectionAdapter.notifyDataSetChanged();
  }

  public void updateBanner(AlmanacAd banner) {
    bannerSection.setAd(banner);
    sectionAdapter.notifyDataSetChanged();
  }

  public void updateBottomBanner(AlmanacAd banner) {
    bottomBannerSection.setAd(banner);
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * The top icon grid is shown only for a non-empty list; a null or empty list hides it.
   */
  public void updateGridIcons(List<AlmanacAd> ads) {
    gridIconSection.setAds(ads);
    gridIconSection.setVisible(ads != null && !ads.isEmpty());
    sectionAdapter.notifyDataSetChanged();
  }

  /**
   * The bottom icon grid is made visible whatever the list holds, even when it is null or empty.
   */
  public void updateBottomGridIcons(List<AlmanacAd> ads) {
    bottomGridIconSection.setAds(ads);
    bottomGridIconSection.setVisible(true);
    sectionAdapter.notifyDataSetChanged();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.fetch_fortune:
        Intent intent = new Intent();
        intent.setClass(getContext(), FortuneInfoSettings.class);
        startActivityForResult(intent, REQUEST_FORTUNE_SETTINGS);
        EventTracker.with("ListHuangliFortuneClk", TrackingConstants.EventTypeNames.CLICK).send();
        break;
      case R.id.title:
        showDatePicker();
        break;
      // Steps back from the day on screen (todayCalendar). A lenient Calendar rolls day 0 into the
      // previous month, so on 2020-3-1 the day becomes 0, which formats as "2020-2-29".
      case R.id.turn_left:
        selectedCalendar.set(Calendar.YEAR, todayCalendar.get(Calendar.YEAR));
        selectedCalendar.set(Calendar.MONTH, todayCalendar.get(Calendar.MONTH));
        selectedCalendar.set(Calendar.DAY_OF_MONTH, todayCalendar.get(Calendar.DAY_OF_MONTH) - 1);
        currentDateText = formatDate(selectedCalendar);
        ((AlmanacPresenter) getP()).loadAlmanacDay(currentDateText);
        break;
      // Steps one day forward in the same way; from 2020-12-31 the day becomes 32, which rolls
      // over to "2021-1-1".
      case R.id.turn_right:
        selectedCalendar.set(Calendar.YEAR, todayCalendar.get(Calendar.YEAR));
        selectedCalendar.set(Calendar.MONTH, todayCalendar.get(Calendar.MONTH));
        selectedCalendar.set(Calendar.DAY_OF_MONTH, todayCalendar.get(Calendar.DAY_OF_MONTH) + 1);
        currentDateText = formatDate(selectedCalendar);
        ((AlmanacPresenter) getP()).loadAlmanacDay(currentDateText);
        break;
    }
  }

  /**
   * Opens the picker on the day on screen. Calendar months run from 0 to 11, so 1 is added for the
   * picker's 1-based months: March is 2 in todayCalendar and 3 here.
   */
  public void showDatePicker() {
    selectedYear = todayCalendar.get(Calendar.YEAR);
    selectedMonth = todayCalendar.get(Calendar.MONTH) + 1;
    selectedDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
    final AlertDialog.Builder dateDialog = new AlertDialog.Builder(getContext());
    View pickerView = View.inflate(getContext(), R.layout.time_pick_dialog, null);
    final WheelTime timePicker = (WheelTime) pickerView.findViewById(R.id.time_pick);
    timePicker.setMinYear(MIN_YEAR);
    timePicker.setMaxYear(MAX_YEAR);
    timePicker.setLunarMode(false);
    timePicker.setDate(selectedYear, selectedMonth, selectedDay);

    final TextView solarText = (TextView) pickerView.findViewById(R.id.solar_time);
    final TextView lunarText = (TextView) pickerView.findViewById(R.id.lunar_time);
    solarText.setSelected(true);
    lunarText.setSelected(false);
    // Switching between solar and lunar mode reloads the picker with the last chosen date, kept in
    // selectedYear, selectedMonth and selectedDay.
    solarText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        lunarText.setSelected(false);
        solarText.setSelected(true);
        timePicker.setLunarMode(false);
        timePicker.setDate(selectedYear, selectedMonth, selectedDay);
      }
    });

    lunarText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        lunarText.setSelected(true);
        solarText.setSelected(false);
        timePicker.setLunarMode(true);
        timePicker.setDate(selectedYear, selectedMonth, selectedDay);
      }
    });

    final TextView selectedTimeText = (TextView) pickerView.findViewById(R.id.selected_time);
    selectedTimeText.setText(DatePickerUtils.formatYearMonthDay(selectedYear, selectedMonth, selectedDay));
    // Both callbacks store a solar date. A solar change is kept as it is, while a lunar change is
    // first converted by lunarToSolar into year, month and day in array slots 0 to 2, so the
    // confirm button always gets solar values.
    timePicker.setOnDateChangedListener(new WheelTime.OnWheelChangeListener() {
      @Override
      public void onDateChanged(WheelTime wheelTime, int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        selectedTimeText.setText(DatePickerUtils.formatYearMonthDay(year, month, day));
      }

      @Override
      public void onLunarDateChanged(WheelTime wheelTime, int year, int month, int day, boolean isLeap) {
        int[] dates = DatePickerUtils.lunarToSolar(year, month, day, isLeap);
        selectedYear = dates[0];
        selectedMonth = dates[1];
        selectedDay = dates[2];
        String date = DatePickerUtils.formatDateArray(dates);
        selectedTimeText.setText(date);
      }
    });
    dateDialog.setView(pickerView);
    final AlertDialog dialog = dateDialog.create();
    // Loads the current date directly and leaves currentDateText at its earlier value.
    pickerView.findViewById(R.id.to_today).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //返回今天
        dialog.dismiss();
        ((AlmanacPresenter) getP()).loadAlmanacDay(formatDate(Calendar.getInstance()));
      }
    });
    pickerView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        // Builds the same 'yyyy-M-d' shape that formatDate produces, e.g. 2021, 3 and 5 give
        // "2021-3-5".
        currentDateText = selectedYear + "-" + selectedMonth + "-" + selectedDay;
        ((AlmanacPresenter) getP()).loadAlmanacDay(currentDateText);
      }
    });

    dialog.show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // On OK from the settings screen, the fortune section's first item is redrawn at once and the
    // fortune is fetched again; the new result then comes through updateFortune.
    if (requestCode == REQUEST_FORTUNE_SETTINGS && resultCode == Activity.RESULT_OK) {
      sectionAdapter.notifyItemChangedInSection(fortuneSection, 0);
      ((AlmanacPresenter) getP()).loadDailyFortune();
    }
  }


}
