/*
 * Draws one cell of a share card's month grid by overriding MonthView's drawing hooks.
 * onDrawSelected paints a rounded square behind the selected day, onDrawScheme draws nothing, and
 * onDrawText writes the day number with a second line below it, using the cell sizes and paints
 * the base class provides.
 */
package com.alvonix.calendar.module.calendar.constellation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvonix.calendar.bean.ItemInfo;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.month.MonthView;

/**
 * The month grid of the constellation share card: each day with its constellation mark (the
 * fortune of the day) under the number, the selected day on a filled rounded square.
 */
public class ConstellationShareMonthView extends MonthView {

    /**
     * One fill paint and one reusable rectangle serve every selected cell, so drawing allocates
     * nothing per cell.
     */
    private final Paint selectedBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int radius;

    public ConstellationShareMonthView(Context context) {
        super(context);
        selectedBgPaint.setStyle(Paint.Style.FILL);
        selectedBgPaint.setColor(0xff7577ff);
        radius = CalendarUtil.dpToPx(context, 4);
    }

    @Override
    protected boolean showCurrentDayIndex() {
        return false;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, MCalendar calendar, int x, int y, boolean hasScheme) {
        // The square's side is the shorter cell edge less padding on both sides, centred in the
        // cell; e.g. a 100 by 80 cell with padding 5 gives a 70 square starting at x + 15, y + 5.
        int size = Math.min(mItemWidth, mItemHeight) - mPadding * 2;
        float left = x + (mItemWidth - size) / 2f;
        float top = y + (mItemHeight - size) / 2f;
        rect.set(left, top, left + size, top + size);
        canvas.drawRoundRect(rect, radius, radius, selectedBgPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, MCalendar calendar, int x, int y) {
    }

    @Override
    protected void onDrawText(Canvas canvas, MCalendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float cx = x + mItemWidth / 2f;
        // Raises the number's baseline by a sixth of the cell height; the second line sits a tenth
        // of the height below y.
        float top = y - mItemHeight / 6f;
        Paint dayPaint = isSelected ? mSelectTextPaint
                : !calendar.isCurrentMonth() ? mOtherMonthTextPaint
                : calendar.isWeekend() ? mWeekendTextPaint : mCurMonthTextPaint;
        canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, dayPaint);
        ItemInfo constellation = calendar.getConstellationSchema();
        // Falls back to the lunar text when there is no constellation or its title is empty; if
        // both are empty, only the number is drawn.
        String text = constellation != null && !TextUtils.isEmpty(constellation.title)
                ? constellation.title : calendar.getLunar();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // A constellation with an empty title still gets constellationPaint, even though the lunar
        // text is drawn.
        Paint textPaint = isSelected ? mSelectedLunarTextPaint
                : !calendar.isCurrentMonth() ? mOtherMonthLunarTextPaint
                : constellation != null ? constellationPaint : mCurMonthLunarTextPaint;
        canvas.drawText(text, cx, mTextBaseLine + y + mItemHeight / 10f, textPaint);
    }
}
