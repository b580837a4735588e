/*
 * Draws one week row of a calendar, in which each day cell can show a weather icon in place of its
 * lunar text. It overrides WeekRowView's hooks: the cell size sets the circle radius, and the
 * selection circle, today circle, scheme dot and day number are painted per cell. For each day it
 * asks WeatherHelper for a weather string, then draws either the lunar text or the matching icon.
 * The inherited text paints are shared by all cells, so drawDay resets their colors on every call.
 */
package com.alvonix.calendar.module.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.month.WeekRowView;
import com.alvonix.calendar.module.calendar.weather.WeatherCodes;
import com.alvonix.calendar.module.calendar.weather.WeatherHelper;

public class WeatherWeekView extends WeekRowView {

    private Paint mTextPaint = new Paint();
    private Paint primaryPaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint todayCirclePaint = new Paint();
    private Paint headerPaint = new Paint();
    private Context mContext;
    /**
     * Pixel offset of 7 dp, used with the header font metrics to place the scheme text line.
     */
    private float lineOffset;
    /**
     * Equals 3 dp, and scales the dot position and the scheme text offsets.
     */
    private int mPadding;
    private float dotRadius;
    private int circleRadius;

    private int weekendColor = Color.BLACK;
    /**
     * Baseline for scheme text, fixed once from headerPaint's metrics at its default text size.
     */
    private float lunarY;

    public WeatherWeekView(Context context) {
        super(context);
        mContext = context;
        mTextPaint.setTextSize(dp2px(context, 6));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        primaryPaint.setColor(getContext().getColor(R.color.calendar_primary));
        primaryPaint.setAntiAlias(true);
        primaryPaint.setTextAlign(Paint.Align.CENTER);

        headerPaint.setAntiAlias(true);
        headerPaint.setStyle(Paint.Style.FILL);
        headerPaint.setTextAlign(Paint.Align.CENTER);
        headerPaint.setFakeBoldText(true);
        headerPaint.setColor(Color.WHITE);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);

        todayCirclePaint.setAntiAlias(true);
        todayCirclePaint.setStyle(Paint.Style.FILL);
        todayCirclePaint.setColor(Color.WHITE);
        lineOffset = dp2px(getContext(), 7);
        mPadding = dp2px(getContext(), 3);
        dotRadius = dp2px(context, 2);

