/*
 * Draws the day cells of an almanac-style month grid on top of the layout and paints MonthView
 * provides. onDrawText paints each cell's background first: a tint for almanac-schema days,
 * fainter outside the current month, and a grey fill for today when it is not selected. It then
 * draws the coloured scheme text, the day number and the lunar line, with paints chosen by state.
 * onDrawSelected adds a rounded rectangle, filled for today and outlined otherwise. onDrawScheme
 * draws a dot and drawMark a circle. updateLayoutMetrics recomputes the vertical inset from the
 * cell size, overriding the 5dp set in the constructor.
 */
package com.alvonix.calendar.module.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.month.MonthView;

public class CustomAlmanacMonthView extends MonthView {

    private final static String TAG = "CustomMonthView";

    private Paint mTextPaint = new Paint();
    private Paint normalTextPaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint markPaint = new Paint();
    private Paint titlePaint = new Paint();
    private int defaultTextColor = Color.BLACK;
    /**
     * Given to weekendPaint in the constructor, so weekend day numbers use this colour.
     */
    private int todayColor = 0xffffad02;


    private Paint todayFillPaint = new Paint();
    private Paint schemaPaint = new Paint();
    private Paint otherMonthSchemaPaint = new Paint();

    private int circleRadius;
    private int mPadding;
    /**
     * Offsets the scheme text to the right of centre and feeds the baseline offset.
     */
    private float iconSize;
    private float dotRadius;
    private float baselineOffset;
    private int cornerRadius;
    /**
     * Top and bottom inset of the rounded cell rectangle. updateLayoutMetrics recomputes it from
     * the cell size.
     */
    private int verticalInset;
    private RectF cornerRect;

    public CustomAlmanacMonthView(Context context) {
        super(context);

        mTextPaint.setTextSize(CalendarUtil.dpToPx(context, getResources().getInteger(R.integer.month_schema_text_size)));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(false);

        normalTextPaint.setColor(getContext().getColor(R.color.elder_primary_color));
        normalTextPaint.setAntiAlias(true);
        normalTextPaint.setTextAlign(Paint.Align.CENTER);

        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setFakeBoldText(true);
        titlePaint.setColor(0xffffffff);

        markPaint.setAntiAlias(true);
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(0xffffffff);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(0xffff0000);

        iconSize = dp(getContext(), 11);
        mPadding = dp(getContext(), 3);
        dotRadius = dp(context, 2);

        Paint.FontMetrics metrics = titlePaint.getFontMetrics();
        // The scheme text baseline sits at iconSize less the font descent, plus half the font
        // height, plus 1dp, below its top padding.
        float baseline = iconSize - metrics.descent;
        baselineOffset = baseline + (metrics.bottom - metrics.top) / 2 + dp(getContext(), 1);

        weekendPaint.setColor(todayColor);

        cornerRadius = dp(context, 10);
        verticalInset = dp(context, 5);

        todayFillPaint.setAntiAlias(true);
        todayFillPaint.setStyle(Paint.Style.FILL);
        todayFillPaint.setStrokeWidth(2);
        todayFillPaint.setColor(0xffcecece);

        schemaPaint.setAntiAlias(true);
        schemaPaint.setStyle(Paint.Style.FILL);
        schemaPaint.setStrokeWidth(2);
        // Both schema tints use the same colour. Days outside the current month use alpha 0x7c
        // instead of 0xba, so they look fainter.
        schemaPaint.setColor(0xbaf4ecdc);

        otherMonthSchemaPaint.setAntiAlias(true);
        otherMonthSchemaPaint.setStyle(Paint.Style.FILL);
        otherMonthSchemaPaint.setStrokeWidth(2);
        otherMonthSchemaPaint.setColor(0x7cf4ecdc);
    }

