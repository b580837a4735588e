/*
 * Draws each day cell of a month grid for the almanac share view, on top of MonthView's layout and
 * paints. The constructor sets up paints and dp-based offsets. updateItemSize recomputes the
 * vertical inset from the cell size, and prepareDraw syncs the festival text size before drawing.
 * The draw callbacks each rebuild the same inset rounded rectangle and use it for backgrounds, the
 * selection outline and the mark. Paint choice depends on whether a cell is today, selected, in
 * the current month, a weekend or a festival.
 */
package com.alvonix.calendar.module.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.month.MonthView;

public class AlmanacShareMonthView extends MonthView {

    private static final String TAG = "CustomMonthView";

    private Paint mTextPaint = new Paint();

    private Paint festivalPaint = new Paint();

    private Paint dotPaint = new Paint();

    private Paint whitePaint = new Paint();

    private Paint boldWhitePaint = new Paint();

    private int blackColor = 0xff000000;

    private int weekendColor = 0xffffad02;

    //圆形半径
    private int circleRadius;

    //小圆点半径
    private float dotRadius;

    /**
     * scheme 文字相对日期中心的 X 轴偏移量
     */
    private float schemeTextOffset;

    /**
     * Distance from the cell top plus mPadding to the scheme label's baseline: schemeTextOffset,
     * minus the descent, plus half the line height, plus 1dp.
     */
    private float textBaselineOffset;

    /**
     * 自定义的日期 和 圆点偏移值
     */
    private int mPadding;

    private int cornerRadius;

    private Paint todayPaint = new Paint();

    private Paint schemaPaint = new Paint();

    private Paint otherMonthPaint = new Paint();

    /**
     * Gap above and below each day's rounded rectangle; 3dp at first, then replaced in
     * updateItemSize once cell sizes are known.
     */
    private int verticalInset;

    /**
     * Rebuilt on every draw call from the current cell position.
     */
    private RectF dayRect;

