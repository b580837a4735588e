/*
 * Draws each day cell of a month grid with a weather icon in place of the lunar text when weather
 * exists for the date. updateItemSize sets the circle radius from the cell size, and the draw
 * callbacks use it for the selected fill and the today ring. onDrawText places the day number
 * above center, then either the lunar text or an icon below it, choosing paints by selected,
 * scheme, today and month. onDrawScheme adds a dot near the bottom of marked cells. Sizes are
 * converted from dp once, in the constructor.
 */
package com.alvonix.calendar.module.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.month.MonthView;
import com.alvonix.calendar.module.calendar.weather.WeatherCodes;
import com.alvonix.calendar.module.calendar.weather.WeatherHelper;

public class WeatherMonthView extends MonthView {
    private static final String TAG = "CustomMonthView";

    /**
     * Paints the short scheme label in the upper-left area of a cell.
     */
    private Paint mTextPaint = new Paint();
    private Paint weatherPaint = new Paint();
    private Paint dotPaint = new Paint(); // 画点
    private Paint todayCirclePaint = new Paint(); //今天日期背景色
    private Paint festivalPaint = new Paint();
    private Paint titlePaint = new Paint();

    /**
     * Padding of 3dp. The scheme label and the bottom dot are positioned in multiples of it.
     */
    private int mPadding;
    private float dotRadius; //圆点半径
    private float baseOffset;
    /**
     * Vertical offset of the scheme label inside a cell, derived from the title paint's font
     * metrics.
     */
    private float lunarBaseline;

    public WeatherMonthView(Context context) {
        super(context);
        mContext = context;

        mTextPaint.setTextSize(dpToPx(context, 6));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        weatherPaint.setColor(getContext().getColor(R.color.weather_main_color));
        weatherPaint.setAntiAlias(true);
        weatherPaint.setTextAlign(Paint.Align.CENTER);

        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setFakeBoldText(true);
        titlePaint.setColor(Color.WHITE);

        todayCirclePaint.setAntiAlias(true);
        todayCirclePaint.setStyle(Paint.Style.FILL);
        todayCirclePaint.setColor(Color.WHITE);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);

        baseOffset = dpToPx(getContext(), 7);
        mPadding = dpToPx(getContext(), 3);

        dotRadius = dpToPx(context, 2);
        Paint.FontMetrics baseLineMetrics = titlePaint.getFontMetrics();
        float baseLineY = baseOffset - baseLineMetrics.descent;
        // Half the full font height plus 1dp is added below baseOffset minus the descent, giving a
        // baseline just under the top offset.
        lunarBaseline = baseLineY + (baseLineMetrics.bottom - baseLineMetrics.top) / 2 + dpToPx(getContext(), 1);

        festivalPaint.setAntiAlias(true);
        festivalPaint.setColor(getContext().getColor(R.color.spring_festival_color));
        festivalPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void updateItemSize() {
        weatherPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        festivalPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Uses half the smaller cell side so the circle fits. For example, 120x90 gives 45.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 2;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, MCalendar calendar,
                        int x, int y, boolean hasScheme) {
        // Returning true tells the caller the selection was drawn.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, circleRadius, mSelectedPaint);
        return true;
    }

    private int defaultTextColor = Color.BLACK;
    private int weatherIconSize;
    /**
     * Set only in updateItemSize. It stays 0 until that runs.
     */
    private int circleRadius;

    @Override
    protected void onDrawScheme(Canvas canvas, MCalendar calendar,
                     int x, int y) {

        // White keeps the dot visible on the selected fill. Unselected cells get a gray dot.
        if (isSelected(calendar)) {
            dotPaint.setColor(Color.WHITE);
        } else {
            dotPaint.setColor(Color.GRAY);
        }
        // The dot sits three paddings above the cell bottom. With a 3dp padding at density 2, it
        // is 18px up.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 3, dotRadius, dotPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, MCalendar calendar,
                     int x, int y, boolean hasScheme, boolean isSelected) {

        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        // Shifting top up by a sixth of the height moves the day number above center to leave room
        // below.
        int top = y - mItemHeight / 6;
        // The today ring is skipped when today is selected, because the selected circle already
        // covers it.
        if (calendar.isCurrentDay() && !isSelected) {
            //大圆圈
            canvas.drawCircle(cx, cy, circleRadius, todayCirclePaint);
        }
        if (hasScheme) {
            if (isSelected) {
                mTextPaint.setColor(Color.WHITE);
            } else {
                mTextPaint.setColor(calendar.getSchemeColor());
            }
            canvas.drawText(calendar.getScheme(), x + mItemWidth / 4 - mPadding, y + mPadding * 2 + lunarBaseline, mTextPaint);
        }
        // Base paints are reset on every cell, so colors from an earlier cell never carry over.
        mCurMonthTextPaint.setColor(0xff333333);
        mCurMonthLunarTextPaint.setColor(defaultTextColor);
        mSchemeTextPaint.setColor(0xff333333);
        mLightTextPaint.setColor(0xffcfcfcf);
        mOtherMonthTextPaint.setColor(0xffe1e1e1);
        mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);

