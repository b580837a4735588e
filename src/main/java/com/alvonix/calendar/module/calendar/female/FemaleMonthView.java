/*
 * Draws each day cell of a month grid for a menstrual-cycle calendar, on top of the layout and
 * paints that MonthView supplies. prepareDraw passes the view's calendars to
 * MenstrualCalendar.markDays. onDrawText then reads each day's female schema tag, which picks the
 * cell's rounded background, the day-number colour, the corner icon variant and the colour of the
 * "今天" label. The paints are shared across cells and recoloured per cell, so each drawing step
 * sets the colour it needs just before it draws. verticalPadding is set to 2 dp in the constructor
 * and widened by updateLayoutMetrics when cells are taller than wide. It positions the background
 * rectangle, the corner icon and the mark dot.
 */
package com.alvonix.calendar.module.calendar.female;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.month.MonthView;

/**
 * 女性日历日期的绘制
 */
public class FemaleMonthView extends MonthView {

    private static final String TAG = "CustomMonthView";
    private Paint textPaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint dayPaint = new Paint();
    private Paint periodPaint = new Paint();
    private Paint todayPaint = new Paint();
    /**
     * Half of the configured schema text size, in pixels; the corner icon is drawn as a square 2 *
     * iconSize on each side.
     */
    private float iconSize;
    private int mPadding;
    private float strokeWidth;
    private int cornerRadius;
    /**
     * Top and bottom inset of periodRect, the corner icon and the mark dot; updateLayoutMetrics
     * may replace the initial 2 dp.
     */
    private int verticalPadding;
    private int circleMargin;
    private int halfCellSize;
    /**
     * Rebuilt for every cell in onDrawText; the ovulation icon and the "今天" label are placed from
     * its bottom edge.
     */
    private RectF periodRect;
    private float todayTextWidth;
    private float todayTextY;
    private float ovulationHalfSize;

    public FemaleMonthView(Context context) {
        super(context);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);

        // getInteger returns an int, so the halving truncates before conversion: a resource value
        // of 13 gives 6 dp, not 6.5.
        iconSize = dpToPx(getContext(), getResources().getInteger(R.integer.month_schema_text_size) / 2);
        mPadding = dpToPx(getContext(), 3);

        // 初始化各种尺寸
        strokeWidth = dpToPx(context, 2);
        cornerRadius = dpToPx(context, 10);
        verticalPadding = dpToPx(context, 2);

        // 经期背景的画笔
        periodPaint.setAntiAlias(true);
        periodPaint.setStyle(Paint.Style.FILL);
        periodPaint.setStrokeWidth(strokeWidth);
        // Only a starting value; onDrawText sets the fill colour again before every drawRoundRect.
        periodPaint.setColor(0xc2e2e2e2);

        circleMargin = dpToPx(context, 7);

        //日期绘制
        dayPaint.setAntiAlias(true);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setFakeBoldText(false);
        dayPaint.setTextSize(dpToPx(getContext(), 24));

        // 今日的绘制
        todayPaint.setAntiAlias(true);
        todayPaint.setTextAlign(Paint.Align.CENTER);
        todayPaint.setFakeBoldText(false);
        todayPaint.setTextSize(dpToPx(getContext(), 12));

        // Measured once because the text and its size never change; the label is shifted right by
        // half this width when it shares the cell with the ovulation icon.
        todayTextWidth = todayPaint.measureText("今天");

