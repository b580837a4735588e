/*
 * Draws a scrollable week grid and hit-tests it. The view keeps the week's first day and a
 * vertical scroll offset. loadEvents asks the attached WeekEventLoader for the month that holds
 * that day, and showEvents, the contract's callback, replaces the events and redraws. Each onDraw
 * lays out the hour rows and the seven day columns, and drawEventsOfDay records every drawn block
 * with its event in two parallel lists. The Gestures listener reads those lists for taps and long
 * presses, changes scrollY on vertical drags and moves the week by seven days on a horizontal
 * fling.
 */
package com.alvonix.calendar.module.calendar.week;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.setting.AccountSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The week schedule: seven day columns from the week start over 24 hour rows, with the events of
 * the week drawn as blocks. Swiping sideways turns the week, swiping up and down scrolls the
 * hours, a tap on an event reports it and a long press on free time reports that time.
 */
public class WeekView extends View implements WeekContract.WeekView2 {

    /**
     * Receives the tapped event and the block it was drawn in, in view pixels, as the last onDraw
     * laid it out.
     */
    public interface OnEventClickListener {
        void onEventClick(EventItem event, RectF eventRect);
    }

    /**
     * Receives the grid time under a long press on free space, on the pressed column's day,
     * rounded down to the half hour.
     */
    public interface OnEmptyViewLongPressListener {
        void onEmptyViewLongPress(Calendar time);
    }

    public interface OnWeekViewDateChangeListener {
        /**
         * Another week shows; firstDay is its first day.
         */
        void onWeekDateChange(Calendar firstDay);
    }

    /**
     * Header day names indexed by Calendar.DAY_OF_WEEK minus one, so index 0 belongs to
     * Calendar.SUNDAY and index 6 to SATURDAY.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint gridPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eventTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    /**
     * Fetches events by month index; it is attached and detached with the window, and loads are
     * sent to it only while it reports being attached.
     */
    private final WeekEventLoader loader = new WeekEventLoader();

    /**
     * These sizes are pixels converted once from dp in the constructor: the header row, the left
     * time column, one hour row and the inset around each event block.
     */
    private final int headerHeight;
    private final int timeColumnWidth;
    private final int hourHeight;
    private final int eventPadding;

    /**
     * One of the Calendar day constants; every week start from weekStartOf uses it, so changing it
     * needs firstVisibleDay recomputed.
     */
    private int firstDayOfWeek;
    /**
     * First day of the shown week; the seven columns are this day plus 0 to 6 days, and its time
     * of day is taken as each day's start when events are placed.
     */
    private Calendar firstVisibleDay;
    /**
     * Pixels of the 24-hour grid scrolled above the top of the grid area; drags keep it between 0
     * and maxScrollY.
     */
    private float scrollY;
    /**
     * Month index last sent to the loader; -1 matches no real index, so the first non-forced load
     * always goes through.
     */
    private int loadedIndex = -1;
    private final List<EventItem> events = new ArrayList<>();
    /**
     * eventRects and rectEvents are parallel: entry i of each is one drawn block and its event.
     * Both are rebuilt on every onDraw, so hit tests match what is on screen.
     */
    private final List<RectF> eventRects = new ArrayList<>();
    private final List<EventItem> rectEvents = new ArrayList<>();

