/*
 * Abstract base for a calendar grid view that keeps a list of MCalendar cells and draws shared
 * decorations: week numbers, event dots and travel icons. The constructor builds default paints.
 * setup(delegate) must run before drawing, because it recolours and resizes those paints from the
 * delegate, sets the item height and derives the text baselines. enter() attaches a
 * SchemaPresenter and requests data for the first-to-last cell range. The presenter's callbacks
 * set flags or schemas on each cell and invalidate. Setting changes arriving over EventBus while
 * attached rebuild either the week-number layout or the text paints.
 */
package com.alvonix.calendar.module.calendar.month;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.ItemInfo;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.base.mvp.schema.SchemaContract;
import com.alvonix.calendar.module.base.mvp.schema.SchemaPresenter;
import com.alvonix.calendar.module.calendar.female.MenstrualCalendar;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.setting.SettingChangeEvent;
import com.alvonix.calendar.util.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseView extends View implements View.OnClickListener, View.OnLongClickListener,
        SchemaContract.SchemaView {

    /**
     * Day text size in dp, converted to pixels with CalendarUtil.dpToPx for the initial paints;
     * setup() replaces it with the delegate's size.
     */
    static final int DEFAULT_TEXT_SIZE = 14;

    CustomCalendarViewDelegate delegate;

    /**
     * Cells shown by this view in display order. The first and last entries give the date range
     * sent to the presenter, and a null or empty list makes every schema callback return without
     * redrawing.
     */
    List<MCalendar> calendars;

    CalendarLayout calendarLayout;

    protected Paint.FontMetrics weekFontMetrics;

    protected Paint dayPaint = new Paint();

    protected Paint dayAltPaint = new Paint();

    protected Paint lunarPaint = new Paint();

    protected Paint almanacPaint = new Paint();

    protected Paint schemePaint = new Paint();

    protected Paint constellationPaint = new Paint();

    protected Paint circlePaint = new Paint();

    protected Paint ringPaint = new Paint();

    protected Paint selectedPaint = new Paint();

    protected Paint selectedAltPaint = new Paint();

    protected Paint holidayPaint = new Paint();

    protected Paint holidayLunarPaint = new Paint();

    protected Paint weekendPaint = new Paint();

    protected Paint femalePaint = new Paint();

    /**
     * Row height in pixels; set only through setItemHeight, so textBaseline and the delegate stay
     * in step.
     */
    protected int mItemHeight;

    protected int mPadding;

    /**
     * Baseline of day text within a row, from dayPaint's metrics; it also anchors the travel
     * icon's top.
     */
    protected float textBaseline;

    /**
     * Left offset where the first day column starts; zero unless the week-number column is shown.
     */
    protected int mStartX;

    /**
     * Display size in pixels, used to scale travel icons to the screen.
     */
    protected int screenWidth;

    protected int screenHeight;

    protected int weekNumPadding;

    protected int weekNumMargin;

    protected int cellWidth;

    /**
     * Touch coordinates of the latest down or up event.
     */
    float mX, mY;

    /**
     * Cleared once a gesture drifts more than 50 px vertically from its down point; reset on each
     * new down.
     */
    boolean clickable = true;

    /**
     * Index in calendars of the selected cell; -1 when none is selected.
     */
    int selectedIndex = -1;

    protected Paint weekNumPaint;

    /**
     * First day of the week from AccountSettings, passed to CalendarUtil.getWeekNumber.
     */
    protected int weekStart;

    protected int dotRadius;
    protected Paint dotPaint;
    protected int weekNumOffset;
    protected boolean showWeekNum = false;

    /**
     * Paints and sizes of the cell-drawing subclasses (month and week-row views), set from the
     * delegate in setup().
     */
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mCurDayLunarTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSelectedLunarTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSchemeLunarTextPaint = new Paint();
    protected Paint mWeekendTextPaint = new Paint();
    protected Paint mWeekendLunarTextPaint = new Paint();
    protected Paint mLightTextPaint = new Paint();
    protected Paint mTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mMarkPaint = new Paint();
    protected int mItemWidth;
    protected float mTextBaseLine;
    protected int mSchemeRadius;
    protected int mMarkRadius;
    protected int mDotRadius;
    /**
     * Posted through the view's handler to redraw when an upcoming trip starts. It is removed
     * before each repost and on detach, so only one is pending at a time.
     */
    private Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public BaseView(Context context) {
        this(context, null);
    }

    /**
     * Paints get their defaults before the presenter exists. initPaints reads AccountSettings for
     * bold text and registers this view as its own click and long-click listener.
     */
    public BaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
        presenter = new SchemaPresenter();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Extra downward shift applied to travel icons.
        iconOffset = getResources().getDimensionPixelOffset(R.dimen.size_dimen_2);
    }

    private int iconOffset;

    /**
     * Colours and sizes given here are only defaults; setup() overwrites most of them from the
     * delegate. Lunar-sized paints get no text size until then.
     */
    private void initPaints(Context context) {
        boolean isBoldText = isBoldText();
        dayPaint.setAntiAlias(true);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setColor(0xff111111);
        dayPaint.setFakeBoldText(isBoldText);
        dayPaint.setTextSize(CalendarUtil.dpToPx(context, DEFAULT_TEXT_SIZE));
        dayAltPaint.setAntiAlias(true);
        dayAltPaint.setTextAlign(Paint.Align.CENTER);
        dayAltPaint.setColor(0xffe1e1e1);
        dayAltPaint.setFakeBoldText(isBoldText);
        dayAltPaint.setTextSize(CalendarUtil.dpToPx(context, DEFAULT_TEXT_SIZE));

        lunarPaint.setAntiAlias(true);
        lunarPaint.setTextAlign(Paint.Align.CENTER);

        almanacPaint.setAntiAlias(true);
        almanacPaint.setTextAlign(Paint.Align.CENTER);

        schemePaint.setAntiAlias(true);
        schemePaint.setTextAlign(Paint.Align.CENTER);

        constellationPaint.setAntiAlias(true);
        constellationPaint.setTextAlign(Paint.Align.CENTER);

        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(0xffed5353);
        selectedPaint.setFakeBoldText(isBoldText);
        selectedPaint.setTextSize(CalendarUtil.dpToPx(context, DEFAULT_TEXT_SIZE));


        selectedAltPaint.setAntiAlias(true);
        selectedAltPaint.setStyle(Paint.Style.FILL);
        selectedAltPaint.setTextAlign(Paint.Align.CENTER);
        selectedAltPaint.setColor(0xffed5353);
        selectedAltPaint.setFakeBoldText(isBoldText);
        selectedAltPaint.setTextSize(CalendarUtil.dpToPx(context, DEFAULT_TEXT_SIZE));

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeWidth(2);
        circlePaint.setColor(0xffefefef);

        holidayPaint.setAntiAlias(true);
        holidayPaint.setTextAlign(Paint.Align.CENTER);
        holidayPaint.setColor(0xffff0000);
        holidayPaint.setFakeBoldText(isBoldText);
        holidayPaint.setTextSize(CalendarUtil.dpToPx(context, DEFAULT_TEXT_SIZE));

        holidayLunarPaint.setAntiAlias(true);
        holidayLunarPaint.setTextAlign(Paint.Align.CENTER);
        holidayLunarPaint.setColor(0xffff0000);
        holidayLunarPaint.setFakeBoldText(isBoldText);
        holidayLunarPaint.setTextSize(CalendarUtil.dpToPx(context, DEFAULT_TEXT_SIZE));

        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStrokeWidth(2);
        weekendPaint.setAntiAlias(true);
        weekendPaint.setTextAlign(Paint.Align.CENTER);
        weekendPaint.setColor(getResources().getColor(R.color.text_color_week_67));
        weekendPaint.setFakeBoldText(isBoldText);
        weekendPaint.setTextSize(CalendarUtil.dpToPx(context, DEFAULT_TEXT_SIZE));

        femalePaint.setAntiAlias(true);
        femalePaint.setTextAlign(Paint.Align.CENTER);
        femalePaint.setColor(getResources().getColor(R.color.text_color_week_67));

        weekNumPaint = new Paint();
        weekNumPaint.setTextAlign(Paint.Align.CENTER);
        weekNumPaint.setTextSize(getResources().getDimension(R.dimen.week_text_size));
        weekNumPaint.setColor(0xffc6c7cb);
        weekNumPaint.setTypeface(Typeface.create("sans-serif-normal ", Typeface.NORMAL));
        weekNumPaint.setAntiAlias(true);
        // Week-number font metrics are read once here and drawWeekNum centres its text with them,
        // so changing weekNumPaint's size later would need a fresh read.
        weekFontMetrics = weekNumPaint.getFontMetrics();
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    abstract void setupData();

    /**
     * Order matters: the delegate is stored first because setItemHeight writes back to it, and
     * setupCellPaints runs last because it reads mItemHeight and weekendPaint's colour. Day-sized
     * paints use getDayTextSize, which subclasses may override; lunar, almanac, scheme,
     * constellation and female paints share the lunar size.
     */
    public void setup(CustomCalendarViewDelegate delegate) {
        this.delegate = delegate;
        holidayPaint.setColor(delegate.getHolidayTextColor());
        holidayLunarPaint.setColor(delegate.getHolidayLunarTextColor());
        dayPaint.setColor(delegate.getDayTextColor());
        dayAltPaint.setColor(delegate.getDayAltTextColor());
        lunarPaint.setColor(delegate.getLunarTextColor());
        almanacPaint.setColor(delegate.getAlmanacTextColor());
        selectedAltPaint.setColor(delegate.getSelectedAltTextColor());
        schemePaint.setColor(delegate.getSchemeTextColor());
        constellationPaint.setColor(delegate.getConstellationTextColor());
        circlePaint.setColor(delegate.getCircleColor());
        selectedPaint.setColor(delegate.getSelectedTextColor());
        dayPaint.setTextSize(getDayTextSize());
        dayAltPaint.setTextSize(getDayTextSize());
        holidayPaint.setTextSize(getDayTextSize());
        selectedPaint.setTextSize(getDayTextSize());
        selectedAltPaint.setTextSize(getDayTextSize());
        weekendPaint.setTextSize(getDayTextSize());
        lunarPaint.setTextSize(delegate.getLunarTextSize());
        almanacPaint.setTextSize(delegate.getLunarTextSize());
        holidayLunarPaint.setTextSize(delegate.getLunarTextSize());
        schemePaint.setTextSize(delegate.getLunarTextSize());
        constellationPaint.setTextSize(delegate.getLunarTextSize());
        femalePaint.setTextSize(delegate.getLunarTextSize());

        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(delegate.getRingColor());

        setItemHeight(this.delegate.getItemHeight());
        showWeekNum = isWeekNumEnabled();
        weekStart = AccountSettings.getWeekStart();
        // mPadding is 3 dp and dotRadius 2 dp; drawDot places the dot 2 × mPadding, that is 6 dp,
        // below the cell's top y.
        mPadding = CalendarUtil.dpToPx(getContext(), 3);
        dotRadius = CalendarUtil.dpToPx(getContext(), 2);
        weekNumPadding = (int) getResources().getDimension(R.dimen.size_dimen_8);
        weekNumMargin = getResources().getDimensionPixelOffset(R.dimen.week_num_margin);
        setupCellPaints();
    }

    /**
     * Day text in the day size, lunar text in the lunar size; other-month days in the alternate
     * colour, today and the selection in the selected colours.
     */
    private void setupCellPaints() {
        initTextPaint(mCurMonthTextPaint, delegate.getDayTextColor(), getDayTextSize());
        initTextPaint(mCurMonthLunarTextPaint, delegate.getLunarTextColor(), delegate.getLunarTextSize());
        initTextPaint(mOtherMonthTextPaint, delegate.getDayAltTextColor(), getDayTextSize());
        initTextPaint(mOtherMonthLunarTextPaint, delegate.getDayAltTextColor(), delegate.getLunarTextSize());
        initTextPaint(mCurDayTextPaint, delegate.getSelectedTextColor(), getDayTextSize());
        initTextPaint(mCurDayLunarTextPaint, delegate.getSelectedTextColor(), delegate.getLunarTextSize());
        initTextPaint(mSelectTextPaint, delegate.getSelectedAltTextColor(), getDayTextSize());
        initTextPaint(mSelectedLunarTextPaint, delegate.getSelectedAltTextColor(), delegate.getLunarTextSize());
        initTextPaint(mSchemeTextPaint, delegate.getSchemeTextColor(), getDayTextSize());
        initTextPaint(mSchemeLunarTextPaint, delegate.getSchemeTextColor(), delegate.getLunarTextSize());
        // Weekend paints take weekendPaint's colour, which comes from a resource rather than from
        // the delegate.
        initTextPaint(mWeekendTextPaint, weekendPaint.getColor(), getDayTextSize());
        initTextPaint(mWeekendLunarTextPaint, weekendPaint.getColor(), delegate.getLunarTextSize());
        initTextPaint(mLightTextPaint, delegate.getDayAltTextColor(), delegate.getLunarTextSize());
        initTextPaint(mTextPaint, delegate.getSchemeTextColor(), delegate.getLunarTextSize());
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(delegate.getCircleColor());
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(delegate.getRingColor());
        mMarkPaint.setAntiAlias(true);
        mMarkPaint.setStyle(Paint.Style.FILL);
        mMarkPaint.setColor(0xffb3b3b3);
        // Scheme and mark radii are half the delegate's mark size, so a size of 10 gives radius 5
        // and an odd size rounds down.
        mSchemeRadius = delegate.getSchemeMarkSize() / 2;
        mMarkRadius = delegate.getSchemeMarkSize() / 2;
        mDotRadius = dotRadius;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        // Same centring as updateTextBaseline but with mCurMonthTextPaint's metrics. Since
        // setItemHeight runs before this in setup(), mItemHeight is current.
        mTextBaseLine = mItemHeight / 2 - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    /**
     * The bold state is read from AccountSettings on each call, so rebuilding paints after a
     * font-size change picks up the new bold flag.
     */
    private void initTextPaint(Paint paint, int color, float size) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setFakeBoldText(isBoldText());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch gestures are refused outright, returning false without passing the event to
        // View's click handling.
        if (event.getPointerCount() > 1) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mX = event.getX();
                mY = event.getY();
                clickable = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (clickable) {
                    // Once false, the flag stays false until the next down, so a 60 px drag that
                    // returns near its start still counts as moved.
                    clickable = Math.abs(event.getY() - mY) <= 50;
                }
                break;
            case MotionEvent.ACTION_UP:
                mX = event.getX();
                mY = event.getY();
                break;
        }
        // Passing each single-pointer event on keeps View's own click and long-click detection,
        // which call back into this class's listeners.
        return super.onTouchEvent(event);
    }

    protected void onResetState() {
    }

    /**
     * Updates the local baseline before pushing the height to the delegate, which must already be
     * set.
     */
    protected void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
        updateTextBaseline();
        delegate.setItemHeight(itemHeight);
    }

    /** Centres the day text in a cell of mItemHeight by dayPaint's current metrics. */
    private void updateTextBaseline() {
        Paint.FontMetrics metrics = dayPaint.getFontMetrics();
        // Integer halving happens first: a height of 120 with descent 8, top −30 and bottom 9
        // gives 60 − 8 = 52, then 52 + 39 / 2 = 71.5.
        float top = mItemHeight / 2 - metrics.descent;
        textBaseline = top + (metrics.bottom - metrics.top) / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayoutMetrics();
    }

    /**
     * With week numbers shown, margins and padding on both sides come out of the width before
     * dividing by seven. Width 1080, margin 20 and padding 16 give cellWidth (1080 − 40 − 32) / 7
     * = 144 and mStartX 20 × 3 / 2 + 32 = 62. Without week numbers, cellWidth is 1080 / 7 = 154,
     * leaving 2 px spare.
     */
    protected void updateLayoutMetrics() {
        if (showWeekNum) {
            cellWidth = (getWidth() - weekNumMargin * 2 - weekNumPadding * 2) / 7;
            mStartX = weekNumMargin * 3 / 2 + 2 * weekNumPadding;
            weekNumOffset = weekNumMargin;
        } else {
            cellWidth = getWidth() / 7;
            mStartX = 0;
            weekNumOffset = 0;
        }

        invalidate();
    }

    /**
     * 是否选中
     *
     * @param calendar calendar
     * @return 是否选择
     */
    protected boolean isSelected(MCalendar calendar) {
        // The match is by position: indexOf finds the first element equal to the argument, so with
        // equal duplicates only the first one's index is compared.
        return calendars != null && calendars.indexOf(calendar) == selectedIndex;
    }

    @Override
    public void markEvents(ArrayList<String> dateBriefs) {
        if (calendars == null || calendars.isEmpty()) {
            return;
        }
        for (MCalendar calendar : calendars) {
            // The key is the year followed by padTwo of month and day, and must match the strings
            // the presenter reports. A null list clears every cell's event flag.
            String dateKey = calendar.getYear() + DateFormatter.padTwo(calendar.getMonth()) + DateFormatter.padTwo(calendar.getDay());
            calendar.setHasEvent(dateBriefs != null && dateBriefs.contains(dateKey));
        }
        invalidate();
    }

    /**
     * Here y is a row index, not a pixel offset. The circle's centre sits at y × mItemHeight plus
     * half a row vertically and at x + weekNumPadding horizontally, with radius weekNumPadding.
     */
    protected void drawWeekNum(Canvas canvas, MCalendar calendar, int x, int y) {
        if (!showWeekNum) {
            return;
        }
        int weekNum = CalendarUtil.getWeekNumber(calendar.getYear(), calendar.getMonth(), calendar.getDay(), weekStart);
        int layoutx = x;

        int dotx = layoutx;
        int doty = y * mItemHeight + mItemHeight / 2;

        weekNumPaint.setStrokeWidth(1);
        // The outline is stroked, then the style goes back to fill so the number's glyphs are
        // solid.
        weekNumPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(weekNumPadding + dotx, doty, weekNumPadding, weekNumPaint);
        weekNumPaint.setStyle(Paint.Style.FILL);

        // Subtracting the mean of bottom and top centres the glyphs on doty: bottom 8 and top −30
        // average −11, so the baseline lands 11 px below the centre.
        float baseLine = doty - (weekFontMetrics.bottom + weekFontMetrics.top) / 2;
        canvas.drawText(String.valueOf(weekNum), weekNumPadding + dotx, baseLine, weekNumPaint);
    }

    /**
     * Unlike in drawWeekNum, y here is the pixel offset of the cell's top. A selected cell gets a
     * white dot, others a fixed colour.
     */
    protected void drawDot(Canvas canvas, MCalendar calendar, int x, int y) {
        if (isSelected(calendar)) {
            dotPaint.setColor(Color.WHITE);
        } else {
            dotPaint.setColor(0xffb3b3b3);
        }
        int dotx = x + cellWidth / 2;
        int doty = y + mPadding * 2;
        canvas.drawCircle(dotx, doty, dotRadius, dotPaint);
    }

    /**
     * Draws nothing when the cell has no travel events or when the chosen event's type is not 2, 3
     * or 4. Each of those types picks a drawable, coloured or grey per the colored flag, and a
     * width scaled from a 1440-wide screen.
     */
    protected void drawTravelIcon(Canvas canvas, MCalendar calendar, int x, int y, boolean colored) {
        ArrayList<Event> events = calendar.getTravelEvents();
        if (events == null || events.isEmpty()) {
            return;
        }
        int resId;
        int drawableWidth;
        int drawableHeight;
        int size = events.size();
        // With one event it is both the fallback and the default. With several, the last one is
        // the default unless the loop below finds a trip that has not started.
        Event fallback = size == 1 ? events.get(0) : null;
        Event event = events.get(size - 1);
        // Show the first trip that has not started yet; otherwise the single or the last trip
        Event upcoming = fallback;
        for (Event e : events) {
            // A trip whose start time has passed is skipped; the first one whose start is still
            // ahead is chosen.
            long delay = e.getStartTime().getTime() - System.currentTimeMillis();
            if (delay < 0) {
                continue;
            }
            // No redraw is scheduled when the chosen trip is the last one, since the last is
            // already the default once every trip has started.
            if (e.getId() != event.getId()) {
                // redraw once this trip has started
                getHandler().removeCallbacks(invalidateTask);
                getHandler().postDelayed(invalidateTask, delay);
            }
            upcoming = e;
            break;
        }
        if (upcoming != null) {
            event = upcoming;
        }
        if (event.getSmsType() == 2) {
            resId = colored ? R.drawable.flight_icon : R.drawable.flight_grey_icon;
            // Sizes scale with the screen: on a 1080 × 1920 display the width is 1080 × 158 / 1440
            // = 118 after integer division, and the height 1920 × 52 / 2560 = 39.
            drawableWidth = screenWidth * 158 / 1440;
            drawableHeight = screenHeight * 52 / 2560;
        } else if (event.getSmsType() == 3) {
            resId = colored ? R.drawable.train_icon : R.drawable.train_grey_icon;
            drawableWidth = screenWidth * 156 / 1440;
            drawableHeight = screenHeight * 52 / 2560;
        } else if (event.getSmsType() == 4) {
            resId = colored ? R.drawable.bus_icon : R.drawable.bus_grey_icon;
            drawableWidth = screenWidth * 102 / 1440;
            drawableHeight = screenHeight * 52 / 2560;
        } else {
            return;
        }
        // The top starts a sixth of a row above the text baseline: with y 0, row 120 and baseline
        // 71.5 it is (int)(0 − 20 + 71.5) = 51, plus iconOffset.
        int top = (int) (y - mItemHeight / 6 + textBaseline) + iconOffset;
        int centerX = x + cellWidth / 2;
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(centerX - drawableWidth / 2, top,
                centerX + drawableWidth / 2, top + drawableHeight);
        drawable.draw(canvas);
    }

    @Override
    public void setTravelEvents(ArrayList<Event> events) {
        if (calendars == null || calendars.isEmpty()) {
            return;
        }
        for (MCalendar calendar : calendars) {
            // Only the cell flagged as the current day keeps the events; every other cell is set
            // to null.
            calendar.setTravelEvent(calendar.isCurrentDay() ? events : null);
        }
        invalidate();
    }

    protected int getDayTextSize() {
        return delegate.getDayTextSize();
    }

    protected boolean isWeekNumEnabled() {
        return AccountSettings.isShowWeekNum();
    }

    protected boolean isBoldText() {
        // Bold day text is used only when the month font-size setting equals 16.
        return AccountSettings.getMonthFontSize() == 16;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment, so onSettingChangeEvent is delivered only
        // while the view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        // Cancels any redraw posted by drawTravelIcon before the view leaves the window.
        getHandler().removeCallbacks(invalidateTask);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onSettingChangeEvent(SettingChangeEvent event) {
        // Only these two setting names are handled; other events are ignored.
        if ("show_week_num".equals(event.name)) {
            showWeekNum = isWeekNumEnabled();
            updateLayoutMetrics();
        } else if ("month_font_size".equals(event.name)) {
            // The delegate's day size is replaced first because getDayTextSize reads it back for
            // every paint below. Lunar sizes stay as they were, and the baselines and cell paints
            // are rebuilt afterwards from the new metrics.
            delegate.setDayTextSize(getMonthFontSize());
            holidayPaint.setTextSize(getDayTextSize());
            dayPaint.setTextSize(getDayTextSize());
            dayAltPaint.setTextSize(getDayTextSize());
            weekendPaint.setTextSize(getDayTextSize());
            selectedAltPaint.setTextSize(getDayTextSize());
            selectedPaint.setTextSize(getDayTextSize());
            boolean bold = isBoldText();
            holidayPaint.setFakeBoldText(bold);
            weekendPaint.setFakeBoldText(bold);
            dayPaint.setFakeBoldText(bold);
            dayAltPaint.setFakeBoldText(bold);
            selectedAltPaint.setFakeBoldText(bold);
            selectedPaint.setFakeBoldText(bold);
            holidayLunarPaint.setFakeBoldText(bold);
            updateTextBaseline();
            setupCellPaints();
            invalidate();
        }
    }

    protected int getMonthFontSize() {
        // The setting is stored in dp and returned in pixels.
        return CalendarUtil.dpToPx(getContext(), AccountSettings.getMonthFontSize());
    }

    /**
     * 进入界面
     */
    public void enter() {
        // Attaching and preparing happen before the empty-list check, so the presenter is attached
        // even when nothing is loaded.
        presenter.attach(this);
        presenter.prepare();
        if (calendars == null || calendars.isEmpty()) {
            return;
        }
        ArrayList<Calendar> list = new ArrayList<>();
        for (MCalendar calendar : calendars) {
            // MCalendar months are passed minus one, so toCalendar receives a zero-based month
            // index, as java.util.Calendar uses.
            list.add(CalendarUtil.toCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay()));
        }
        presenter.loadEvents(list);
        // Lunar data is prepared unless a subclass overrides shouldPrepareLunar. Almanac, holiday
        // and month-info loads happen only where a subclass returns true from its hook, since
        // those hooks default to false.
        if (shouldPrepareLunar()) {
            presenter.prepareLunar();
        }
        String startDate = calendars.get(0).getDateBrief();
        String endDate = calendars.get(calendars.size() - 1).getDateBrief();
        if (shouldLoadAlmanac()) {
            presenter.loadAlmanac(startDate, endDate, delegate.getAlmanacFilter());
        }
        if (shouldLoadHolidays()) {
            presenter.loadHolidays(startDate, endDate);
        }
        // Month info uses the delegate's current calendar rather than the cell range.
        MCalendar currentCalendar = delegate.currentCalendar;
        if (shouldLoadMonthInfo()) {
            presenter.loadMonthInfo(currentCalendar.getYear(), currentCalendar.getMonth());
        }
    }

    /**
     * 退出界面
     */
    public void exit() {
        presenter.detach();
    }

    /**
     * 销毁界面
     */
    public void destroy() {
        presenter.destroy();
    }

    SchemaContract.Presenter presenter;

    protected boolean shouldPrepareLunar() {
        return true;
    }

    /**
     * Re-attaches the presenter if exit() detached it, then reloads only the almanac for the
     * first-to-last cell range, regardless of shouldLoadAlmanac. Expects calendars to be
     * non-empty.
     */
    public void refreshData() {
        if (!presenter.isAttached()) {
            presenter.attach(this);
            presenter.prepare();
        }
        String startDate = calendars.get(0).getDateBrief();
        String endDate = calendars.get(calendars.size() - 1).getDateBrief();
        presenter.loadAlmanac(startDate, endDate, delegate.getAlmanacFilter());
    }

    @Override
    public void setAlmanacSchemas(ArrayList<String> days) {
        if (calendars == null || calendars.isEmpty()) {
            return;
        }
        for (MCalendar calendar : calendars) {
            // A cell is marked when its date brief is in the list; a null list clears all marks.
            calendar.setAlmanacSchema(days != null && days.contains(calendar.getDateBrief()));
        }
        invalidate();
    }

    protected boolean shouldLoadAlmanac() {
        return false;
    }

    @Override
    public void setConstellationSchemas(HashMap<String, ItemInfo> schemas) {
        if (calendars == null || calendars.isEmpty()) {
            return;
        }
        for (MCalendar calendar : calendars) {
            // Each cell takes the map's entry for its date brief, or null when the map has none.
            calendar.setConstellationSchema(schemas.get(calendar.getDateBrief()));
        }
        invalidate();
    }

    @Override
    public void setFemaleSchemas(HashMap<String, ItemInfo> schemas) {
        if (calendars == null || calendars.isEmpty()) {
            return;
        }
        for (MCalendar calendar : calendars) {
            // Cells passing isOnOrAfterPregnancy for their date take the map's entry, or a
            // placeholder ItemInfo with code 7 when there is none. All other cells get a
            // placeholder with code 8, so each cell ends with a non-null schema.
            if (MenstrualCalendar.isOnOrAfterPregnancy(calendar.getDateLong())) {
                ItemInfo item = schemas.get(calendar.getDateBrief());
                if (item != null) {
                    calendar.setFemaleSchema(item);
                } else {
                    calendar.setFemaleSchema(new ItemInfo("", 7));
                }
            } else {
                calendar.setFemaleSchema(new ItemInfo("", 8));
            }
        }
        invalidate();
    }

    protected boolean shouldLoadMonthInfo() {
        return false;
    }

    /**
     * Same re-attach step as refreshData, then reloads holidays for the cell range without
     * consulting shouldLoadHolidays; calendars must be non-empty.
     */
    public void refreshHolidays() {
        if (!presenter.isAttached()) {
            presenter.attach(this);
            presenter.prepare();
        }
        String startDate = calendars.get(0).getDateBrief();
        String endDate = calendars.get(calendars.size() - 1).getDateBrief();
        presenter.loadHolidays(startDate, endDate);
    }

    protected boolean shouldLoadHolidays() {
        return false;
    }

    /**
     * Unlike the other refresh methods, this one still checks shouldLoadMonthInfo, so on the base
     * class it only re-attaches the presenter.
     */
    public void refreshMonthInfo() {
        if (!presenter.isAttached()) {
            presenter.attach(this);
            presenter.prepare();
        }
        MCalendar currentCalendar = delegate.currentCalendar;
        if (shouldLoadMonthInfo()) {
            presenter.loadMonthInfo(currentCalendar.getYear(), currentCalendar.getMonth());
        }
    }

    public CustomCalendarViewDelegate getmDelegate() {
        return delegate;
    }

    abstract void update();

}