        // dpToPx returns an int, so the halving is integer division: 29 px becomes 14, not 14.5.
        ovulationHalfSize = dpToPx(context, 14) / 2;
    }

    @Override
    protected void updateItemSize() {
        // Keeps this view's text size in step with the base text paint whenever the item size
        // changes.
        textPaint.setTextSize(mTextPaint.getTextSize());
        halfCellSize = Math.max(mItemWidth, mItemHeight) / 2;
    }

    @Override
    protected void prepareDraw() {
        MenstrualCalendar.markDays(getCalendars());
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, MCalendar calendar, int x, int y, boolean hasScheme) {
        // Draws nothing here; the selection border is drawn inside onDrawText when its isSelected
        // flag is set.
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, MCalendar calendar, int x, int y) {
        if (isSelected(calendar)) {
            dotPaint.setColor(Color.WHITE);
        } else {
            dotPaint.setColor(Color.GRAY);
        }
        // The dot is centred horizontally, three paddings above the cell bottom, and its radius is
        // strokeWidth (2 dp). It is white on a selected day and grey otherwise.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 3, strokeWidth, dotPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, MCalendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Raises the day-number baseline by a sixth of the cell height; for a 120 px cell the text
        // is drawn at y - 20 + mTextBaseLine.
        int top = y - mItemHeight / 6;

        int tag;
        // A day with no female schema gets tag 7 if it falls on or after the pregnancy date,
        // otherwise tag 8. Tag 8 reaches the default branch of both paint getters.
        if (calendar.getFemaleSchema() == null) {
            if (MenstrualCalendar.isOnOrAfterPregnancy(calendar.getDateLong())) {
                tag = 7;
            } else {
                tag = 8;
            }
        } else {
            tag = calendar.getFemaleSchema().tag;
        }

        // Inset by half the stroke width horizontally so the selection border's stroke stays
        // inside the cell, and by verticalPadding vertically.
        periodRect = new RectF(x + strokeWidth / 2f, y + verticalPadding, x + mItemWidth - strokeWidth / 2f, y + mItemHeight - verticalPadding);
        // Only current-month days with tag 1 or 2 get a filled background; every other tag and all
        // other-month days are left unfilled.
        if (calendar.isCurrentMonth()) {
            if (tag == 1) {
                periodPaint.setColor(0xe6ff9ab7);
                canvas.drawRoundRect(periodRect, cornerRadius, cornerRadius, periodPaint);
            } else if (tag == 2) {
                periodPaint.setColor(0x70fea3bc);
                canvas.drawRoundRect(periodRect, cornerRadius, cornerRadius, periodPaint);
            }
        }

        if (isSelected) {
            // 绘制选中的边框
            mSelectedPaint.setStrokeWidth(strokeWidth);
            mSelectedPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(periodRect, cornerRadius, cornerRadius, mSelectedPaint);
        }

        if (hasScheme) {
            // A square of side 2 * iconSize in the cell's top-right corner, mPadding in from the
            // right and verticalPadding + mPadding down from the top.
            Rect iconBounds = new Rect((int) (x + mItemWidth - iconSize * 2 - mPadding),
                    y + verticalPadding + mPadding, x + mItemWidth - mPadding, (int) (y + verticalPadding + mPadding + iconSize * 2));
            Drawable iconDrawable;
            // Schema type 1 picks the reset drawables and any other type picks the work drawables.
            // The white variants are chosen exactly when the cell has a filled background (current
            // month, tag 1 or 2).
            if (calendar.getSchemaType() == 1) {
                if (calendar.isCurrentMonth() && (tag == 1 || tag == 2)) {
                    iconDrawable = getResources().getDrawable(R.drawable.ic_female_reset_white);
                } else {
                    iconDrawable = getResources().getDrawable(R.drawable.ic_female_reset);
                }
            } else {
                if (calendar.isCurrentMonth() && (tag == 1 || tag == 2)) {
                    iconDrawable = getResources().getDrawable(R.drawable.ic_female_work_white);
                } else {
                    iconDrawable = getResources().getDrawable(R.drawable.ic_female_work);
                }
            }
            // Icons on days outside the current month are drawn at half opacity; current-month
            // icons are drawn fully opaque.
            if (!calendar.isCurrentMonth()) {
                iconDrawable.setAlpha(127);
            } else {
                iconDrawable.setAlpha(255);
            }
            iconDrawable.setBounds(iconBounds);
            iconDrawable.draw(canvas);
        }

        // Drawn after the background and border so the number sits on top of them; getDayPaint
        // decides its colour.
        canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, getDayPaint(calendar, tag));

        if (calendar.isCurrentMonth()) {
            // Today with tag 5 shows both the ovulation icon and the label. The icon is centred a
            // quarter of the way across the cell and the label is moved right by half its width,
            // so the two sit side by side.
            if (calendar.isCurrentDay() && tag == 5) {
                // 绘制排卵图标
                Rect iconBounds = new Rect((int) (x + mItemWidth / 4 - ovulationHalfSize),
                        (int) ((periodRect.bottom + cy) / 2.0f - ovulationHalfSize),
                        (int) (x + mItemWidth / 4 + ovulationHalfSize),
                        (int) ((periodRect.bottom + cy) / 2.0f + ovulationHalfSize));
                Drawable icon = getResources().getDrawable(R.drawable.ic_female_ovulation);
                icon.setBounds(iconBounds);
                icon.draw(canvas);

                // 绘制今日字样
                Paint.FontMetrics fontMetrics = todayPaint.getFontMetrics();
                // Subtracting half of (bottom + top) centres the glyph box on the midpoint. For a
                // midpoint of 100, top -12 and bottom 3, the baseline is 100 + 4.5 = 104.5.
                todayTextY = (periodRect.bottom + cy) / 2.0f - (fontMetrics.bottom + fontMetrics.top) / 2.0f;
                canvas.drawText("今天", (float) cx + todayTextWidth / 2.0f, todayTextY, getTodayPaint(tag));
            } else if (calendar.isCurrentDay()) {
                // 绘制今日字样
                Paint.FontMetrics fontMetrics = todayPaint.getFontMetrics();
                todayTextY = (periodRect.bottom + cy) / 2.0f - (fontMetrics.bottom + fontMetrics.top) / 2.0f;
                canvas.drawText("今天", (float) cx, todayTextY, getTodayPaint(tag));
            } else if (tag == 5) {
                Rect iconBounds = new Rect((int) (cx - ovulationHalfSize),
                        (int) ((periodRect.bottom + cy) / 2.0f - ovulationHalfSize),
                        (int) (cx + ovulationHalfSize),
                        (int) ((cy + periodRect.bottom) / 2.0f + ovulationHalfSize));
                Drawable icon = getResources().getDrawable(R.drawable.ic_female_ovulation);
                icon.setBounds(iconBounds);
                icon.draw(canvas);
            }
        }
    }

    /**
     * For current-month days, tags 1 and 2, 3 and 7, and 4 and 5 each recolour the shared
     * dayPaint, and every other tag uses the base current-month paint. Days of other months always
     * use the other-month paint, whatever their tag.
     */
    private Paint getDayPaint(MCalendar calendar, int tag) {
        if (calendar.isCurrentMonth()) {
            switch (tag) {
                case 1:
                case 2:
                    dayPaint.setColor(0xffffffff);
                    return dayPaint;
                case 7:
                case 3:
                    dayPaint.setColor(0xff6bc9d6);
                    return dayPaint;
                case 4:
                case 5:
                    dayPaint.setColor(0xffc9addb);
                    return dayPaint;
                default:
                    return mCurMonthTextPaint;
            }
        } else {
            return mOtherMonthTextPaint;
        }
    }

    /**
     * Uses the same tag groups as getDayPaint, but the default is an explicit grey. It is only
     * called for current-month days, so it has no month branch.
     */
    private Paint getTodayPaint(int tag) {
        switch (tag) {
            case 1:
            case 2:
                todayPaint.setColor(0xffffffff);
                return todayPaint;
            case 7:
            case 3:
                todayPaint.setColor(0xff6bc9d6);
                return todayPaint;
            case 4:
            case 5:
                todayPaint.setColor(0xffc9addb);
                return todayPaint;
            default:
                todayPaint.setColor(0xff5d5d5d);
                return todayPaint;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive sizes: 7 dp at
     * density 1.5 gives 10.5 + 0.5 = 11.
     */
    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected boolean showLunar() {
        return false;
    }

    @Override
    protected boolean isShowFestival() {
        return false;
    }

    @Override
    protected int getDayTextSize() {
        // Matches the 24 dp text size given to dayPaint in the constructor.
        return dpToPx(getContext(), 24);
    }

    @Override
    protected void drawMark(Canvas canvas, MCalendar calendar, int x, int y) {
        // Here a missing schema always counts as tag 7, without the pregnancy check that
        // onDrawText makes. Only tags 1 and 2 turn the dot white, to stand out on the filled
        // background.
        int tag;
        if (calendar.getFemaleSchema() == null) {
            tag = 7;
        } else {
            tag = calendar.getFemaleSchema().tag;
        }
        switch (tag) {
            case 1:
            case 2:
                mSchemePaint.setColor(0xffffffff);
                break;
            default:
                mSchemePaint.setColor(0xffb3b3b3);
                break;
        }
        // Centred horizontally at the same top offset as the corner icon, verticalPadding +
        // mPadding below the cell top.
        canvas.drawCircle(x + mItemWidth / 2, y + verticalPadding + mPadding, mSchemeRadius, mSchemePaint);
    }

    @Override
    protected void updateLayoutMetrics() {
        // The base metrics are updated first, and the padding below is then derived from the
        // resulting item size.
        super.updateLayoutMetrics();
        if (mItemHeight >= mItemWidth) {
            // For cells taller than wide, half the excess becomes the padding, so periodRect is as
            // tall as the cell is wide. A 120 by 100 cell gets 10 px. Otherwise the padding keeps
            // its earlier value.
            verticalPadding = (mItemHeight - mItemWidth) / 2;
        }
    }

    @Override
    protected boolean isAllowSwipe() {
        return true;
    }
}
