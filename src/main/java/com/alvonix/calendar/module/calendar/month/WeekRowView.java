/*
 * Holds one week of MCalendar days for the week pager. It keeps each day's scheme in step with the
 * delegate's schemeDates and tracks which cell is selected. setWeek and setupData rebuild the
 * days, update only re-applies schemes, and onDraw walks the cells left to right, handing each
 * layer to a subclass hook. A tap's x position picks a cell, which is reported to the delegate's
 * listeners.
 */
package com.alvonix.calendar.module.calendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.List;

/**
 * One row of seven days, the page of the collapsed calendar. The subclasses draw the cells
 * through drawSelected (the selected day's background; false skips the scheme), drawSchemeDot
 * (days with a scheme), drawDot (days with events) and drawDay.
 */
public abstract class WeekRowView extends BaseView {

    /** A day of the week shown. */
    private MCalendar weekDay;

    public WeekRowView(Context context) {
        super(context);
    }

    /**
     * Shows the week holding the day.
     */
    public void setWeek(MCalendar day) {
        weekDay = day;
        setupData();
    }

    @Override
    void setupData() {
        // Nothing happens until both the week and the delegate are set, so setup(delegate) must
        // come before setWeek, as the pager does. Otherwise the row draws nothing until setupData
        // is called again.
        if (weekDay == null || delegate == null) {
            return;
        }
        calendars = CalendarUtil.initCalendarForWeekView(weekDay.getYear(), weekDay.getMonth(), weekDay.getDay(),
                delegate.getToday(), delegate.getWeekStart());
        applySchemes();
        // -1 when the delegate's selected day is not in this week; indexOf matches through
        // MCalendar.equals.
        selectedIndex = delegate.selectedCalendar == null ? -1 : calendars.indexOf(delegate.selectedCalendar);
        invalidate();
    }

    private void applySchemes() {
        List<MCalendar> schemes = delegate.schemeDates;
        for (MCalendar calendar : calendars) {
            // Clearing first drops a scheme that was removed from schemeDates since the last pass.
            calendar.setScheme(null);
            if (schemes == null) {
                continue;
            }
            // The first entry equal to the day wins, and its text, colour and type are copied onto
            // the day.
            int index = schemes.indexOf(calendar);
            if (index >= 0) {
                MCalendar scheme = schemes.get(index);
                calendar.setScheme(scheme.getScheme());
                calendar.setSchemeColor(scheme.getSchemeColor());
                calendar.setSchemaType(scheme.getSchemaType());
            }
        }
    }

    @Override
    void update() {
        if (calendars == null) {
            return;
        }
        // Refreshes schemes on the days already built, without rebuilding the week.
        applySchemes();
        invalidate();
    }

    public void setSelectedCalendar(MCalendar calendar) {
        selectedIndex = calendars == null || calendar == null ? -1 : calendars.indexOf(calendar);
        invalidate();
    }

    public List<MCalendar> getCalendars() {
        return calendars;
    }

    @Override
    protected void updateLayoutMetrics() {
        super.updateLayoutMetrics();
        mItemWidth = cellWidth;
        updateItemSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row is always exactly mItemHeight tall, whatever height the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected boolean shouldPrepareLunar() {
        return showsLunarText();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendars == null || delegate == null) {
            return;
        }
        for (int i = 0; i < calendars.size(); i++) {
            MCalendar calendar = calendars.get(i);
            // For example, mStartX 20 with cellWidth 100 puts column 3 at x = 320.
            int x = mStartX + i * cellWidth;
            if (i == 0 && showWeekNum) {
                drawWeekNum(canvas, calendar, weekNumOffset, 0);
            }
            boolean isSelected = i == selectedIndex;
            boolean hasScheme = showsSchemeText() && calendar.getScheme() != null && calendar.getScheme().length() > 0;
            if (isSelected) {
                // drawSelected is the left operand so it always runs. If it returns false, this
                // cell loses its scheme dot and the scheme styling in drawDay; true keeps
                // hasScheme as it was.
                hasScheme = drawSelected(canvas, calendar, x, hasScheme) && hasScheme;
            }
            if (hasScheme) {
                drawSchemeDot(canvas, calendar, x);
            }
            if (calendar.hasEvent()) {
                drawDot(canvas, calendar, x, 0);
            }
            drawDay(canvas, calendar, x, hasScheme, isSelected);
            drawTravelIcon(canvas, calendar, x, 0, isSelected);
        }
    }

    @Override
    public void onClick(View v) {
        // The mX < mStartX check is needed because the int cast truncates toward zero. A tap 50 px
        // left of the first cell with cellWidth 100 gives -0.5, which casts to 0 and would select
        // column 0.
        if (!clickable || delegate == null || cellWidth <= 0 || mX < mStartX || calendars == null) {
            return;
        }
        int index = (int) ((mX - mStartX) / cellWidth);
        if (index < 0 || index >= calendars.size()) {
            return;
        }
        MCalendar calendar = calendars.get(index);
        // A day outside the delegate's range is ignored and the selection stays as it was.
        if (!CalendarUtil.isCalendarInRange(calendar, delegate)) {
            return;
        }
        selectedIndex = index;
        // Both listeners get true to mark a tap; the pager reports swipes with false.
        if (delegate.calendarSelectListener != null) {
            delegate.calendarSelectListener.onCalendarJumped(calendar, true);
        }
        if (delegate.dateSelectedListener != null) {
            delegate.dateSelectedListener.onDateSelected(calendar, true);
        }
        invalidate();
    }

    @Override
    public boolean onLongClick(View v) {
        if (!clickable || delegate == null || delegate.dateLongClickListener == null || cellWidth <= 0
                || calendars == null || !delegate.isDateLongClickEnabled()) {
            return false;
        }
        int index = (int) ((mX - mStartX) / cellWidth);
        if (index < 0 || index >= calendars.size()) {
            return false;
        }
        delegate.dateLongClickListener.onDateLongClick(calendars.get(index));
        // Returning true consumes the long press; every false path lets the default handling
        // continue.
        return true;
    }

    // ------------------------------------------------------------------ hooks

    /**
     * Runs after the cell width is known.
     */
    protected void updateItemSize() {
    }

    /**
     * Returning false turns off scheme marks for every cell, because onDraw's hasScheme then
     * always starts false.
     */
    protected boolean showsSchemeText() {
        return true;
    }

    /**
     * Also decides whether lunar data is prepared, through shouldPrepareLunar.
     */
    protected boolean showsLunarText() {
        return true;
    }

    /**
     * Whether the week-row pager may be swiped while this page shows.
     */
    protected boolean isHorizontalScroll() {
        // WeekRowViewPager.onInterceptTouchEvent reads this for the current page; false keeps the
        // pager from taking swipes.
        return true;
    }

    protected abstract boolean drawSelected(Canvas canvas, MCalendar calendar, int x, boolean hasScheme);

    protected abstract void drawSchemeDot(Canvas canvas, MCalendar calendar, int x);

    protected abstract void drawDay(Canvas canvas, MCalendar calendar, int x, boolean hasScheme, boolean isSelected);
}
