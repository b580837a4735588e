/*
 * Shows one day's almanac as a four-column sectioned list and lets the user step a day back or
 * forward or pick a date in a dialog. bindUI reads the date from the launching Intent and builds
 * seven sections; initData then asks the presenter for the day, fortune, ad and banners. Results
 * arrive through the update methods, each filling one section and refreshing the whole adapter.
 * currentCalendar follows the day last shown, dayCalendar is scratch space for neighbour days, and
 * dateString holds the last requested date in yyyy-M-d form.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.elderPicker.ElderWheelTime;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.picker.DatePickerUtils;
import com.alvonix.calendar.widget.picker.WheelTime;
import com.alvonix.calendar.widget.section.SectionSpanSizeLookup;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlmanacActivity extends ToolbarActivity<AlmanacPresenter>
        implements View.OnClickListener, EmptyView.RetryListener {
    /**
     * Request code for the fortune settings screen; onActivityResult reloads the fortune only when
     * a result comes back with this code and RESULT_OK.
     */
    public static final int REQUEST_FORTUNE_SETTINGS = 1010;
    private static final String TAG = "AlmanacActivity";
    /**
     * One key serves twice: as the query parameter name on a data URI and as the String extra name
     * that start() writes.
     */
    private static final String DATE = "date";
    /**
     * Lower and upper year bounds applied to both the solar and the elder date picker wheels.
     */
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2056;
    /**
     * Group ids handed to the banner and grid icon sections, pairing the first banner with the
     * first grid and the second with the second.
     */
    private static final String SECTION_GROUP_FIRST = "1";
    private static final String SECTION_GROUP_SECOND = "2";

    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoadingView;

    /**
     * Date of the day on screen; only updateDay moves it, and it seeds both the arrow navigation
     * and the pickers' starting values.
     */
    private Calendar currentCalendar;
    /**
     * Clone of currentCalendar used to work out the previous or next day without changing
     * currentCalendar itself.
     */
    private Calendar dayCalendar;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private AlmanacLunarSection lunarSection;
    private AlmanacFortuneSection fortuneSection;
    private AlmanacAdSection adSection;
    private AlmanacBannerSection firstBannerSection;
    private AlmanacGridIconSection firstGridIconSection;
    private AlmanacBannerSection secondBannerSection;
    private AlmanacGridIconSection secondGridIconSection;

    /**
     * Last requested date as y-M-d text with no zero padding; null when the activity was started
     * without a date.
     */
    String dateString;
    /**
     * Picker selection shared by the dialog callbacks, always a solar date with a 1-based month;
     * reset from currentCalendar each time a picker opens.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * True only when the calendar mode is 1; it picks the loading color, the style flag given to
     * three sections and which picker the title opens.
     */
    private boolean adsEnabled;

    @Override
    public AlmanacPresenter newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recycler_layout;
    }

    @Override
    public void bindUI(View rootView) {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A data URI takes precedence: if one is present but has no date parameter, dateString
        // ends up null and the extra is not read.
        if (data != null) {
            dateString = data.getQueryParameter(DATE);
        } else {
            dateString = intent.getStringExtra(DATE);
        }
        // dateString is already set here, so getToolbarTitle has a value if the base class asks
        // for it during this call.
        super.bindUI(rootView);

        // mode 1 switches to the elder-style layout and pickers
        adsEnabled = AccountSettings.getCalendarMode() == 1;
        if (adsEnabled) {
            mLoadingView.setIndicatorColor(getColor(R.color.calendar_primary_dot));
        }
        // Starts at the current moment; if parsing fails the calendar keeps today's date and time.
        currentCalendar = Calendar.getInstance();
        setCalendarFromDate(currentCalendar, dateString);

        // Cloned after parsing so the scratch calendar begins on the same day as the shown one.
        dayCalendar = (Calendar) currentCalendar.clone();

        sectionAdapter = new SectionedRecyclerViewAdapter();
        // The span count 4 appears twice and must match: the lookup sizes items against the same
        // grid width the layout manager uses.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, 4));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(sectionAdapter);

        lunarSection = new AlmanacLunarSection(this, this, adsEnabled);
        fortuneSection = new AlmanacFortuneSection(this, this, adsEnabled);
        adSection = new AlmanacAdSection(this, adsEnabled);
        firstBannerSection = new AlmanacBannerSection(this, SECTION_GROUP_FIRST);
        firstGridIconSection = new AlmanacGridIconSection(this, SECTION_GROUP_FIRST);
        secondBannerSection = new AlmanacBannerSection(this, SECTION_GROUP_SECOND);
        // The closing grid gets the extra page_end_tips_layout, unlike the first grid.
        secondGridIconSection = new AlmanacGridIconSection(this, R.layout.page_end_tips_layout, SECTION_GROUP_SECOND);

        sectionAdapter.addSection(lunarSection);
        sectionAdapter.addSection(fortuneSection);
        sectionAdapter.addSection(adSection);
        sectionAdapter.addSection(firstBannerSection);
        sectionAdapter.addSection(firstGridIconSection);
        sectionAdapter.addSection(secondBannerSection);
        sectionAdapter.addSection(secondGridIconSection);

        mEmptyView.setRetryListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Four independent requests; their results may arrive in any order, each through its own
        // update method.
        getP().loadAlmanacDay(dateString);
        getP().loadFortune();
        getP().loadAd();
        getP().loadBanners();
    }

    @Override
    protected String getToolbarTitle() {
        // Turns a date such as a-b-c into a年b月c日; if dateString is null the title becomes null,
        // since formatTitleDate returns its input on failure.
        return formatTitleDate(dateString);
    }

    public AlmanacPresenter createPresenter() {
        return new AlmanacPresenter();
    }

    /**
     * Parses the one- or two-digit y-M-d form; null or unparsable text is printed and leaves the
     * calendar untouched. SimpleDateFormat is lenient by default, so an out-of-range month or day
     * rolls over into the next month or year instead of failing.
     */
    public void setCalendarFromDate(Calendar calendar, String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        try {
            final Date date = sdf.parse(dateStr);
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same pattern as setCalendarFromDate and adds no zero padding, so its output parses
     * back unchanged.
     */
    public String formatDate(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        return sdf.format(calendar.getTime());
    }

    public void setLoading(boolean on) {
        // mLoadingView is null before binding and after unbind, so calls outside that window do
        // nothing.
        if (mLoadingView != null) {
            if (on) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.show();
            } else {
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.hide();
            }
        }
    }

    /**
     * Replaces the spinner with the empty view whose retry button leads to onRetry; nothing is
     * shown when the views are not bound.
     */
    public void showLoadFailed() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.hide();
            mEmptyView.show();
        }
    }

    @Override
    public void onRetry() {
        mEmptyView.hide();
        getP().loadAlmanacDay(dateString);
    }

    /**
     * A null day leaves the title and currentCalendar as they were but is still handed to the
     * lunar section. currentCalendar moves only here, so the arrows step from the day last shown,
     * not the day last requested.
     */
    public void updateDay(AlmanacDay day) {
        if (day != null) {
            mToolbar.setTitle(formatTitleDate(day.date));
            setCalendarFromDate(currentCalendar, day.date);
        }
        lunarSection.setData(day, currentCalendar);
        sectionAdapter.notifyDataSetChanged();
    }

    public void updateFortune(DailyFortune fortune) {
        fortuneSection.setFortune(fortune);
        sectionAdapter.notifyDataSetChanged();
    }

    public void updateAdSection(AlmanacAd ad) {
        adSection.setAd(ad);
        sectionAdapter.notifyDataSetChanged();
    }

    public void updateFirstBanner(AlmanacAd ad) {
        firstBannerSection.setAd(ad);
        sectionAdapter.notifyDataSetChanged();
    }

    public void updateSecondBanner(AlmanacAd ad) {
        secondBannerSection.setAd(ad);
        sectionAdapter.notifyDataSetChanged();
    }

    public void updateFirstGridIcons(List<AlmanacAd> ads) {
        firstGridIconSection.setAds(ads);
        // The first grid is hidden when its list is null or empty, whereas the second grid below
        // is always made visible.
        firstGridIconSection.setVisible(ads != null && !ads.isEmpty());
        sectionAdapter.notifyDataSetChanged();
    }

    public void updateSecondGridIcons(List<AlmanacAd> ads) {
        secondGridIconSection.setAds(ads);
        secondGridIconSection.setVisible(true);
        sectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fetch_fortune:
                Intent intent = new Intent();
                intent.setClass(this, FortuneInfoSettings.class);
                startActivityForResult(intent, REQUEST_FORTUNE_SETTINGS);
                EventTracker.with("ListHuangliFortuneClk", TrackingConstants.EventTypeNames.CLICK).send();
                break;
            case R.id.turn_left:
                dayCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
                dayCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
                // Calendar is lenient, so day 0 becomes the last day of the previous month and a
                // day past the month's end rolls into the next month; for example, stepping left
                // from the 1st of a month gives the last day of the month before.
                dayCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH) - 1);
                dateString = formatDate(dayCalendar);
                // currentCalendar does not change until updateDay runs, so repeated taps before a
                // result arrives all request the same neighbouring day.
                getP().loadAlmanacDay(dateString);
                break;
            case R.id.turn_right:
                dayCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
                dayCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
                dayCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH) + 1);
                dateString = formatDate(dayCalendar);
                getP().loadAlmanacDay(dateString);
                break;
            // Calendar mode 1 opens the elder-style picker; any other mode opens the standard one.
            case R.id.title:
                if (adsEnabled) {
                    showLunarDatePicker();
                } else {
                    showSolarDatePicker();
                }
                break;
        }
    }

    /**
     * Opens a dialog seeded with the shown day. The solar and lunar tabs rebuild the wheel from
     * the stored solar selection, lunar wheel changes are converted to solar before being stored,
     * and confirm loads the selection while today loads the current date.
     */
    public void showSolarDatePicker() {
        selectedYear = currentCalendar.get(Calendar.YEAR);
        selectedMonth = currentCalendar.get(Calendar.MONTH) + 1;
        selectedDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.time_pick_dialog, null);
        final WheelTime wheelTime = (WheelTime) view.findViewById(R.id.time_pick);
        wheelTime.setMinYear(MIN_YEAR); //最小年份
        wheelTime.setMaxYear(MAX_YEAR); //最大年份
        wheelTime.setLunarMode(false);
        wheelTime.setDate(selectedYear, selectedMonth, selectedDay); //初始化时

        final TextView solarTime = (TextView) view.findViewById(R.id.solar_time);
        final TextView lunarTime = (TextView) view.findViewById(R.id.lunar_time);
        solarTime.setSelected(true);
        lunarTime.setSelected(false);

        solarTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lunarTime.setSelected(false);
                solarTime.setSelected(true);
                wheelTime.setLunarMode(false);
                wheelTime.setDate(selectedYear, selectedMonth, selectedDay);
            }
        });

        lunarTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lunarTime.setSelected(true);
                solarTime.setSelected(false);
                wheelTime.setLunarMode(true);
                wheelTime.setDate(selectedYear, selectedMonth, selectedDay);
            }
        });

        final TextView selectedTimeText = (TextView) view.findViewById(R.id.selected_time);
        selectedTimeText.setText(DatePickerUtils.formatDateText(selectedYear, selectedMonth, selectedDay));

        wheelTime.setOnDateChangedListener(new WheelTime.OnWheelChangeListener() {
            @Override
            public void onDateChanged(WheelTime wheelTime, int year, int month, int day) {
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                selectedTimeText.setText(DatePickerUtils.formatDateText(year, month, day));
            }

            @Override
            public void onLunarDateChanged(WheelTime wheelTime, int year, int month, int day, boolean isLeapMoth) {
                // The converted date comes back as year, month and day at indexes 0, 1 and 2,
                // keeping the selected fields solar even in lunar mode.
                int[] solarDates = DatePickerUtils.lunarToSolar(year, month, day, isLeapMoth);
                selectedYear = solarDates[0];
                selectedMonth = solarDates[1];
                selectedDay = solarDates[2];
                String time = DatePickerUtils.formatDateTextArray(solarDates);
                selectedTimeText.setText(time);
            }
        });

        builder.setView(view);
        final AlertDialog dialog = builder.create();

        view.findViewById(R.id.to_today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String dateText = formatDate(Calendar.getInstance());
                getP().loadAlmanacDay(dateText);
            }
        });

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Built without padding, matching the y-M-d form that formatDate and
                // setCalendarFromDate use.
                dateString = selectedYear + "-" + selectedMonth + "-" + selectedDay;
                getP().loadAlmanacDay(dateString);
            }
        });

        dialog.show();
    }

    /**
     * Same flow as showSolarDatePicker but with ElderWheelTime, its own layout and larger styled
     * wheel text; it also opens in solar mode with the solar tab selected.
     */
    public void showLunarDatePicker() {
        selectedYear = currentCalendar.get(Calendar.YEAR);
        selectedMonth = currentCalendar.get(Calendar.MONTH) + 1;
        selectedDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.elder_calendar_time_pick_dialog, null);
        final ElderWheelTime wheelTime = (ElderWheelTime) view.findViewById(R.id.time_pick);
        wheelTime.setMinYear(MIN_YEAR); //最小年份
        wheelTime.setMaxYear(MAX_YEAR); //最大年份
        wheelTime.setNormalTextColor(0xFF808080); //滚轮默认字体颜色
        wheelTime.setCenterTextColor(getResources().getColor(R.color.elder_primary_color)); //滚轮选中时的字体颜色
        wheelTime.setNormalTextSize(22); //滚轮默认字体大小
        wheelTime.setCenterTextSize(26); //滚轮选中时的字体大小
        wheelTime.setTextFakeBold(false); //是否启用字体加粗效果
        wheelTime.setLunarMode(false);
        wheelTime.setDate(selectedYear, selectedMonth, selectedDay); //初始化时

        final TextView solarTime = (TextView) view.findViewById(R.id.solar_time);
        final TextView lunarTime = (TextView) view.findViewById(R.id.lunar_time);
        solarTime.setSelected(true);
        lunarTime.setSelected(false);

        solarTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lunarTime.setSelected(false);
                solarTime.setSelected(true);
                wheelTime.setLunarMode(false);
                wheelTime.setDate(selectedYear, selectedMonth, selectedDay);
            }
        });

        lunarTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lunarTime.setSelected(true);
                solarTime.setSelected(false);
                wheelTime.setLunarMode(true);
                wheelTime.setDate(selectedYear, selectedMonth, selectedDay);
            }
        });

        final TextView selectedTimeText = (TextView) view.findViewById(R.id.selected_time);
        selectedTimeText.setText(DatePickerUtils.formatDateText(selectedYear, selectedMonth, selectedDay));

        wheelTime.setOnDateChangeListener(new ElderWheelTime.OnWheelTimeChangeListener() {
            @Override
            public void onDateChanged(ElderWheelTime wheelTime, int year, int month, int day) {
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                selectedTimeText.setText(DatePickerUtils.formatDateText(year, month, day));
            }

            @Override
            public void onLunarDateChanged(ElderWheelTime wheelTime, int year, int month, int day, boolean isLeapMoth) {
                int[] solarDates = DatePickerUtils.lunarToSolar(year, month, day, isLeapMoth);
                selectedYear = solarDates[0];
                selectedMonth = solarDates[1];
                selectedDay = solarDates[2];
                String time = DatePickerUtils.formatDateTextArray(solarDates);
                selectedTimeText.setText(time);
            }
        });

        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.to_today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String dateText = formatDate(Calendar.getInstance());
                getP().loadAlmanacDay(dateText);
            }
        });

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.dismiss();
                dateString = selectedYear + "-" + selectedMonth + "-" + selectedDay;
                getP().loadAlmanacDay(dateString);
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the fortune section's first item straight away, then requests fresh fortune
        // data for it.
        if (requestCode == REQUEST_FORTUNE_SETTINGS && resultCode == RESULT_OK) {
            sectionAdapter.notifyItemChangedInSection(fortuneSection, 0);
            getP().loadFortune();
        }
    }

    /**
     * Splits on '-' and uses only the first three parts; any exception, such as null input or
     * fewer than three parts, returns the input unchanged.
     */
    private String formatTitleDate(String date) {
        try {
            final String[] splits = date.split("-");
            date = splits[0] + "年" + splits[1] + "月" + splits[2] + "日";
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Puts the date under DATE, which bindUI reads as an extra because this launch sets no data
     * URI.
     */
    public static void start(Activity activity, String date) {
        ActivityLauncher.create()
                .from(activity)
                .to(AlmanacActivity.class)
                .putString(DATE, date)
                .launch();
    }
}
