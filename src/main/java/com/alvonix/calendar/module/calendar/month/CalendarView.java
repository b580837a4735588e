/*
 * Builds a calendar widget that switches between a year picker, a paged month grid with a
 * single-week row pager, and a lazily inflated week view, all driven by one shared delegate. The
 * delegate holds the selected date, the range, the week start and every outer listener; each child
 * is handed it through setup, and pager selections come back through the delegate's
 * calendarSelectListener, which updates the selection, syncs the other children and notifies the
 * outer listeners. Mode switches slide the week-day header and scale the month pager, then reveal
 * the target view and collapse or expand a parent CalendarLayout when one is attached. While
 * attached, the view is registered on the EventBus, so week-number and week-start setting changes
 * are applied live.
 */
package com.alvonix.calendar.module.calendar.month;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.week.WeekView;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.setting.SettingChangeEvent;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The frame holds the inflated layout plus the header; viewMode records which of the three
 * VIEW_MODE constants is active and decides what each switch method does.
 */
public class CalendarView extends FrameLayout {

    /**
     * onDateChanged is fired with the current week start after pager selections, year page
     * changes, month or year switches and scroll-to-today; onViewModeChanged is a no-op by default
     * and is only called when entering month mode.
     */
    public interface OnViewModeChangeListener {
        default void onViewModeChanged(int mode) {
        }
        /*
        date in two mode change
         */
        void onDateChanged(MCalendar date, int weekStart);

    }

    /**
     * Every call made from this class passes isClick as false.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(MCalendar date, boolean isClick);
    }


    public interface OnDateLongClickListener {
        void onDateLongClick(MCalendar date);
    }

    public interface OnYearChangeListener {
        default void onYearChanged(int year) {
        }
    }

    public interface OnMonthChangeListener {
        void onMonthChanged(int year, int month);
    }

    /**
     * Installed into the delegate during init; onCalendarJumped differs from onCalendarSelected by
     * also moving the month pager to the page of the given date.
     */
    interface OnCalendarSelectListener {
        void onCalendarSelected(MCalendar date, boolean isClick);

        void onCalendarJumped(MCalendar date, boolean isClick);
    }

    /**
     * Set by the year selector (page change or month pick) and applied as the selection when
     * switchToMonth or switchToWeek leaves year mode; null until then.
     */
    MCalendar pendingCalendar;
    /**
     * Non-null only when the parent is a CalendarLayout, as set in onAttachedToWindow, so every
     * use is null-checked.
     */
    CalendarLayout calendarLayout;
    private YearSelectLayout yearSelectLayout;
    private FrameLayout contentFrame;
    private ViewStub weekViewStub;
    /**
     * Stays null until the first switchToWeek inflates weekViewStub.
     */
    private WeekView weekView;
    private View dividerLine;

    private WeekBar weekBar;
    private MonthViewPager monthPager;


    public CalendarView(@NonNull Context context) {
        this(context, null);
    }

    private CustomCalendarViewDelegate delegate;