        Paint.FontMetrics fontMetrics = headerPaint.getFontMetrics();
        float baseLineY = lineOffset - fontMetrics.descent;
        // lunarY is (lineOffset minus descent) plus half the font's full height plus 1 dp.
        lunarY = baseLineY + (fontMetrics.bottom - fontMetrics.top) / 2f + dp2px(getContext(), 1);
    }

    @Override
    protected void updateItemSize() {
        // Runs when the cell size changes. The festival paint follows the lunar text size, and the
        // circles take half the smaller side: a 100 by 80 cell gives radius 40.
        primaryPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        circleRadius = Math.min(mItemWidth, mItemHeight) / 2;
    }

    @Override
    protected boolean drawSelected(Canvas canvas, MCalendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        canvas.drawCircle(cx, cy, circleRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void drawSchemeDot(Canvas canvas, MCalendar calendar, int x) {
        // The dot is white on a selected day and gray otherwise, placed three paddings above the
        // cell bottom.
        boolean selected = isSelected(calendar);
        if (selected) {
            dotPaint.setColor(Color.WHITE);
        } else {
            dotPaint.setColor(Color.GRAY);
        }
        int cx = x + mItemWidth / 2;
        canvas.drawCircle(cx, mItemHeight - mPadding * 3, dotRadius, dotPaint);
    }

    @Override
    protected void drawDay(Canvas canvas, MCalendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // Lifts the day number by a sixth of the cell height, e.g. 20 px in a 120 px cell.
        int top = -mItemHeight / 6;

        // Today gets a white circle only when it is not selected, since the selection circle
        // already covers it.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, circleRadius, todayCirclePaint);
        }

        if (hasScheme) {
            if (isSelected) {
                mTextPaint.setColor(Color.WHITE);
            } else {
                mTextPaint.setColor(calendar.getSchemeColor());
            }
            // Scheme text sits left of centre: a quarter of the width in, minus one padding, and
            // two paddings below lunarY.
            canvas.drawText(calendar.getScheme(), mItemWidth / 4 + x - mPadding, lunarY + 2 * mPadding, mTextPaint);
        }

        // Colors are reset on every call because these paints are shared by all cells. Without
        // this, a weekend cell's colors would carry into the next day drawn.
        if (calendar.isWeekend() && calendar.isCurrentMonth()) {
            mCurMonthTextPaint.setColor(weekendColor);
            mCurMonthLunarTextPaint.setColor(weekendColor);
            mSchemeTextPaint.setColor(weekendColor);
            mSchemeLunarTextPaint.setColor(weekendColor);
            mOtherMonthTextPaint.setColor(weekendColor);
            mOtherMonthLunarTextPaint.setColor(weekendColor);
        } else {
            mCurMonthTextPaint.setColor(0xFF333333);
            mCurMonthLunarTextPaint.setColor(weekendColor);
            mSchemeTextPaint.setColor(0xFF333333);
            mSchemeLunarTextPaint.setColor(0xFFCFCFCF);
            mOtherMonthTextPaint.setColor(0xFFE1E1E1);
            mOtherMonthLunarTextPaint.setColor(0xFFE1E1E1);
        }

        // An empty result means there is no weather for the date, so the lunar line is drawn;
        // otherwise the icon takes its place.
        String chanceOfRain = WeatherHelper.getWeatherForDate(calendar);
        int mRadius = WeatherHelper.getDayLength();

        // Selected days use the selection paints. Scheme days use the weekend or scheme paint in
        // the current month. Other days prefer today's paint, then the weekend or month paint, and
        // days of another month use the other-month paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, this.mTextBaseLine + top, mSelectTextPaint);
            if (TextUtils.isEmpty(chanceOfRain)) {
                canvas.drawText(calendar.getLunar(), cx, this.mTextBaseLine + mItemHeight / 10, mSelectedLunarTextPaint);

            } else {
                drawWeatherIcon(chanceOfRain, canvas, x, 0, mRadius);

            }
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, this.mTextBaseLine + top, calendar.isCurrentMonth() ? (calendar.isWeekend() ? this.mWeekendTextPaint : this.mSchemeTextPaint) : this.mOtherMonthTextPaint);
            if (TextUtils.isEmpty(chanceOfRain)) {
                canvas.drawText(calendar.getLunar(), cx, this.mTextBaseLine + mItemHeight / 10, getTextPaint(calendar));
            } else {
                drawWeatherIcon(chanceOfRain, canvas, x, 0, mRadius);

            }
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, this.mTextBaseLine + top, calendar.isCurrentDay() ? this.mCurDayTextPaint : (calendar.isCurrentMonth() ? (calendar.isWeekend() ? this.mWeekendTextPaint : this.mCurMonthTextPaint) : this.mOtherMonthTextPaint));
            if (TextUtils.isEmpty(chanceOfRain)) {
                canvas.drawText(calendar.getLunar(), cx, this.mTextBaseLine + mItemHeight / 10, calendar.isCurrentDay() ? this.mCurDayLunarTextPaint : getTextPaint(calendar));

            } else {
                drawWeatherIcon(chanceOfRain, canvas, x, 0, mRadius);

            }
        }
    }

    private void drawWeatherIcon(String chanceOfRain, Canvas canvas, int x, int y, int mRadius) {
        int weatherCode = WeatherCodes.getWeatherCode(chanceOfRain);
        int res = WeatherCodes.getIcon(weatherCode);
        Drawable drawable = mContext.getDrawable(res);
        // The icon is a square 10/27 of the cell height, centred horizontally and starting just
        // below the middle. A height of 108 gives a 40 px icon spanning y 59 to 99.
        int minSize = mItemHeight * 10 / 27;
        int top = y + mItemHeight / 2 + mItemHeight / 19;
        int cg = x + mItemWidth / 2;
        drawable.setBounds(cg - minSize / 2, top, cg + minSize / 2, top + minSize);
        drawable.draw(canvas);
    }

    /**
     * Today's lunar paint takes precedence. In the current month, primaryPaint marks a day with a
     * solar term or festival; otherwise the weekend or month paint applies. Other months use their
     * own paint.
     */
    private Paint getTextPaint(MCalendar calendar) {
        if (calendar.isCurrentDay()) return this.mCurDayLunarTextPaint;
        if (calendar.isCurrentMonth())
            return (TextUtils.isEmpty(calendar.getSolarTerm()) && TextUtils.isEmpty(calendar.getGregorianFestival()) && TextUtils.isEmpty(calendar.getTraditionFestival())) ? (
                    calendar.isWeekend() ? this.mWeekendLunarTextPaint : this.mCurMonthLunarTextPaint) : primaryPaint;
        return this.mOtherMonthLunarTextPaint;
    }

    private static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 7 dp at density 3 gives 21.5, cast to 21.
        return (int) (dp * density + 0.5f);
    }
}