    private OnEventClickListener eventClickListener;
    private OnEmptyViewLongPressListener emptyViewLongPressListener;
    private OnWeekViewDateChangeListener dateChangeListener;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = CalendarUtil.dpToPx(context, 40);
        timeColumnWidth = CalendarUtil.dpToPx(context, 40);
        hourHeight = CalendarUtil.dpToPx(context, 50);
        eventPadding = CalendarUtil.dpToPx(context, 1);
        gridPaint.setColor(0xffe6e6e6);
        gridPaint.setStrokeWidth(1);
        textPaint.setColor(0xff8c8c8c);
        textPaint.setTextSize(CalendarUtil.sp2px(context, 11));
        textPaint.setTextAlign(Paint.Align.CENTER);
        todayPaint.setColor(0xffed5353);
        todayPaint.setTextSize(CalendarUtil.sp2px(context, 11));
        todayPaint.setTextAlign(Paint.Align.CENTER);
        todayPaint.setFakeBoldText(true);
        eventPaint.setStyle(Paint.Style.FILL);
        eventTextPaint.setColor(0xffffffff);
        eventTextPaint.setTextSize(CalendarUtil.sp2px(context, 10));
        // The week start must be read before weekStartOf is first called on the next line.
        firstDayOfWeek = AccountSettings.getWeekStart();
        firstVisibleDay = weekStartOf(Calendar.getInstance());
        // start the day at eight o'clock
        scrollY = hourHeight * 8;
        // The detector passes gestures to Gestures; onTouchEvent feeds it every touch event.
        gestureDetector = new GestureDetector(context, new Gestures());
    }

    public void setOnEventClickListener(OnEventClickListener listener) {
        this.eventClickListener = listener;
    }

    public void setEmptyViewLongPressListener(OnEmptyViewLongPressListener listener) {
        this.emptyViewLongPressListener = listener;
    }

    public void setOnDataChangeListener(OnWeekViewDateChangeListener listener) {
        this.dateChangeListener = listener;
    }

    /**
     * weekStart is Calendar.SUNDAY, MONDAY or SATURDAY.
     */
    public void setFirstDayOfWeek(int weekStart) {
        firstDayOfWeek = weekStart;
        // Moves the shown week to the week, under the new start day, that holds the old first day.
        firstVisibleDay = weekStartOf(firstVisibleDay);
        // Forced, because the month index can stay the same while the week's days change.
        loadEvents(true);
        invalidate();
    }

    /**
     * The first day of the week shown.
     */
    public Calendar getFirstVisibleDay() {
        // A clone, so callers can change the result without moving the view's week.
        return (Calendar) firstVisibleDay.clone();
    }

    /**
     * Shows the week holding the day.
     */
    public void scrollToCalendar(Calendar day, boolean notify) {
        firstVisibleDay = weekStartOf(day);
        // Not forced: a week whose first day stays in the loaded month reuses that month's events.
        loadEvents(false);
        invalidate();
        // The listener gets a clone, and only when notify is true; scrollToToday and flings pass
        // true.
        if (notify && dateChangeListener != null) {
            dateChangeListener.onWeekDateChange(getFirstVisibleDay());
        }
    }

    public void scrollToToday() {
        scrollToCalendar(Calendar.getInstance(), true);
    }

    /**
     * Reloads the events of the week shown.
     */
    public void notifyDataSetChanged() {
        // Forced, so the same month is fetched again.
        loadEvents(true);
    }

    private Calendar weekStartOf(Calendar day) {
        // Calendar.MONTH is zero-based, so one is added before year, month and day go to the
        // helper along with the current week start.
        return CalendarUtil.getFirstDayOfWeek(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH), firstDayOfWeek);
    }

    /**
     * The loader works by month (year * 12 + zero-based month) and also brings the months around
     * it, so one load covers any week of that month.
     */
    private void loadEvents(boolean force) {
        // A week is keyed by its first day's month. Example: zero-based month 11 of year Y gives Y
        // * 12 + 11, and a week starting in month 0 of year Y + 1 gives Y * 12 + 12, so the key
        // changes across years too.
        int index = firstVisibleDay.get(Calendar.YEAR) * 12 + firstVisibleDay.get(Calendar.MONTH);
        if (!force && index == loadedIndex) {
            return;
        }
        // Recorded even while detached; the forced load in onAttachedToWindow then fetches the
        // current month.
        loadedIndex = index;
        if (loader.isViewAttached()) {
            loader.load(index);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and prepare before loading, because loadEvents sends to the loader only while it
        // reports being attached.
        loader.attachView(this);
        loader.prepare();
        loadEvents(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        loader.detachView();
        super.onDetachedFromWindow();
    }

    @Override
    public void showEvents(List<EventItem> list) {
        // Replaces rather than merges; a null list clears the week.
        events.clear();
        if (list != null) {
            events.addAll(list);
        }
        invalidate();
    }

    private float dayWidth() {
        // The width right of the time column, split into seven; e.g. 740 px wide with a 40 px
        // column gives 100 px per day.
        return (getWidth() - timeColumnWidth) / 7f;
    }

    private float maxScrollY() {
        // Full grid height less the visible grid area; e.g. hourHeight 100 gives 2400, a 1040 px
        // view with a 40 px header shows 1000, so the limit is 1400. It is 0 when the whole day
        // fits.
        return Math.max(0, hourHeight * 24 - (getHeight() - headerHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dayWidth = dayWidth();
        Calendar today = Calendar.getInstance();
        // Cleared every frame so the hit-test lists hold only the blocks drawn in this pass.
        eventRects.clear();
        rectEvents.clear();

        canvas.save();
        // Clips to below the header so hour lines and blocks scrolled upward do not paint over the
        // day names, which are drawn after restore.
        canvas.clipRect(0, headerHeight, getWidth(), getHeight());
        for (int hour = 0; hour < 24; hour++) {
            // Top of the hour's row; e.g. hour 9 with hourHeight 100, header 40 and scrollY 800
            // lands at 140.
            float y = headerHeight + hour * hourHeight - scrollY;
            canvas.drawLine(timeColumnWidth, y, getWidth(), y, gridPaint);
            // The label sits one text height below its hour line, centred in the time column.
            canvas.drawText(String.format(Locale.US, "%02d:00", hour), timeColumnWidth / 2f,
                    y + textPaint.getTextSize(), textPaint);
        }
        for (int i = 0; i < 7; i++) {
            float x = timeColumnWidth + i * dayWidth;
            canvas.drawLine(x, headerHeight, x, getHeight(), gridPaint);
            // A fresh clone per column, so adding days never changes firstVisibleDay.
            Calendar dayStart = (Calendar) firstVisibleDay.clone();
            dayStart.add(Calendar.DAY_OF_MONTH, i);
            drawEventsOfDay(canvas, dayStart, x, dayWidth);
        }
        canvas.restore();

        for (int i = 0; i < 7; i++) {
            Calendar day = (Calendar) firstVisibleDay.clone();
            day.add(Calendar.DAY_OF_MONTH, i);
            float cx = timeColumnWidth + i * dayWidth + dayWidth / 2;
            // Today's column header uses the bold highlight paint.
            Paint paint = WeekUtils.isSameDay(day, today) ? todayPaint : textPaint;
            // Day name just above the header's middle, date number one text height below it.
            canvas.drawText(WEEK_NAMES[day.get(Calendar.DAY_OF_WEEK) - 1], cx, headerHeight / 2f - 2, paint);
            canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx,
                    headerHeight / 2f + paint.getTextSize(), paint);
        }
        // Bottom border of the header, drawn last and across the full width, time column included.
        canvas.drawLine(0, headerHeight, getWidth(), headerHeight, gridPaint);
    }

    private void drawEventsOfDay(Canvas canvas, Calendar dayStart, float x, float dayWidth) {
        // The day spans 24 hours from dayStart; events are cut to this range, so an event covering
        // several days draws a block in each of their columns.
        long start = dayStart.getTimeInMillis();
        long end = start + 86400000L;
        for (EventItem event : events) {
            if (event.getStartTime() == null || event.getEndTime() == null) {
                continue;
            }
            // Clamped to the day; e.g. an event from 22:00 the day before to 01:00 draws from
            // 00:00 to 01:00 here.
            long eventStart = Math.max(event.getStartTime().getTimeInMillis(), start);
            long eventEnd = Math.min(event.getEndTime().getTimeInMillis(), end);
            if (eventStart >= end || eventEnd <= start) {
                continue;
            }
            // All-day events and events under 30 minutes draw 30 minutes tall from their clamped
            // start, never past the day's end; e.g. 10:00 to 10:10 draws as 10:00 to 10:30.
            if (event.isAllDay() || eventEnd - eventStart < 1800000L) {
                eventEnd = Math.min(end, eventStart + 1800000L);
            }
            // Hours from the day's start times hourHeight, shifted by header and scroll; e.g.
            // 09:30 with hourHeight 100, header 40 and scrollY 800 gives a top of 190.
            float top = headerHeight - scrollY + (eventStart - start) / 3600000f * hourHeight;
            float bottom = headerHeight - scrollY + (eventEnd - start) / 3600000f * hourHeight;
            // Inset by eventPadding on every side, so neighbouring blocks keep a gap.
            RectF rect = new RectF(x + eventPadding, top + eventPadding, x + dayWidth - eventPadding,
                    bottom - eventPadding);
            // A color of 0 counts as unset, and a default fill is used.
            eventPaint.setColor(event.getColor() != 0 ? event.getColor() : 0xff5b9bea);
            canvas.drawRect(rect, eventPaint);
            String name = event.getName();
            if (!TextUtils.isEmpty(name)) {
                // breakText counts the characters that fit in the block width less two paddings
                // per side, so long names are cut, not wrapped; a negative width is treated as
                // zero.
                float available = rect.width() - eventPadding * 4;
                int count = eventTextPaint.breakText(name, true, Math.max(0, available), null);
                canvas.drawText(name, 0, count, rect.left + eventPadding * 2,
                        rect.top + eventTextPaint.getTextSize(), eventTextPaint);
            }
            // Overlapping events are drawn in list order, each over the ones before it.
            eventRects.add(rect);
            rectEvents.add(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because onDown returns true the detector sees the whole gesture; events it leaves
        // unhandled fall back to View.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * The time at a point of the grid, to the half hour.
     */
    private Calendar timeAt(float x, float y) {
        // Column under x, clamped to 0..6 below so points at the edges still map to a day of this
        // week.
        int day = (int) ((x - timeColumnWidth) / dayWidth());
        // Minutes into the day at y, with header and scroll undone.
        float minutes = (y - headerHeight + scrollY) / hourHeight * 60;
        Calendar time = (Calendar) firstVisibleDay.clone();
        time.add(Calendar.DAY_OF_MONTH, Math.max(0, Math.min(6, day)));
        // Rounded down to whole half hours; e.g. 475 px into the grid with hourHeight 100 is 285
        // minutes, 9 half hours, so 04:30.
        int halfHours = (int) (minutes / 30);
        time.set(Calendar.HOUR_OF_DAY, halfHours / 2);
        time.set(Calendar.MINUTE, (halfHours % 2) * 30);
        return time;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event lets the scroll, fling, tap and long-press callbacks follow.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only mostly vertical drags scroll; horizontal movement is left for flings. A
            // positive distanceY, a finger moving up, shows later hours.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                scrollY = Math.max(0, Math.min(maxScrollY(), scrollY + distanceY));
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Needs horizontal speed over 1.5 times the vertical. A leftward fling (negative
            // velocityX) shows the next week and a rightward one the previous week, and either
            // notifies the date listener.
            if (Math.abs(velocityX) > Math.abs(velocityY) * 1.5f) {
                Calendar day = getFirstVisibleDay();
                day.add(Calendar.DAY_OF_MONTH, velocityX < 0 ? 7 : -7);
                scrollToCalendar(day, true);
                return true;
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Searched from the last drawn block, so the block on top of an overlap wins; a hit is
            // consumed even when no listener is set.
            for (int i = eventRects.size() - 1; i >= 0; i--) {
                if (eventRects.get(i).contains(e.getX(), e.getY())) {
                    if (eventClickListener != null) {
                        eventClickListener.onEventClick(rectEvents.get(i), eventRects.get(i));
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Presses on the header, the time column or any event block are ignored, so only free
            // grid time is reported.
            if (e.getY() <= headerHeight || e.getX() <= timeColumnWidth) {
                return;
            }
            for (RectF rect : eventRects) {
                if (rect.contains(e.getX(), e.getY())) {
                    return;
                }
            }
            if (emptyViewLongPressListener != null) {
                emptyViewLongPressListener.onEmptyViewLongPress(timeAt(e.getX(), e.getY()));
            }
        }
    }
}