    /**
     * The delegate must exist before init, which reads its attributes, and mMode must be read
     * before init because updateWeekBarMargin uses it.
     */
    public CalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        delegate = new CustomCalendarViewDelegate(context, attrs);
        mMode = AccountSettings.getCalendarMode();
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_layout_calendar, this, true);
        contentFrame = findViewById(R.id.frameContent);
        weekViewStub = findViewById(R.id.weekLayout);
        weekRowPager = findViewById(R.id.vp_week);
        weekRowPager.setup(delegate);
        // With no class name configured the default header is used; otherwise the named class is
        // created reflectively and must be a WeekBar with a public constructor taking a Context.
        if (TextUtils.isEmpty(delegate.getWeekBarClass())) {
            weekBar = new WeekBar(getContext());
        } else {
            try {
                weekBar = (WeekBar) Class.forName(delegate.getWeekBarClass()).getConstructor(Context.class).newInstance(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Inserted at child index 2 of the content frame, so it is drawn above the first two
        // children and below any later ones.
        contentFrame.addView(weekBar, 2);
        weekBar.setup(delegate);
        weekBar.setWeekStart(delegate.getWeekStart());
        // Needs both weekBar and mMode set, which is why it runs here and not earlier.
        updateWeekBarMargin();

        dividerLine = findViewById(R.id.line);
        dividerLine.setBackgroundColor(delegate.getDividerColor());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dividerLine.getLayoutParams();
        lp.setMargins(lp.leftMargin, delegate.getDividerMargin(), lp.rightMargin, 0);
        dividerLine.setLayoutParams(lp);

        final int top = CalendarUtil.dpToPx(context, 5);
        monthPager = findViewById(R.id.vp_calendar);
        monthPager.weekRowPager = weekRowPager;
        monthPager.weekBar = weekBar;
        lp = (FrameLayout.LayoutParams) monthPager.getLayoutParams();
        // Top margin is 5dp plus the divider margin plus 1dp; at density 2 with a 40px divider
        // margin that gives 10 + 40 + 2 = 52px. The same params object is given to both pagers, so
        // a later change to one changes both.
        lp.setMargins(0, top + delegate.getDividerMargin() + CalendarUtil.dpToPx(context, 1), 0, 0);
        weekRowPager.setLayoutParams(lp);
        monthPager.setLayoutParams(lp);
        yearSelectLayout = findViewById(R.id.selectLayout);
        yearSelectLayout.setBackgroundColor(delegate.getYearSelectBgColor());
        yearSelectLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Acts only while the week row is hidden (year view showing) and a year listener
                // is set; without that listener pendingCalendar is not updated and no date change
                // is reported.
                if (weekRowPager.getVisibility() != View.VISIBLE && delegate.yearChangeListener != null) {
                    // Pages start at the minimum year, so with minYear 1900 page 125 is 2025.
                    int year = position + delegate.getMinYear();
                    // A different year is represented by January 1 of that year; paging back to
                    // the selected year keeps the current selection.
                    if (year != delegate.selectedCalendar.getYear()) {
                        MCalendar date = new MCalendar();
                        date.setYear(year);
                        date.setMonth(1);
                        date.setDay(1);
                        pendingCalendar = date;
                    } else {
                        pendingCalendar = delegate.selectedCalendar;
                    }

                    if (delegate.viewModeChangeListener != null) {
                        delegate.viewModeChangeListener.onDateChanged(pendingCalendar, delegate.getWeekStart());
                    }
                    delegate.yearChangeListener.onYearChanged(year);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        delegate.calendarSelectListener = new OnCalendarSelectListener() {
            @Override
            public void onCalendarSelected(MCalendar calendar, boolean isClick) {

                // A selection inside today's month is ignored unless the month pager sits on
                // centerPosition, so the stored selection stays unchanged.
                if (calendar.getYear() == delegate.getToday().getYear() && calendar.getMonth() == delegate.getToday()
                        .getMonth() && monthPager.getCurrentItem() != delegate.centerPosition) {
                    return;
                }


                delegate.selectedCalendar = calendar;

                // Order matters: the week row moves to the new date first, then the month page is
                // redrawn, then the header and outer listener see the new selection.
                weekRowPager.scrollToCalendar(delegate.selectedCalendar, false);
                monthPager.refreshCurrent();
                if (weekBar != null) {
                    weekBar.setSelectedDate(calendar, delegate.getWeekStart(), isClick);
                }

                if (delegate.viewModeChangeListener != null) {
                    delegate.viewModeChangeListener.onDateChanged(delegate.selectedCalendar, delegate.getWeekStart());
                }
            }

            @Override
            public void onCalendarJumped(MCalendar calendar, boolean isClick) {
                delegate.selectedCalendar = calendar;
                // Month pages count from the minimum year and month: with minYear 2000 and
                // minMonth 1, March 2001 is (1)*12 + 3 - 1 = 14.
                int position = (delegate.selectedCalendar.getYear() - delegate.getMinYear()) * 12 + delegate
                        .selectedCalendar.getMonth() - delegate.getMinMonth();
                monthPager.setCurrentItem(position, false);

                monthPager.refreshCurrent();
                if (weekBar != null) {
                    weekBar.setSelectedDate(calendar, delegate.getWeekStart(), isClick);
                }

                if (delegate.viewModeChangeListener != null) {
                    delegate.viewModeChangeListener.onDateChanged(delegate.selectedCalendar, delegate.getWeekStart());
                }
            }
        };
        // The initial selection comes from the delegate's default and is shown in the header
        // before any pager is set up.
        delegate.selectedCalendar = delegate.getDefaultCalendar();
        weekBar.setSelectedDate(delegate.selectedCalendar, delegate.getWeekStart(), false);
        delegate.selectedCalendar.getYear();

        // setup must precede setCurrentItem so the pager has its adapter when moved to
        // centerPosition.
        monthPager.setup(delegate);
        monthPager.setCurrentItem(delegate.centerPosition);
        yearSelectLayout.setOnMonthSelectedListener(new YearRecyclerView.OnMonthSelectedListener() {
            @Override
            public void onMonthSelected(int year, int month) {
                // Uses the same page formula as onCalendarJumped.
                int position = (year - delegate.getMinYear()) * 12 + month - delegate.getMinMonth();
                delegate.showingYearView = false;
                // Outside today's month, day 1 of the chosen month is selected, as a new object
                // (the selected one may be today itself).
                if (delegate.getToday().getYear() == year && delegate.getToday().getMonth() == month) {
                    delegate.selectedCalendar = delegate.getToday();
                } else {
                    MCalendar date = new MCalendar();
                    date.setYear(year);
                    date.setMonth(month);
                    date.setDay(1);
                    delegate.selectedCalendar = date;
                }
                // Storing the selection as pending lets switchToMonth, which runs in year mode,
                // apply it.
                CalendarView.this.pendingCalendar = delegate.selectedCalendar;
                switchToMonth(position);
            }
        });
        // Set up only after its month listener is attached.
        yearSelectLayout.setup(delegate);
        weekRowPager.scrollToCalendar(delegate.selectedCalendar, false);
    }

    /**
     * All three adapters are refreshed for the new range; the selection is kept if it still lies
     * inside it, otherwise the view moves to today.
     */
    public void setRange(int minYear, int minYearMonth,
                         int maxYear, int maxYearMonth) {

        delegate.setRange(minYear, minYearMonth, maxYear, maxYearMonth);

        weekRowPager.notifyDataSetChanged();
        yearSelectLayout.notifyDataSetChanged();
        monthPager.notifyDataSetChanged();

        if (CalendarUtil.isCalendarInRange(delegate.selectedCalendar, delegate)) {
            scrollToDate(delegate.selectedCalendar.getYear(), delegate.selectedCalendar.getMonth(), delegate
                    .selectedCalendar.getDay());
        } else {
            goToToday();
        }
    }

    /**
     * 当前天
     */
    public int getCurDay() {
        return delegate.getToday().getDay();
    }

    /**
     * 当前月份
     */
    public int getCurMonth() {
        return delegate.getToday().getMonth();
    }

    /**
     * 当前年份
     */
    public int getCurYear() {
        return delegate.getToday().getYear();
    }

    /**
     * Concatenates the year with the localized year suffix resource, e.g. 2024 followed by that
     * string.
     */
    public String getSelectYearStr() {
        return delegate.selectedCalendar.getYear() + getContext().getString(R.string.year);
    }

    public String getSelectMonthStr() {
        return delegate.selectedCalendar.getYear() + getContext().getString(R.string.year) + delegate.selectedCalendar
                .getMonth() + getContext().getString(R.string.month);
    }

    public boolean isCurrentYear(int year) {
        return getCurYear() == year;
    }

    public void showYearView(int year) {
        animateToYear(year);
    }

    @Deprecated
    public void animateToYear(final int year) {
        // The year transition runs only when there is no parent layout, no content view, or the
        // layout is expanded; otherwise the layout is only expanded and the mode stays unchanged.
        if (calendarLayout == null || calendarLayout.mContentView == null || calendarLayout.isExpanded()) {
            weekRowPager.setVisibility(GONE);
            delegate.showingYearView = true;
            viewMode = VIEW_MODE_YEAR;
            if (calendarLayout != null) {
                calendarLayout.collapse();
            }

            // The header slides up by its own height over 260ms; only at the end is it hidden, the
            // year selector shown and scrolled to the year, and the parent re-expanded.
            weekBar.animate()
                    .translationY(-weekBar.getHeight())
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(260L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            weekBar.setVisibility(GONE);
                            yearSelectLayout.setVisibility(VISIBLE);
                            yearSelectLayout.jumpToYearPosition(year, false);
                            if (calendarLayout != null && calendarLayout.mContentView != null) {
                                calendarLayout.expand();
                            }
                        }
                    });

            // The month pager only shrinks to zero scale; its visibility is left as is, and the
            // scale-to-1 animations in animateToMonth and switchToMonth bring it back.
            monthPager.animate()
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .setDuration(260L)
                    .setInterpolator(new LinearInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);


                        }
                    });
        } else {
            calendarLayout.expand();
        }
    }

    public void onYearDisplayed(int year) {
    }

    private void hideWeekView() {
        if (weekView != null && weekView.getVisibility() == View.VISIBLE) {
            weekView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts in month mode.
     */
    private int viewMode = DEFAULT_VIEW_MODE;


    public WeekView getWeekView() {
        return weekView;
    }

    /**
     * In the header-slide paths the selector becomes visible only when the animation ends, so this
     * reports false until then.
     */
    public boolean isYearViewShown() {
        return yearSelectLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isWeekViewShown() {
        return weekView != null && weekView.getVisibility() == View.VISIBLE;
    }

    public boolean isMonthViewShown() {
        return monthPager.getVisibility() == View.VISIBLE;
    }

    /**
     * Converts the selected date to a month page with the same year and month offset formula.
     */
    public void showSelectedMonth() {
        animateToMonth((delegate.selectedCalendar.getYear() - delegate.getMinYear()) * 12 +
                delegate.selectedCalendar.getMonth() - delegate.getMinMonth());
    }

    /**
     * Hides the year selector at once and restores the header and month pager by animation; when
     * the pager is already on the target page, the selection is reported here directly because no
     * page move happens.
     */
    private void animateToMonth(int position) {

        yearSelectLayout.setVisibility(GONE);
        delegate.showingYearView = false;
        if (viewMode == VIEW_MODE_YEAR) {
            viewMode = VIEW_MODE_MONTH;
        }
        weekBar.setVisibility(View.VISIBLE);


        if (position == monthPager.getCurrentItem()) {
            if (delegate.dateSelectedListener != null) {
                delegate.dateSelectedListener.onDateSelected(delegate.selectedCalendar, false);
            }
        } else {
            monthPager.setCurrentItem(position, false);
        }


        // Reverses the slide-up done when entering year or week mode.
        weekBar.animate()
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(280L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        weekBar.setVisibility(View.VISIBLE);
                    }
                });

        // Scales back over 180ms, shorter than the header's 280ms; the parent is told the switch
        // finished when the scale ends.
        monthPager.animate().scaleX(1.0f).scaleY(1.0f).setDuration(180L)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        monthPager.setVisibility(VISIBLE);
                        monthPager.clearAnimation();
                        if (calendarLayout != null) {
                            calendarLayout.onSwitchFinished();
                        }
                    }
                });
        // Keeps the week row pager on the selected date even while it is hidden.
        weekRowPager.scrollToCalendar(delegate.selectedCalendar, false);
        if (delegate.viewModeChangeListener != null) {
            delegate.viewModeChangeListener.onDateChanged(delegate.selectedCalendar, delegate.getWeekStart());
        }

    }

    public void refreshWeekView() {
        if (weekView != null) {
            weekView.notifyDataSetChanged();
        }
    }

    /**
     * Leaving year mode applies pendingCalendar, leaving week mode takes the week view's first
     * visible day as the selection, and in month mode it returns at once without any callbacks;
     * the position argument is not read.
     */
    public void switchToMonth(final int position) {
        if (viewMode == VIEW_MODE_YEAR) {
            yearSelectLayout.setVisibility(GONE);
            delegate.showingYearView = false;
            if (pendingCalendar != null) {
                delegate.selectedCalendar = pendingCalendar;
            }

        } else if (viewMode == VIEW_MODE_WEEK) {
            weekView.setVisibility(GONE);
            Calendar firstDay = weekView.getFirstVisibleDay();
            new SimpleDateFormat("yyyy-MM-dd");
            final MCalendar calendar = new MCalendar();
            final Date firstDate = firstDay.getTime();
            // The pattern fields give a 1-based month, matching MCalendar; a first visible day of
            // 2024-03-04 becomes year 2024, month 3, day 4.
            calendar.setYear(CalendarUtil.parseDateField("yyyy", firstDate));
            calendar.setMonth(CalendarUtil.parseDateField("MM", firstDate));
            calendar.setDay(CalendarUtil.parseDateField("dd", firstDate));
            delegate.selectedCalendar = calendar;
        } else if (viewMode == VIEW_MODE_MONTH) {
            viewMode = VIEW_MODE_MONTH;
            return;
        }
        // Scrolls whichever pager is visible to the new selection before the show animations
        // start.
        scrollToDate(delegate.selectedCalendar.getYear(), delegate.selectedCalendar.getMonth(), delegate
                .selectedCalendar.getDay());
        weekBar.setVisibility(weekBar.VISIBLE);
        weekBar.animate()
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(280L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        weekBar.setVisibility(VISIBLE);
                    }
                });
        monthPager.animate().scaleX(1.0f).scaleY(1.0f).setDuration(180L)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        monthPager.setVisibility(VISIBLE);
                        monthPager.clearAnimation();
                        if (calendarLayout != null) {
                            calendarLayout.onSwitchFinished();
                        }
                    }
                });
        // The mode is set before the listeners run, so callbacks already see month mode.
        viewMode = VIEW_MODE_MONTH;
        if (delegate.dateSelectedListener != null) {
            delegate.dateSelectedListener.onDateSelected(delegate.selectedCalendar, false);
        }
        if (delegate.viewModeChangeListener != null) {
            delegate.viewModeChangeListener.onViewModeChanged(VIEW_MODE_MONTH);
            delegate.viewModeChangeListener.onDateChanged(delegate.selectedCalendar, delegate.getWeekStart());
        }
    }

    /**
     * If the selector is already visible only the mode is recorded, with no animation or parent
     * change.
     */
    public void switchToYear(final int year) {
        if (isYearViewShown()) {
            viewMode = VIEW_MODE_YEAR;
            return;
        }


        // From month mode it runs the same slide and shrink as animateToYear; from week mode it
        // hides the week view and selects its first visible day.
        if (viewMode == VIEW_MODE_MONTH) {
            weekRowPager.setVisibility(GONE);
            weekBar.animate()
                    .translationY(-weekBar.getHeight())
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(260L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            weekBar.setVisibility(GONE);
                            yearSelectLayout.setVisibility(VISIBLE);
                            yearSelectLayout.jumpToYearPosition(year, false);
                            if (calendarLayout != null && calendarLayout.mContentView != null) {
                                calendarLayout.expand();
                            }
                        }
                    });
            monthPager.animate()
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .setDuration(260L)
                    .setInterpolator(new LinearInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);


                        }
                    });
        } else if (viewMode == VIEW_MODE_WEEK) {
            weekView.setVisibility(GONE);
            Calendar firstDay = weekView.getFirstVisibleDay();
            new SimpleDateFormat("yyyy-MM-dd");
            final MCalendar calendar = new MCalendar();
            final Date firstDate = firstDay.getTime();
            calendar.setYear(CalendarUtil.parseDateField("yyyy", firstDate));
            calendar.setMonth(CalendarUtil.parseDateField("MM", firstDate));
            calendar.setDay(CalendarUtil.parseDateField("dd", firstDate));
            delegate.selectedCalendar = calendar;
        }


        // The selector is shown and the parent collapsed right away; in the month path the header
        // animation's end then scrolls to the year and expands the parent again.
        yearSelectLayout.setVisibility(VISIBLE);
        delegate.showingYearView = true;
        if (calendarLayout != null) {
            calendarLayout.collapse();
        }


        viewMode = VIEW_MODE_YEAR;
    }

    /**
     * Each source mode hides its own view; in week mode it returns without any work, and in every
     * other case the week view is inflated if needed, scrolled to the selection and shown.
     */
    public void switchToWeek() {
        if (viewMode == VIEW_MODE_MONTH) {
            if (calendarLayout != null) {
                calendarLayout.collapse();

            }

            weekRowPager.setVisibility(GONE);
            weekBar.animate()
                    .translationY(-weekBar.getHeight())
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(260L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            weekBar.setVisibility(GONE);
                            weekView.setVisibility(VISIBLE);
                            if (calendarLayout != null && calendarLayout.mContentView != null) {
                                calendarLayout.expand();
                            }
                        }
                    });

            monthPager.animate()
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .setDuration(260L)
                    .setInterpolator(new LinearInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                        }
                    });
        } else if (viewMode == VIEW_MODE_YEAR) {
            // Only the selector is hidden here; header and month pager are left as they are.
            yearSelectLayout.setVisibility(GONE);

            if (pendingCalendar != null) {
                delegate.selectedCalendar = pendingCalendar;
            }
        } else if (viewMode == VIEW_MODE_WEEK) {
            viewMode = VIEW_MODE_WEEK;
            return;
        }
        // The week view's click, long-press and date-change listeners are copied from the delegate
        // once, at inflation.
        if (weekView == null) {
            weekViewStub.inflate();
            weekView = findViewById(R.id.weekView);
            weekView.setOnEventClickListener(delegate.eventClickListener);
            weekView.setEmptyViewLongPressListener(delegate.emptyViewLongPressListener);
            weekView.setOnDataChangeListener(delegate.weekDateChangeListener);
        }

        MCalendar date = delegate.selectedCalendar;
        // toCalendar takes a 0-based month like java.util.Calendar, so March 15 2024 becomes
        // toCalendar(2024, 2, 15).
        Calendar calendar = CalendarUtil.toCalendar(date.getYear(), date.getMonth() - 1, date.getDay());
        weekView.scrollToCalendar(calendar, true);
        weekView.setVisibility(View.VISIBLE);
        viewMode = VIEW_MODE_WEEK;
        // An exposure event is sent on each switch into week mode; calls already in week mode
        // return earlier and send none.
        EventTracker.with("WeekdayExp", TrackingConstants.EventTypeNames.EXPOSE).send();

    }


    /**
     * Besides resetting the pagers, the week view is moved to today when it is showing.
     */
    public void goToToday() {
        scrollToToday(false);
        if (isWeekViewShown()) {
            weekView.scrollToToday();
        }
    }

    public void scrollToToday(boolean smoothScroll) {
        // When today is outside the range nothing changes and no listener is called.
        if (CalendarUtil.isCalendarInRange(delegate.getToday(), delegate)) {
            delegate.selectedCalendar = delegate.getDefaultCalendar();

            weekBar.setSelectedDate(delegate.selectedCalendar, delegate.getWeekStart(), false);
            weekRowPager.scrollToToday(smoothScroll);

            // The date-selected listener fires only while this view is visible; the date-change
            // listener fires regardless.
            if (delegate.dateSelectedListener != null && getVisibility() == View.VISIBLE) {
                delegate.dateSelectedListener.onDateSelected(delegate.selectedCalendar, false);
            }
            monthPager.scrollToToday(smoothScroll);
            yearSelectLayout.jumpToYearPosition(delegate.getToday().getYear(), smoothScroll);
            if (delegate.viewModeChangeListener != null) {
                delegate.viewModeChangeListener.onDateChanged(delegate.selectedCalendar, delegate.getWeekStart());
            }
        }
    }

    public void scrollToNext() {
        scrollToNextPage(false);
    }

    /**
     * Pages whichever pager is visible; ViewPager clamps an index past either end, so at the last
     * page nothing moves.
     */
    public void scrollToNextPage(boolean smoothScroll) {
        if (weekRowPager.getVisibility() == VISIBLE) {
            weekRowPager.setCurrentItem(weekRowPager.getCurrentItem() + 1, smoothScroll);
        } else {
            monthPager.setCurrentItem(monthPager.getCurrentItem() + 1, smoothScroll);
        }
    }

    public void scrollToPrevious() {
        scrollToPreviousPage(false);
    }

    public void scrollToPreviousPage(boolean smoothScroll) {
        if (weekRowPager.getVisibility() == VISIBLE) {
            weekRowPager.setCurrentItem(weekRowPager.getCurrentItem() - 1, smoothScroll);
        } else {
            monthPager.setCurrentItem(monthPager.getCurrentItem() - 1, smoothScroll);
        }
    }

    public void scrollToDate(int year, int month, int day) {
        scrollToDateAnimated(year, month, day, false);
    }


    /**
     * Delegates to the week row pager when it is visible, otherwise to the month pager.
     */
    public void scrollToDateAnimated(int year, int month, int day, boolean smoothScroll) {
        if (weekRowPager.getVisibility() == VISIBLE) {
            weekRowPager.scrollToDateAnimated(year, month, day, smoothScroll);
        } else {
            monthPager.scrollToDateAnimated(year, month, day, smoothScroll);
        }
    }

    public void jumpToYear(final int year) {
        jumpToYearPosition(year, false);
    }

    /**
     * The month page uses today's month, not the selected one: with minYear 2000, minMonth 1 and
     * today in June, year 2010 gives 10*12 + 6 - 1 = 125.
     */
    public void jumpToYearPosition(int year, boolean smoothScroll) {
        monthPager.setCurrentItem((year - delegate.getMinYear()) * 12 +
                delegate.getToday().getMonth() - delegate.getMinMonth(), smoothScroll);
        yearSelectLayout.jumpToYearPosition(year, smoothScroll);
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        delegate.yearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        delegate.monthChangeListener = listener;
    }

    public void setOnEventClickListener(WeekView.OnEventClickListener listener) {
        delegate.eventClickListener = listener;
    }

    public void setEmptyViewLongPressListener(WeekView.OnEmptyViewLongPressListener listener) {
        delegate.emptyViewLongPressListener = listener;
    }

    public void setOnWeekViewDateChangeListener(WeekView.OnWeekViewDateChangeListener listener) {
        delegate.weekDateChangeListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        delegate.dateSelectedListener = listener;
    }

    /**
     * Only reports the selection when it lies inside the delegate's range.
     */
    public void notifyDateSelected() {
        if (delegate.dateSelectedListener != null && CalendarUtil.isCalendarInRange(delegate.selectedCalendar, delegate)) {
            delegate.dateSelectedListener.onDateSelected(delegate.selectedCalendar, false);
        }
    }

    public void notifyMonthChanged() {
        if (delegate.monthChangeListener != null) {
            int year = delegate.selectedCalendar.getYear();
            int month = delegate.selectedCalendar.getMonth();
            delegate.monthChangeListener.onMonthChanged(year, month);
        }
    }

    public void setOnDateLongClickListener(OnDateLongClickListener listener) {
        this.delegate.dateLongClickListener = listener;
    }


    /**
     * Unlike setOnDateLongClickListener this also sets whether long clicks are enabled.
     */
    public void setLongClickListener(OnDateLongClickListener listener,
                                     boolean enableLongClick) {
        this.delegate.dateLongClickListener = listener;
        this.delegate.setDateLongClickEnabled(enableLongClick);
    }


    public void setOnViewModeChangeListener(OnViewModeChangeListener listener) {
        delegate.viewModeChangeListener = listener;
    }


    /**
     * The parent CalendarLayout gets the item height, the header and the delegate, and the pagers
     * get the layout, all before initContent runs.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() != null && getParent() instanceof CalendarLayout) {
            calendarLayout = (CalendarLayout) getParent();
            calendarLayout.mItemHeight = delegate.getItemHeight();
            monthPager.calendarLayout = calendarLayout;
            weekRowPager.calendarLayout = calendarLayout;
            calendarLayout.weekBar = weekBar;
            calendarLayout.setup(delegate);
            calendarLayout.initContent();


        }
        // Registered on every attach and paired with the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    /**
     * 设置日期标记
     *
     * @param schemeDates 自定义日期等任意标记的集合
     */
    public void setSchemeDate(List<MCalendar> schemeDates) {
        // The list is stored by reference, so removeSchemeDate later changes the caller's list.
        delegate.schemeDates = schemeDates;
        monthPager.updateSchemes();
        weekRowPager.updateSchemes();
    }

    public void clearSchemeDates() {
        delegate.schemeDates = null;
        monthPager.updateSchemes();
        weekRowPager.updateSchemes();
    }

    public void removeSchemeDate(MCalendar date) {
        // Returns early on a null date or an empty or missing list; matching relies on MCalendar's
        // equals, and both pagers are refreshed even when nothing was removed.
        if (delegate.schemeDates == null || delegate.schemeDates.size() == 0 || date == null) {
            return;
        }
        if (delegate.schemeDates.contains(date)) {
            delegate.schemeDates.remove(date);
        }
        monthPager.updateSchemes();
        weekRowPager.updateSchemes();
    }

    /**
     * 设置背景色
     *
     * @param yearViewBg  年视图背景色
     * @param weekBarBg   月视图星期背景色
     * @param lineBg      分割线颜色
     */
    public void setBackgroundColors(int yearViewBg, int weekBarBg, int lineBg) {
        // Applied straight to the child views, not stored in the delegate.
        weekBar.setBackgroundColor(weekBarBg);
        yearSelectLayout.setBackgroundColor(yearViewBg);
        dividerLine.setBackgroundColor(lineBg);
    }


    /**
     * 标记日期的样式
     *
     * @param highlightColor  标记圆点颜色
     * @param textColor       标记文本颜色
     * @param tipNoteColor    标记文本下方的备注颜色
     * @param tipNoteSelected 标记文本下方的备注颜色(选中)
     * @param tipContentColor 标记文本右上方的辅助颜色
     */
    public void setSchemeColors(int highlightColor, int textColor, int tipNoteColor,
                                int tipNoteSelected, int tipContentColor) {
        delegate.setSchemeColors(highlightColor, textColor, tipNoteColor, tipNoteSelected, tipContentColor);
    }


    /**
     * 设置文本颜色
     *
     * @param textColor       日历日期文本色
     * @param weekTextColor   星期文本色
     * @param holidayTextColor 节假日文本色
     */
    public void setTextColors(int textColor, int weekTextColor, int holidayTextColor) {
        delegate.setTextColors(textColor, weekTextColor, holidayTextColor);
    }

    /**
     * 星期
     *
     * @param weekBg        星期栏背景色
     * @param weekTextColor 星期文本色
     */
    public void setWeekColors(int weekBg, int weekTextColor) {
        delegate.setWeekColors(weekBg, weekTextColor);
    }


    /**
     * 选中日期背景色
     *
     * @param bgColor             选中背景色
     * @param textColor           选中文本色
     * @param tipNoteColor 选中范围背景色
     */
    public void setSelectedColors(int bgColor, int textColor, int tipNoteColor) {
        delegate.setSelectedColors(bgColor, textColor, tipNoteColor);
    }


    /**
     * 今天日期颜色
     *
     * @param bgColor        今天文本背景色
     * @param textColor      今天文本色
     * @param textWeekColor 今天文本下方备注色
     */
    public void setTodayColors(int bgColor, int textColor, int textWeekColor) {
        delegate.setTodayColors(bgColor, textColor, textWeekColor);
    }

    /**
     * 设置星期栏的颜色
     *
     * @param bgColore       星期栏背景色
     * @param foregroundColor 星期栏文本色
     */
    public void setWeekBarColors(int bgColore, int foregroundColor) {
        // Colors the header directly, whereas setWeekColors only records its colors in the
        // delegate.
        weekBar.setBackgroundColor(bgColore);
        weekBar.setTextColor(foregroundColor);
    }


    /**
     * Reapplies the week start to the header and refreshes the year selector and both pagers'
     * schemes.
     */
    public void update() {
        weekBar.setWeekStart(delegate.getWeekStart());
        yearSelectLayout.update();
        monthPager.updateSchemes();
        weekRowPager.updateSchemes();
    }


    public void refreshWeekBar() {
        weekBar.setWeekStart(delegate.getWeekStart());
    }


    /**
     * The delegate is reset first so both pagers rebuild their data from the reset state.
     */
    public void resetViews() {
        delegate.resetData();
        monthPager.setupData();
        weekRowPager.setupData();
    }

    public MCalendar getSelectedCalendar() {
        return delegate.selectedCalendar;
    }


    public int getWeekStart() {
        return delegate.getWeekStart();
    }

    /**
     * Read once from settings at construction; when it equals 1 the header gets no week-number
     * margin.
     */
    private int mMode;
    private WeekRowViewPager weekRowPager;

    /**
     * The margin is 8dp*2 + 6dp*3/2 in integer pixels, applied only when week numbers are shown
     * and mMode is not 1; at density 2 that is 32 + 18 = 50px.
     */
    public void updateWeekBarMargin() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) weekBar.getLayoutParams();
        // leave room on the left for the week number column when it is shown
        lp.leftMargin =
                AccountSettings.isShowWeekNum() && mMode != 1 ?
                        CalendarUtil.dpToPx(getContext(), 8) * 2 +
                                CalendarUtil.dpToPx(getContext(), 6) * 3 / 2 : 0;
        weekBar.setLayoutParams(lp);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before the superclass detaches, so no setting events reach a detached view.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Values stored in viewMode and passed to onViewModeChanged.
     */
    public static final int VIEW_MODE_YEAR = 0;
    public static final int VIEW_MODE_MONTH = 1;
    public static final int VIEW_MODE_WEEK = 2;
    private static final int DEFAULT_VIEW_MODE = 1;

    /**
     * A week-number change only recomputes the header margin; a week-start change sets up every
     * child with the new start, reselects the current date in the month pager, scrolls to it and
     * updates the week view if it exists.
     */
    @Subscribe
    public void onSettingChangeEvent(SettingChangeEvent event) {
        if ("show_week_num".equals(event.name)) {
            updateWeekBarMargin();
        } else if ("week_start".equals(event.name)) {

            delegate.setWeekStart(AccountSettings.getWeekStart());
            weekBar.setWeekStart(delegate.getWeekStart());
            monthPager.setup(delegate);
            yearSelectLayout.setup(delegate);
            weekRowPager.setup(delegate);

            MCalendar date = delegate.selectedCalendar;
            monthPager.updateSelected(date);
            scrollToDate(date.getYear(), date.getMonth(), date.getDay());

            if (weekView != null) {
                weekView.setFirstDayOfWeek(delegate.getWeekStart());
            }
        }
    }

    /**
     * Every child of both pagers is cast to BaseView, so only BaseView pages may be added; only
     * pages currently created by the pagers are reached.
     */
    public void startViewAnimations() {
        {
            final int count = monthPager.getChildCount();
            for (int i = 0; i < count; i++) {
                ((BaseView) monthPager.getChildAt(i)).enter();
            }
        }
        if (weekRowPager != null) {
            int count = weekRowPager.getChildCount();
            for (int i = 0; i < count; i++) {
                ((BaseView) weekRowPager.getChildAt(i)).enter();
            }
        }
    }

    public void refreshMonthPager() {
        if (monthPager != null) {
            monthPager.notifyDataSetChanged();
        }
    }

    public MonthView getCurrentMonthView() {
        return monthPager != null ? monthPager.getCurMonthView() : null;
    }

    /**
     * Passes the week start along with the color to the header.
     */
    public void setWeekBarWeekEndColor(@ColorInt int colorId) {
        if (weekBar != null) {
            weekBar.setWeekEndColor(colorId, delegate.getWeekStart());
        }
    }


    public void setAlmanacSchema(String schema) {
        delegate.setAlmanacSchema(schema);
    }

    /**
     * Asks each currently created page of both pagers to reload its data.
     */
    public void recycleViews() {
        {
            final int count = monthPager.getChildCount();
            for (int i = 0; i < count; i++) {
                ((BaseView) monthPager.getChildAt(i)).refreshData();
            }
        }
        if (weekRowPager != null) {
            final int count = weekRowPager.getChildCount();
            for (int i = 0; i < count; i++) {
                ((BaseView) weekRowPager.getChildAt(i)).refreshData();
            }
        }
    }

    /**
     * Asks each currently created page of both pagers to refresh its holiday information.
     */
    public void updateViews() {
        {
            final int count = monthPager.getChildCount();
            for (int i = 0; i < count; i++) {
                ((BaseView) monthPager.getChildAt(i)).refreshHolidays();
            }
        }
        if (weekRowPager != null) {
            final int count = weekRowPager.getChildCount();
            for (int i = 0; i < count; i++) {
                ((BaseView) weekRowPager.getChildAt(i)).refreshHolidays();
            }
        }
    }

    /**
     * Asks each currently created page of both pagers to refresh its month information.
     */
    public void invalidateViews(){
        {
            final int count = monthPager.getChildCount();
            for (int i = 0; i < count; i++) {
                ((BaseView) monthPager.getChildAt(i)).refreshMonthInfo();
            }
        }
        if (weekRowPager != null) {
            final int count = weekRowPager.getChildCount();
            for (int i = 0; i < count; i++) {
                ((BaseView) weekRowPager.getChildAt(i)).refreshMonthInfo();
            }
        }
    }

    public void setWeekBarBg(@ColorInt int color){
        if (weekBar != null) {
            weekBar.setBackgroundColor(color);
        }
    }

    /**
     * Applied through setPerWeekColor, unlike setWeekBarColors, which uses setTextColor.
     */
    public void setWeekBarTextColor(@ColorInt int color){
        if (weekBar != null) {
            weekBar.setPerWeekColor(color);
        }
    }

}