    @Override
    protected void updateItemSize() {
        normalTextPaint.setTextSize(dayTextPaint.getTextSize());
        circleRadius = Math.max(itemWidth, mItemHeight) / 2;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, MCalendar calendar, int x, int y, boolean pre) {
        int cx = x + itemWidth / 2;
        int cy = y + mItemHeight / 2;
        rectPaint.setStrokeWidth(4);
        // Same rectangle as in onDrawText: 1px in from each side and verticalInset from top and
        // bottom, so the selection lines up with the background.
        cornerRect = new RectF(x + 1, y + verticalInset, x + itemWidth - 1, y + mItemHeight - verticalInset);
        // rectPaint's style is set on each call: a filled rectangle for today, a 4px outline for
        // other days.
        if(calendar.isCurrentDay()) {
            rectPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(cornerRect, cornerRadius, cornerRadius, rectPaint);
        } else {
            rectPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(cornerRect, cornerRadius, cornerRadius, rectPaint);
        }
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, MCalendar calendar, int x, int y) {
        // The dot is white on the selected cell and grey elsewhere. It is centred horizontally,
        // three paddings (9dp) above the cell bottom.
        if(isSelected(calendar)) {
            dotPaint.setColor(0xFFFFFFFF);
        } else {
            dotPaint.setColor(0xFF888888);
        }
        int cx = x + itemWidth / 2;
        int cy = y + mItemHeight - mPadding * 3;
        canvas.drawCircle(cx, cy, dotRadius, dotPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, MCalendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final int cx = x + itemWidth / 2;
        final int cy = y + mItemHeight / 2;
        // The day number's reference point is a sixth of the cell height above the cell top, e.g.
        // 20px above it for a 120px cell. textOffset is added when drawing.
        final int top = y - mItemHeight / 6;

        cornerRect = new RectF(x + 1, y + verticalInset, x + itemWidth - 1, y + mItemHeight - verticalInset);
        // Today in the current month gets no schema tint. When it is not selected, it gets the
        // grey today fill below instead.
        if(calendar.hasAlmanacSchema()) {
            if(!calendar.isCurrentMonth()) {
                canvas.drawRoundRect(cornerRect, cornerRadius, cornerRadius, otherMonthSchemaPaint);
            } else if(!calendar.isCurrentDay()) {
                canvas.drawRoundRect(cornerRect, cornerRadius, cornerRadius, schemaPaint);
            }
        }
        if(calendar.isCurrentDay() && !isSelected) {
            canvas.drawRoundRect(cornerRect, cornerRadius, cornerRadius, todayFillPaint);
        }

        if(hasScheme) {
            // 选中且为今天时，文字颜色变成白色
            if(isSelected && calendar.isCurrentDay()) {
                mTextPaint.setColor(0xffffffff);
            } else {
                // Schema type 1 uses red and all other types blue. Days outside the current month
                // use alpha 0x4c instead of opaque.
                int color;
                if(calendar.getSchemaType() == 1) {
                    color = 0x4cd0403f;
                    if(calendar.isCurrentMonth()) {
                        color = 0xffd0403f;
                    }
                } else {
                    color = 0x4c3386f7;
                    if(calendar.isCurrentMonth()) {
                        color = 0xff3386f7;
                    }
                }
                mTextPaint.setColor(color);
            }
            // The scheme text starts iconSize plus dotRadius right of the cell centre, and its
            // baseline is two paddings plus baselineOffset below the cell top.
            canvas.drawText(calendar.getScheme(), (cx + iconSize + dotRadius), y + mPadding * 2 + baselineOffset, mTextPaint);
        }

        if(isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textOffset, calendar.isCurrentDay() ? currentDayPaint : dayPaint);
            String lunarText = calendar.getLunar();
            canvas.drawText(lunarText, cx, y + textOffset + mItemHeight / 10, calendar.isCurrentDay() ? currentLunarPaint : getLunarPaint(calendar));
        } else {
            // For unselected days the paint is chosen in order: today first, then days from
            // another month, then weekends, otherwise dayPaint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textOffset,
                    calendar.isCurrentDay() ? currentDayTextPaint :
                            !calendar.isCurrentMonth() ? otherMonthPaint : calendar.isWeekend() ? weekendPaint : dayPaint);
            canvas.drawText(calendar.getLunar(), cx, y + textOffset + mItemHeight / 10, getLunarPaint(calendar));
        }
    }

    private Paint getLunarPaint(MCalendar calendar) {
        // Today uses currentFestivalPaint and days outside the month use festivalPaint. A
        // current-month day with no solar term or festival uses dayTextPaint, weekend or not; a
        // day with any of them uses normalTextPaint.
        return calendar.isCurrentDay() ? currentFestivalPaint :
                calendar.isCurrentMonth() ?
                        (TextUtils.isEmpty(calendar.getSolarTerm()) && TextUtils.isEmpty(calendar.getGregorianFestival()) && TextUtils.isEmpty(calendar.getTraditionFestival())) ?
                                (calendar.isWeekend() ? dayTextPaint : dayTextPaint) : this.normalTextPaint : festivalPaint;
    }

    private static int dp(Context context, float dp) {
        // Rounds half up: at density 2.75, 11dp is 30.25 + 0.5 and truncates to 30.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    protected int getDayTextSize() {
        return dp(getContext(), 26);
    }

    @Override
    protected boolean showLunar() {
        return true;
    }

    @Override
    protected boolean showWeekNumber() {
        return false;
    }

    @Override
    protected boolean showScheme() {
        return true;
    }

    @Override
    protected void drawMark(Canvas canvas, MCalendar calendar, int x, int y) {
        // The mark is white only on today while selected, and grey otherwise. It sits
        // verticalInset plus one padding below the cell top.
        if(isSelected(calendar) && calendar.isCurrentDay()) {
            currentMarkPaint.setColor(0xFFFFFFFF);
        } else {
            currentMarkPaint.setColor(0xffb3b3b3);
        }
        canvas.drawCircle(x + itemWidth / 2, y + verticalInset + mPadding, currentMarkRadius, currentMarkPaint);
    }

    @Override
    protected void updateLayoutMetrics() {
        super.updateLayoutMetrics();
        // Splits the height left after a square of itemWidth and the dot's diameter between top
        // and bottom. The int cast truncates first: height 160, width 131 and dotRadius 6 give 17,
        // so the inset is 8. A negative result moves the rectangle edges outside the cell.
        verticalInset = (int) (mItemHeight - itemWidth - dotRadius * 2) / 2;
        // The scheme text size is switched depending on whether week numbers are shown.
        mTextPaint.setTextSize(CalendarUtil.dpToPx(getContext(), getResources().getInteger(showWeekNum ? R.integer.month_schema_text_size_show_week_num : R.integer.month_schema_text_size)));
    }
}