        // A non-empty weather string replaces the lunar line with an icon in each of the three
        // branches.
        String weather = WeatherHelper.getWeatherForDate(calendar);
        int dayLength = WeatherHelper.getDayLength();
        if (isSelected) {
            //被点击的日子
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, mSelectTextPaint);
            if (TextUtils.isEmpty(weather)) {
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, mSelectedLunarTextPaint);
            } else {
                drawWeatherIcon(weather, canvas, x, y, dayLength);
            }
        } else if (hasScheme) {
            //标记的日子上
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, calendar.isCurrentMonth() ? mSchemeTextPaint :
                    mOtherMonthTextPaint);
            if (TextUtils.isEmpty(weather)) {
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, getDayTextPaint(calendar, false));
            } else {
                drawWeatherIcon(weather, canvas, x, y, dayLength);
            }
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            if (TextUtils.isEmpty(weather)) {
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10, getDayTextPaint(calendar, false));
            } else {
                drawWeatherIcon(weather, canvas, x, y, dayLength);
            }
        }
    }

    /**
     * Unless setWeatherIconSize gave a size, the icon size is fixed on first use at 10/27 of the
     * cell height. For example, 135px gives 50px.
     */
    private void drawWeatherIcon(String weather, Canvas canvas, int x, int y, int dayLength) {
        if (weatherIconSize == 0) {
            weatherIconSize = mItemHeight * 10 / 27;
        }
        int code = WeatherCodes.getWeatherCode(weather);
        int drawableID = WeatherCodes.getIcon(code);
        Drawable icon = mContext.getDrawable(drawableID);
        int size = weatherIconSize;
        // The icon top sits 1/19 of the height below the cell center, and the icon is centered
        // horizontally.
        int top = y + mItemHeight / 2 + mItemHeight / 19;
        int cx = x + mItemWidth / 2;
        icon.setBounds(cx - size / 2, top, cx + size / 2, top + size);
        icon.draw(canvas);
    }

    private Context mContext;

    /**
     * Today uses the current-day lunar paint. A current-month day with a solar term or any
     * festival uses weatherPaint. Other current-month days use the plain lunar paint, and days
     * outside the month use the other-month paint.
     */
    private Paint getDayTextPaint(MCalendar calendar, boolean isSelected) {
        return (calendar.isCurrentDay() ? mCurDayLunarTextPaint : // 当天
                calendar.isCurrentMonth() ? // 本月
                        (TextUtils.isEmpty(calendar.getSolarTerm()) && TextUtils.isEmpty(calendar.getGregorianFestival()) && TextUtils.isEmpty(calendar.getTraditionFestival()) ?
                                (isSelected ? mSchemeLunarTextPaint : mCurMonthLunarTextPaint) : weatherPaint) :
                        mOtherMonthLunarTextPaint);
    }

    private Paint getLunarTextPaint(MCalendar calendar, boolean isSelected) {
        return (isSelected ? mSelectedLunarTextPaint : //选中
                calendar.isCurrentMonth() ? // 本月
                        festivalPaint : mOtherMonthLunarTextPaint);
    }

    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 6dp at density
        // 2.75 gives 16.5 + 0.5, which becomes 17.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * A non-zero value set here stops drawWeatherIcon from computing its own size.
     */
    public void setWeatherIconSize(int weatherIconSize) {
        this.weatherIconSize = weatherIconSize;
    }

    @Override
    protected int getMonthFontSize() {
        // Month titles are drawn at 22dp, converted through CalendarUtil.
        return CalendarUtil.dpToPx(getContext(), 22);
    }

    public void setShowWeekNum(boolean showWeek) {
        this.showWeekNum = showWeek;
    }

    @Override
    protected boolean isWeekNumEnabled() {
        // Week numbers stay off for this view whatever setShowWeekNum stored.
        return false;
    }
}
