/*
 * An abstract view that lays out and draws one month as a fixed six-row, seven-column grid and
 * maps taps back to cells. setup(delegate) must run first: it copies the shared paints and
 * metrics, and setYearMonth then builds the cells through setupData. setupData reads the
 * delegate's schemes, selection and today. onDraw walks the cell list in row-major order, so cell
 * i sits in row i / 7 and column i % 7. getTouchedIndex reverses that mapping for clicks and long
 * clicks. Subclasses change the look and the behaviour only through the protected hooks.
 */
package com.alvonix.calendar.module.calendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * One month page: six rows of seven day cells. The cells are drawn by the subclasses' hooks,
 * in order onDrawSelected (the selected cell's background; false skips the scheme), onDrawScheme
 * (cells with a scheme), drawMark (cells with events) and onDrawText.
 */
public abstract class MonthView extends BaseView {

    /**
     * Fixes both the measured height in onMeasure and the touch bound in getTouchedIndex.
     */
    private static final int ROWS = 6;

    protected int mYear;

    protected int mMonth;

    /** The same as mItemWidth, under the name the almanac views use. */
    protected int itemWidth;

    protected Paint dayTextPaint = new Paint();
    protected Paint otherMonthPaint = new Paint();
    protected Paint festivalPaint = new Paint();
    protected Paint currentDayPaint = new Paint();
    protected Paint currentDayTextPaint = new Paint();
    protected Paint currentLunarPaint = new Paint();
    protected Paint currentFestivalPaint = new Paint();
    protected Paint currentMarkPaint = new Paint();
    protected Paint rectPaint = new Paint();
    protected int currentMarkRadius;
    protected float textOffset;

    public MonthView(Context context) {
        super(context);
    }

    @Override
    public void setup(CustomCalendarViewDelegate delegate) {
        super.setup(delegate);
        // Paint.set copies the source's settings into a separate paint, so subclasses can change
        // these copies without touching the paints they came from.
        copyPaint(dayTextPaint, mCurMonthTextPaint);
        copyPaint(otherMonthPaint, mOtherMonthTextPaint);
        copyPaint(festivalPaint, holidayLunarPaint);
        copyPaint(currentDayTextPaint, mCurDayTextPaint);
        copyPaint(currentLunarPaint, mCurDayLunarTextPaint);
        // The festival paint starts as a copy of the current-day lunar paint, not the holiday
        // paint.
        copyPaint(currentFestivalPaint, mCurDayLunarTextPaint);
        currentDayPaint.setAntiAlias(true);
        currentDayPaint.setStyle(Paint.Style.FILL);
        currentDayPaint.setColor(delegate.getCircleColor());
        currentMarkPaint.setAntiAlias(true);
        currentMarkPaint.setStyle(Paint.Style.FILL);
        currentMarkRadius = mMarkRadius;
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.STROKE);
        // A one-dp stroke, converted to pixels so the ring is as thick on every screen density.
        rectPaint.setStrokeWidth(CalendarUtil.dpToPx(getContext(), 1));
        rectPaint.setColor(delegate.getRingColor());
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        // Half the font box height minus its bottom is the offset from a centre line to a baseline
        // that centres the text; with top -30 and bottom 8 it is 38 / 2 - 8 = 11.
        textOffset = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
        // Before the first layout the width is 0 and no cell size can be derived, so the metrics
        // are only refreshed here once the view has a width.
        if (getWidth() > 0) {
            updateLayoutMetrics();
        }
    }

    private static void copyPaint(Paint target, Paint source) {
        target.set(source);
    }

    /**
     * Shows a month (1-based) and loads its cells.
     */
    public void setYearMonth(int year, int month) {
        // setupData reads the delegate, so setup must have run before this call.
        mYear = year;
        mMonth = month;
        setupData();
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    @Override
    void setupData() {
        // The list is in row-major order, the order that onDraw and getTouchedIndex assume.
        calendars = CalendarUtil.initCalendarForMonthView(mYear, mMonth, delegate.getToday(), delegate.getWeekStart());
        boolean festivals = isShowFestival();
        boolean seasons = isSeasonEnabled();
        for (MCalendar calendar : calendars) {
            // Festivals are blanked to "" rather than null.
            if (!festivals) {
                calendar.setGregorianFestival("");
                calendar.setTraditionFestival("");
            }
            // The solar term survives if either switch is on; with festivals off and seasons on it
            // is kept.
            if (!seasons && !festivals) {
                calendar.setSolarTerm("");
            }
        }
        applySchemes();
        // indexOf matches by date alone, so any object with the selected date will do; the result
        // is -1 when that date is not on this page.
        selectedIndex = delegate.selectedCalendar == null ? -1 : calendars.indexOf(delegate.selectedCalendar);
        if (selectedIndex < 0 && showCurrentDayIndex()) {
            // Falls back to today only when the hook allows it, and stays -1 when today is not on
            // this page either.
            selectedIndex = calendars.indexOf(delegate.getToday());
        }
        invalidate();
    }

    /**
     * Copies the schemes the calendar view was given onto this month's cells.
     */
    private void applySchemes() {
        List<MCalendar> schemes = delegate.schemeDates;
        for (MCalendar calendar : calendars) {
            // Resetting every cell first lets a scheme removed from the delegate's list disappear
            // on update.
            calendar.setScheme(null);
            if (schemes == null) {
                continue;
            }
            // A date-only match; if the list holds a date twice, the first entry wins.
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
        // Called before setupData, there are no cells to update yet.
        if (calendars == null) {
            return;
        }
        applySchemes();
        invalidate();
    }

    /**
     * Selects a day of this page, or clears the selection when it is elsewhere.
     */
    public void setSelectedCalendar(MCalendar calendar) {
        // -1 means no cell is drawn as selected.
        selectedIndex = calendars == null || calendar == null ? -1 : calendars.indexOf(calendar);
        invalidate();
    }

    /**
     * Reloads the cells and the marks from the presenter.
     */
    public void refresh() {
        setupData();
        // enter runs after setupData, so the marks are loaded onto the cells that were just built.
        enter();
    }

    public List<MCalendar> getCalendars() {
        return calendars;
    }

    @Override
    protected void updateLayoutMetrics() {
        super.updateLayoutMetrics();
        // Both width fields mirror cellWidth, so subclasses reading either one see the same value.
        mItemWidth = cellWidth;
        itemWidth = cellWidth;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        // Baseline equals cell centre minus descent plus half the font box; with a height of 100,
        // descent 7, top -30 and bottom 8 that is 50 - 7 + 19 = 62.
        mTextBaseLine = mItemHeight / 2 - metrics.descent + (metrics.bottom - metrics.top) / 2;
        // Runs last, so subclasses see the new widths.
        updateItemSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always exactly six rows, whatever the parent offers; the width spec is
        // passed through unchanged.
        int height = mItemHeight * ROWS;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected boolean shouldPrepareLunar() {
        return showLunar();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendars == null || delegate == null) {
            return;
        }
        prepareDraw();
        for (int i = 0; i < calendars.size(); i++) {
            MCalendar calendar = calendars.get(i);
            int row = i / 7;
            int x = mStartX + (i % 7) * cellWidth;
            int y = row * mItemHeight;
            // Drawn once per row, at its first cell, and only when both the field and the hook
            // allow it.
            if (i % 7 == 0 && showWeekNum && showWeekNumber()) {
                drawWeekNum(canvas, calendar, weekNumOffset, row);
            }
            boolean isSelected = i == selectedIndex;
            boolean hasScheme = showScheme() && calendar.getScheme() != null && calendar.getScheme().length() > 0;
            if (isSelected) {
                // The scheme stays on only if it was present and the subclass asks for it: a
                // selected cell with a scheme whose onDrawSelected returns false skips
                // onDrawScheme and passes false to onDrawText.
                hasScheme = onDrawSelected(canvas, calendar, x, y, hasScheme) && hasScheme;
            }
            if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            if (calendar.hasEvent()) {
                drawMark(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
            drawTravelIcon(canvas, calendar, x, y, isSelected);
        }
    }

    /**
     * The cell under the last touch, or -1.
     */
    private int getTouchedIndex() {
        // Avoids dividing by zero before layout and ignores touches left of the grid.
        if (cellWidth <= 0 || mItemHeight <= 0 || mX < mStartX) {
            return -1;
        }
        // With mStartX 40 and cellWidth 100, x 255 gives column 2; with mItemHeight 60, y 130
        // gives row 2, so the index is 2 * 7 + 2 = 16.
        int col = (int) ((mX - mStartX) / cellWidth);
        int row = (int) (mY / mItemHeight);
        if (col > 6 || row >= ROWS) {
            return -1;
        }
        int index = row * 7 + col;
        // The cell list can be shorter than the six full rows, so indexes past its end are
        // rejected.
        return calendars != null && index < calendars.size() ? index : -1;
    }

    @Override
    public void onClick(View v) {
        if (!clickable || !isClickSupported() || delegate == null) {
            return;
        }
        int index = getTouchedIndex();
        if (index < 0) {
            return;
        }
        MCalendar calendar = calendars.get(index);
        if (isSchemeClickIgnored() && calendar.getScheme() != null && calendar.getScheme().length() > 0) {
            return;
        }
        // The range check runs before selectedIndex changes, so tapping a day out of range leaves
        // the selection as it was.
        if (!CalendarUtil.isCalendarInRange(calendar, delegate)) {
            return;
        }
        selectedIndex = index;
        if (delegate.calendarSelectListener != null) {
            // Days of the page's own month are reported as selected; leading and trailing days of
            // the next or previous month are reported as jumps.
            if (calendar.isCurrentMonth()) {
                delegate.calendarSelectListener.onCalendarSelected(calendar, true);
            } else {
                delegate.calendarSelectListener.onCalendarJumped(calendar, true);
            }
        }
        if (delegate.dateSelectedListener != null) {
            delegate.dateSelectedListener.onDateSelected(calendar, true);
        }
        invalidate();
    }

    @Override
    public boolean onLongClick(View v) {
        if (!clickable || delegate == null || delegate.dateLongClickListener == null
                || !delegate.isDateLongClickEnabled()) {
            return false;
        }
        int index = getTouchedIndex();
        if (index < 0) {
            return false;
        }
        delegate.dateLongClickListener.onDateLongClick(calendars.get(index));
        // Returning true consumes the long press, so Android does not also perform a click for it.
        return true;
    }

    // ------------------------------------------------------------------ hooks

    /**
     * Runs after the cell width is known, for sizes that depend on it.
     */
    protected void updateItemSize() {
    }

    /**
     * Runs before every draw.
     */
    protected void prepareDraw() {
    }

    /**
     * Whether the lunar data is prepared for the cells.
     */
    protected boolean showLunar() {
        return true;
    }

    /**
     * Whether the cells keep their festivals.
     */
    protected boolean isShowFestival() {
        return true;
    }

    /**
     * Whether the cells keep their solar terms when festivals are off.
     */
    protected boolean isSeasonEnabled() {
        return false;
    }

    /**
     * Whether schemes are drawn.
     */
    protected boolean showScheme() {
        return true;
    }

    /**
     * Whether the row's week number is drawn when the setting is on.
     */
    protected boolean showWeekNumber() {
        return true;
    }

    /**
     * Whether today is marked as selected while the selection is on another page.
     */
    protected boolean showCurrentDayIndex() {
        // Used only in setupData, when the delegate's selection is not on this page.
        return false;
    }

    protected boolean isClickSupported() {
        return true;
    }

    /**
     * Whether taps on days carrying a scheme are ignored.
     */
    protected boolean isSchemeClickIgnored() {
        return false;
    }

    /**
     * Whether the pager may be swiped while this page shows.
     */
    protected boolean isAllowSwipe() {
        return true;
    }

    /**
     * Draws the selected cell's background; the result says whether its scheme is drawn too.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, MCalendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, MCalendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, MCalendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /**
     * The mark of a day with events.
     */
    protected void drawMark(Canvas canvas, MCalendar calendar, int x, int y) {
        // By default the mark is the dot from the base view.
        drawDot(canvas, calendar, x, y);
    }
}
