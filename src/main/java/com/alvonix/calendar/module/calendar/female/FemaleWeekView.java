/*
 * Draws one week row of a month calendar with menstrual-cycle styling. onDraw has
 * MenstrualCalendar mark the row's days before the base class drawing runs, and the overridden
 * hooks draw each cell. drawDay gets a tag for each day from its female schema, using 7 or 8 when
 * there is none. It then fills a rounded highlight for tags 1 and 2 in the current month, strokes
 * the selection, and places the scheme icon, the day number and either a today label or an
 * ovulation icon. The Paint fields are shared and recolored on each call, and updateLayoutMetrics
 * sets the vertical padding that every rounded rect uses.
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
import com.alvonix.calendar.module.calendar.month.WeekRowView;

public class FemaleWeekView extends WeekRowView{
    private Paint mTextPaint = new Paint();
    private Paint mElderPrimaryPaint = new Paint();
    private Paint mDotPaint = new Paint();
    private Paint mWhiteFillPaint = new Paint();
    private Paint mBoldTextPaint = new Paint();
    private float mIconRadius;
    private int mPadding;
    private int mHalfItemSize;

    /**
     * Rounded cell rectangle, rebuilt on every drawSelected and drawDay call; drawDay also reads
     * its bottom to place the today label and the ovulation icon.
     */
    private RectF mHighlightRect;
    private float mStrokeWidth;
    private int mCornerRadius;
    /**
     * Top and bottom inset of every rounded rect; starts at 2 dp and is replaced in
     * updateLayoutMetrics when cells are taller than wide.
     */
    private int mVerticalPadding;
    private Paint mHighlightPaint = new Paint();
    private int mMarkerSize;

    private Paint mTodayPaint = new Paint();
    private Paint mDayTextPaint = new Paint();
    /**
     * Width of the today label at the 12 dp size, measured once so drawDay can shift the label
     * aside when the ovulation icon shares the cell.
     */
    private float mTodayTextWidth;
    private float mTodayTextY;
    private float mOvulationIconRadius;


    public FemaleWeekView(Context context) {
        super(context);
        mTextPaint.setTextSize(dp2px(context, getResources().getInteger(R.integer.month_schema_text_size)));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mElderPrimaryPaint.setColor(getContext().getColor(R.color.elder_primary_color));
        mElderPrimaryPaint.setAntiAlias(true);
        mElderPrimaryPaint.setTextAlign(Paint.Align.CENTER);

        mBoldTextPaint.setAntiAlias(true);
        mBoldTextPaint.setStyle(Paint.Style.FILL);
        mBoldTextPaint.setTextAlign(Paint.Align.CENTER);
        mBoldTextPaint.setFakeBoldText(true);
        mBoldTextPaint.setColor(Color.WHITE);

        mDotPaint.setAntiAlias(true);
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setTextAlign(Paint.Align.CENTER);
        mDotPaint.setColor(Color.RED);

        mWhiteFillPaint.setAntiAlias(true);
        mWhiteFillPaint.setStyle(Paint.Style.FILL);
        mWhiteFillPaint.setColor(Color.WHITE);

        mDotPaint.setAntiAlias(true);
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setTextAlign(Paint.Align.CENTER);
        mDotPaint.setColor(Color.RED);

        // The integer division runs before conversion, so an odd setting such as 9 gives 4 dp; the
        // scheme icon is a square of twice this radius.
        mIconRadius = dp2px(getContext(), getResources().getInteger(R.integer.month_schema_text_size) / 2);
        mPadding = dp2px(getContext(), 3);

        mStrokeWidth = dp2px(context, 2);
        mCornerRadius = dp2px(context, 10);
        mVerticalPadding = dp2px(context, 2);
        mHighlightPaint.setAntiAlias(true);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setStrokeWidth(4);
        // Only a starting value: drawDay sets the color for tag 1 or 2 before each fill.
        mHighlightPaint.setColor(0xC2E2E2E2);

        mMarkerSize = dp2px(context, 7);

        mDayTextPaint.setAntiAlias(true);
        mDayTextPaint.setTextAlign(Paint.Align.CENTER);
        mDayTextPaint.setFakeBoldText(false);
        mDayTextPaint.setTextSize(dp2px(getContext(), 24));

        mTodayPaint.setAntiAlias(true);
        mTodayPaint.setTextAlign(Paint.Align.CENTER);
        mTodayPaint.setFakeBoldText(false);
        mTodayPaint.setTextSize(dp2px(getContext(), 12));
        // Measured after setTextSize, because the width depends on the size in effect.
        mTodayTextWidth = mTodayPaint.measureText("今天");
        // Halves the rounded pixel value with integer division: 14 dp at density 3 is 42 px, so
        // the radius is 21.
        mOvulationIconRadius = dp2px(context, 14) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Marking runs before super.onDraw so the days carry their marks before any cell is drawn.
        MenstrualCalendar.markDays(getCalendars());
        super.onDraw(canvas);
    }

    @Override
    protected void updateItemSize() {
        // Keeps this paint's text size matched to the selected-text paint each time the item size
        // is recomputed.
        mElderPrimaryPaint.setTextSize(mSelectTextPaint.getTextSize());
        // Half of the larger cell side, e.g. a 100 x 120 cell gives 60.
        mHalfItemSize = Math.max(mItemWidth, mItemHeight) / 2;
    }

    @Override
    protected boolean drawSelected(Canvas canvas, MCalendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        mSelectedPaint.setStrokeWidth(4);
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        // Inset 1 px at the sides and by mVerticalPadding at top and bottom, so the 4 px outline
        // is not clipped at the cell edge.
        mHighlightRect = new RectF(x + 1, mVerticalPadding, x + mItemWidth - 1, mItemHeight - mVerticalPadding);
        canvas.drawRoundRect(mHighlightRect, mCornerRadius, mCornerRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void drawSchemeDot(Canvas canvas, MCalendar calendar, int x) {
        if (isSelected(calendar)) {
            mDotPaint.setColor(Color.WHITE);
        } else {
            mDotPaint.setColor(Color.GRAY);
        }
        canvas.drawRoundRect(x, 0, x + mItemWidth, mItemHeight, mCornerRadius, mCornerRadius, mSelectedPaint);
    }

    @Override
    protected void drawDay(Canvas canvas, MCalendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // Lifts the day number above the base baseline by a sixth of the cell height, e.g. -20 px
        // for a 120 px cell.
        int top = -mItemHeight / 6;
        int schema;
        // With no schema, days on or after the pregnancy date get tag 7 and all others get tag 8.
        if (calendar.getFemaleSchema() == null) {
            if (MenstrualCalendar.isOnOrAfterPregnancy(calendar.getDateLong())) {
                schema = 7;
            } else {
                schema = 8;
            }
        } else {
            schema = calendar.getFemaleSchema().tag;
        }

        // Inset by half the stroke width because a stroke is centered on the path, so the
        // selection outline stays inside the cell.
        mHighlightRect = new RectF(x + mStrokeWidth / 2, mVerticalPadding, x + mItemWidth - mStrokeWidth / 2, mItemHeight - mVerticalPadding);


        // The fill is drawn before the selection stroke so the outline stays visible on top of it.
        if (calendar.isCurrentMonth()) {
            if (schema == 1) {
                mHighlightPaint.setColor(0xE6FF9AB7);
                canvas.drawRoundRect(mHighlightRect, mCornerRadius, mCornerRadius, mHighlightPaint);
            } else if (schema == 2) {
                mHighlightPaint.setColor(0x70FEA3BC);
                canvas.drawRoundRect(mHighlightRect, mCornerRadius, mCornerRadius, mHighlightPaint);
            }
        }
        if (isSelected) {
            mSelectedPaint.setStrokeWidth(mStrokeWidth);
            mSelectedPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(mHighlightRect, mCornerRadius, mCornerRadius, mSelectedPaint);
        }

        if (hasScheme) {
            // Square in the top-right corner, inset by mPadding from the right edge and from the
            // padded top.
            Rect rect = new Rect((int) (x + mItemWidth - mIconRadius * 2 - mPadding), mVerticalPadding + mPadding,
                    x + mItemWidth - mPadding, (int) (mVerticalPadding + mPadding + mIconRadius * 2));
            Drawable drawable = null;
            // Schema type 1 picks the reset icon and any other type picks the work icon; the white
            // variants are used over the tag 1 and 2 fills.
            if (calendar.getSchemaType() == 1) {
                if (calendar.isCurrentMonth() && (schema == 1 || schema == 2)) {
                    drawable = getResources().getDrawable(R.drawable.ic_female_reset_white);
                } else {
                    drawable = getResources().getDrawable(R.drawable.ic_female_reset);
                }
            } else {
                if (calendar.isCurrentMonth() && (schema == 1 || schema == 2)) {
                    drawable = getResources().getDrawable(R.drawable.ic_female_work_white);
                } else {
                    drawable = getResources().getDrawable(R.drawable.ic_female_work);
                }
            }
            // Half opacity (127 of 255) for days outside the current month; otherwise the alpha is
            // set to full.
            if (!calendar.isCurrentMonth()) {
                drawable.setAlpha(127);
            } else {
                drawable.setAlpha(255);
            }
            drawable.setBounds(rect);
            drawable.draw(canvas);
        }

        // Drawn after the fill and the icon so the digits are painted over them.
        canvas.drawText(String.valueOf(calendar.getDay()), cx,
                top + mTextBaseLine, getDayPaint(calendar, schema));

        if (calendar.isCurrentMonth()) {
            // Today on a tag 5 day: the ovulation icon moves to the left quarter of the cell and
            // the label moves right.
            if (calendar.isCurrentDay() && schema == 5) {
                Rect rect = new Rect((int) (x + mItemWidth / 4 - mOvulationIconRadius), (int) (((mHighlightRect.bottom + cy) / 2) - mOvulationIconRadius),
                        (int) (x + mItemWidth / 4 + mOvulationIconRadius), (int) (((mHighlightRect.bottom + cy) / 2) + mOvulationIconRadius));
                Drawable drawable = getResources().getDrawable(R.drawable.ic_female_ovulation);
                drawable.setBounds(rect);
                drawable.draw(canvas);

                Paint.FontMetrics metrics = mTodayPaint.getFontMetrics();
                // Centers the text vertically at the midpoint between the cell center and the rect
                // bottom; subtracting the mean of the font's top and bottom puts the glyph middle
                // on that point.
                mTodayTextY = (mHighlightRect.bottom + cy) / 2 - (metrics.top + metrics.bottom) / 2;
                // With center alignment, adding half the width makes the label start at cx, clear
                // of the icon on the left.
                canvas.drawText("今天", cx + mTodayTextWidth / 2, mTodayTextY, getTodayTextPaint(schema));
            } else if (calendar.isCurrentDay()) {
                Paint.FontMetrics metrics = mTodayPaint.getFontMetrics();
                mTodayTextY = (mHighlightRect.bottom + cy) / 2 - (metrics.top + metrics.bottom) / 2;
                canvas.drawText("今天", cx, mTodayTextY, getTodayTextPaint(schema));
            } else if (schema == 5) {
                Rect rect = new Rect((int) (cx - mOvulationIconRadius), (int) (((mHighlightRect.bottom + cy) / 2) - mOvulationIconRadius),
                        (int) (cx + mOvulationIconRadius), (int) (((mHighlightRect.bottom + cy) / 2) + mOvulationIconRadius));
                Drawable drawable = getResources().getDrawable(R.drawable.ic_female_ovulation);
                drawable.setBounds(rect);
                drawable.draw(canvas);
            }
        }
    }

    /**
     * Rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    private static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected int getDayTextSize() {
        // The same 24 dp that the constructor gives mDayTextPaint.
        return dp2px(getContext(), 24);
    }

    @Override
    protected boolean showsSchemeText() {
        return false;
    }

    @Override
    protected boolean showsLunarText() {
        return false;
    }

    @Override
    protected void drawDot(Canvas canvas, MCalendar calendar, int x, int top) {
        // Unlike drawDay, a missing schema always falls back to tag 7 here.
        int schema = 0;
        if (calendar.getFemaleSchema() == null) {
            schema = 7;
        } else {
            schema = calendar.getFemaleSchema().tag;
        }
        boolean isWhite = schema == 2 || schema == 1;
        // White dots for tags 1 and 2, which sit on a colored fill, and gray for every other tag.
        mSchemePaint.setColor(isWhite ? 0xFFFFFFFF : 0xFFB3B3B3);
        canvas.drawCircle(x + mItemWidth / 2, mVerticalPadding + top + mPadding, mDotRadius, mSchemePaint);
    }

    @Override
    protected void updateLayoutMetrics() {
        super.updateLayoutMetrics();
        // Makes the rounded rect as tall as the cell is wide, e.g. a 100 x 120 cell gets padding
        // 10 and a 100 px tall rect; wider cells keep the earlier padding.
        if (mItemHeight >= mItemWidth) {
            mVerticalPadding = (mItemHeight - mItemWidth) / 2;
        }
    }


    @Override
    protected boolean isHorizontalScroll() {
        return true;
    }

    /**
     * Current-month days with tags 1–5 or 7 get the shared day paint, recolored per tag; other
     * current-month tags use mCurMonthTextPaint, and days from other months always use
     * mOtherMonthTextPaint.
     */
    private Paint getDayPaint(MCalendar calendar, int schema) {
        if (calendar.isCurrentMonth()) {
            switch (schema) {
                case 1:
                case 2:
                    mDayTextPaint.setColor(0xFFFFFFFF);
                    return mDayTextPaint;
                case 7:
                case 3:
                    mDayTextPaint.setColor(0xFF6BC9D6);
                    return mDayTextPaint;
                case 4:
                case 5:
                    mDayTextPaint.setColor(0xFFC9ADDB);
                    return mDayTextPaint;
            }
            return mCurMonthTextPaint;
        } else {
            return mOtherMonthTextPaint;
        }
    }

    /**
     * Uses the same tag-to-color mapping as getDayPaint but ignores the month, and falls back to
     * dark gray for unlisted tags.
     */
    private Paint getTodayTextPaint(int schema) {
        switch (schema) {
            case 1:
            case 2:
                mTodayPaint.setColor(0xFFFFFFFF);
                return mTodayPaint;
            case 7:
            case 3:
                mTodayPaint.setColor(0xFF6BC9D6);
                return mTodayPaint;
            case 4:
            case 5:
                mTodayPaint.setColor(0xFFC9ADDB);
                return mTodayPaint;
        }
        mTodayPaint.setColor(0xFF5D5D5D);
        return mTodayPaint;
    }
}