    public AlmanacShareMonthView(Context context) {
        super(context);


        mTextPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.almanac_share_schema_text_size));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(false);

        festivalPaint.setColor(getContext().getColor(R.color.elder_primary_color));
        festivalPaint.setAntiAlias(true);
        festivalPaint.setTextAlign(Paint.Align.CENTER);

        boldWhitePaint.setAntiAlias(true);
        boldWhitePaint.setStyle(Paint.Style.FILL);
        boldWhitePaint.setTextAlign(Paint.Align.CENTER);
        boldWhitePaint.setFakeBoldText(true);
        boldWhitePaint.setColor(0xffffffff);

        whitePaint.setAntiAlias(true);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(0xffffffff);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(0xffff0000);

        schemeTextOffset = dpToPx(getContext(), 9);
        mPadding = dpToPx(getContext(), 3);
        dotRadius = dpToPx(context, 2);

        Paint.FontMetrics fontMetrics = boldWhitePaint.getFontMetrics();

        // Measured with boldWhitePaint's metrics at that paint's current text size, not with the
        // 8dp scheme text size.
        textBaselineOffset = schemeTextOffset - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2F + dpToPx(getContext(), 1);

        // mWeekendTextPaint is inherited; only its colour is set here.
        mWeekendTextPaint.setColor(weekendColor);

        cornerRadius = dpToPx(context, 10);
        verticalInset = dpToPx(context, 3);

        todayPaint.setAntiAlias(true);
        todayPaint.setStyle(Paint.Style.FILL);
        todayPaint.setStrokeWidth(2);
        todayPaint.setColor(0xffcecece);

        schemaPaint.setAntiAlias(true);
        schemaPaint.setStyle(Paint.Style.FILL);
        schemaPaint.setStrokeWidth(2);
        // Same RGB as otherMonthPaint but with a higher alpha, so current-month almanac days look
        // fuller than other-month ones.
        schemaPaint.setColor(0xbaf4ecdc);

        otherMonthPaint.setAntiAlias(true);
        otherMonthPaint.setStyle(Paint.Style.FILL);
        otherMonthPaint.setStrokeWidth(2);
        otherMonthPaint.setColor(0x7cf4ecdc);
    }


    @Override
    protected void updateItemSize() {
        super.updateItemSize();
        // Centres a square of side mItemWidth plus room for the dot: with height 150, width 120
        // and dot radius 6 the inset is (150 - 120 - 6) / 2 = 12. If the cell is wider than that,
        // the inset goes negative and the rectangle extends past the cell.
        verticalInset = (int) (mItemHeight - mItemWidth - 2 * dotRadius) / 2;
    }

    @Override
    protected void prepareDraw() {
        // The festival lunar text matches the parent's current-month lunar size at each draw.
        festivalPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());

        // 获取圆形半径
        circleRadius = Math.max(mItemWidth, mItemHeight) / 2;
    }

    @Override
    protected boolean isSchemeClickIgnored() {
        return false;
    }


    // 绘制日期的圆角背景，当天实心，其余描边
    @Override
    protected boolean onDrawSelected(Canvas canvas, MCalendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        dayRect = new RectF(
                x + 1,
                y + verticalInset,
                x + mItemWidth - 1,
                y + mItemHeight - verticalInset
        );

        // Today's selection is filled and any other selected day gets only an outline, both in
        // mSelectedPaint.
        if (calendar.isCurrentDay()) {
            mSelectedPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(dayRect, cornerRadius, cornerRadius, mSelectedPaint);
        } else {
            mSelectedPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(dayRect, cornerRadius, cornerRadius, mSelectedPaint);
        }
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, MCalendar calendar, int x, int y) {
        // White dot on a selected day, grey otherwise, centred mPadding * 3 above the cell bottom
        // (27px at density 3).
        if (isSelected(calendar)) {
            dotPaint.setColor(0xffffffff);
        } else {
            dotPaint.setColor(0xff888888);
        }
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 3, dotRadius, dotPaint);
    }

    // 绘制日期背景、scheme 文字、日期和农历
    @Override
    protected void onDrawText(Canvas canvas, MCalendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        final int cy = y + mItemHeight / 2;

        // Day numbers sit a sixth of the cell height above the parent baseline, and lunar text
        // sits a tenth below it.
        final int dayChangeY = y - mItemHeight / 6;

        dayRect = new RectF(
                x + 1,
                y + verticalInset,
                x + mItemWidth - 1,
                y + mItemHeight - verticalInset
        );

        // Almanac days get a lighter fill outside the current month and a fuller one inside it,
        // except today, which gets no almanac fill.
        if (calendar.hasAlmanacSchema()) {
            if (!calendar.isCurrentMonth()) {
                canvas.drawRoundRect(dayRect, cornerRadius, cornerRadius, otherMonthPaint);
            } else if (!calendar.isCurrentDay()) {
                canvas.drawRoundRect(dayRect, cornerRadius, cornerRadius, schemaPaint);
            }
        }

        // An unselected today is marked with a grey fill; a selected today is drawn by
        // onDrawSelected instead.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawRoundRect(dayRect, cornerRadius, cornerRadius, todayPaint);
        }

        if (hasScheme) {
            // Set on each call, overriding the dimension size from the constructor.
            mTextPaint.setTextSize(CalendarUtil.dpToPx(getContext(), 8));
            // Selected today is white; schema type 1 is red and other types blue, with lower alpha
            // outside the current month.
            if (isSelected && calendar.isCurrentDay()) {
                mTextPaint.setColor(0xffffffff);
            } else if (calendar.getSchemaType() == 1) {
                mTextPaint.setColor(calendar.isCurrentMonth() ? 0xffd0403f : 0x4cd0403f);
            } else {
                mTextPaint.setColor(calendar.isCurrentMonth() ? 0xff3386f7 : 0x4c3386f7);
            }
            canvas.drawText(calendar.getScheme(), cx + schemeTextOffset, y + mPadding + textBaselineOffset, mTextPaint);
        }

        // Selected days use the select paints only when they are today; other selected days keep
        // the current-month paints.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, dayChangeY + mTextBaseLine,
                    calendar.isCurrentDay() ? mSelectTextPaint : mCurMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10,
                    calendar.isCurrentDay() ? mSelectedLunarTextPaint : pickLunarPaint(calendar));

        } else {
            // 日期
            canvas.drawText(String.valueOf(calendar.getDay()), cx, dayChangeY + mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint : !calendar.isCurrentMonth() ?
                            mOtherMonthTextPaint : (calendar.isWeekend() ? mWeekendTextPaint : mCurMonthTextPaint));
            // 农历
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10,
                    pickLunarPaint(calendar));


        }
    }

    /**
     * Today uses the current-day lunar paint and other months the other-month paint. In the
     * current month, any solar term or festival selects festivalPaint, and otherwise the
     * current-month lunar paint is used on weekends and weekdays alike.
     */
    private Paint pickLunarPaint(MCalendar calendar) {
        return calendar.isCurrentDay() ? mCurDayLunarTextPaint : (calendar.isCurrentMonth() ?
                (TextUtils.isEmpty(calendar.getSolarTerm()) &&
                        TextUtils.isEmpty(calendar.getGregorianFestival()) &&
                        TextUtils.isEmpty(calendar.getTraditionFestival()) ?
                        ((calendar.isWeekend() ? mCurMonthLunarTextPaint : mCurMonthLunarTextPaint)) : festivalPaint) : mOtherMonthLunarTextPaint);
    }

    private static int dpToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up: 9dp at density 2.75 gives 24.75 + 0.5 = 25.25, which truncates to 25px.
        return (int) (dipValue * scale + 0.5F);
    }

    @Override
    protected int getDayTextSize() {
        return dpToPx(getContext(), 18);
    }

    @Override
    protected boolean isSeasonEnabled() {
        return true;
    }


    @Override
    protected boolean showCurrentDayIndex() {
        return false;
    }

    @Override
    protected boolean isClickSupported() {
        return true;
    }

    @Override
    protected void drawMark(Canvas canvas, MCalendar calendar, int x, int y) {
        // The mark is white only on a selected today; it sits mPadding below the top of the
        // rounded rectangle.
        if (isSelected(calendar) && calendar.isCurrentDay()) {
            mMarkPaint.setColor(0xffffffff);
        } else {
            mMarkPaint.setColor(0xffb3b3b3);
        }
        canvas.drawCircle(x + mItemWidth / 2, y + verticalInset + mPadding, mMarkRadius, mMarkPaint);
    }

}
