/*
 * Draws a horizontally scrollable bar chart with one column per AnalyseItem. Each column has a
 * cycle bar, a period bar, their value labels and a date label, and a dashed guide line runs
 * across the chart. setData copies the list in reverse order, sizes the view to the columns,
 * measures it and scrolls to the right end. onDraw lays the columns out from the same geometry
 * that init computed. onTouchEvent drags the content and starts Scroller animations that snap to
 * either end, and computeScroll advances them frame by frame; touch scrolling applies only when
 * setData found the columns wider than visibleWidth.
 */
package com.alvonix.calendar.module.calendar.female;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.util.DateUtils3;

import java.util.ArrayList;
import java.util.Collections;

public class FemaleBarLine extends View {

    private Context mContext;

    private int MAX_VALUE = 40;

    private Paint.Cap strokeCap;
    private Paint cycleLinePaint;
    private int cycleBarWidth;
    private int cycleColor;

    private Paint periodLinePaint;
    private int periodBarWidth;
    private int periodColor;

    private Paint dateTextPaint;
    private int textColor;

    private Paint valueTextPaint;

    private Paint gridPaint;

    private Paint guidePaint;
    private Path guidePath;

    /**
     * Screen width less 40dp. setData compares the total column width against it to decide whether
     * the chart scrolls.
     */
    private int visibleWidth;
    private int cellSpacing;
    private int gap;
    private int padding;

    /**
     * Holds the data in reverse of the order given to setData, so the first input item is drawn in
     * the rightmost column.
     */
    public ArrayList<AnalyseItem> items = new ArrayList<>();

    private int maxBarHeight;
    private int valueGap;
    private int labelOffset;

    private int chartHeight;
    private int contentWidth;

    /**
     * Full width of one column. Its two bars sit inside it, separated by cellSpacing and flanked
     * by a gap on each side.
     */
    private int columnWidth;
    /**
     * Y coordinate where every bar starts; bars grow upward from here toward the top of the view.
     */
    private int baseline;
    private int labelPadding;

    private int scrollStart;

    private Scroller mScroller;
    /**
     * Largest allowed scrollX; it is 0 when the content fits without scrolling.
     */
    private int maxScroll;

    private int dateOffset;

    public FemaleBarLine(Context context) {
        this(context, null);
    }

    public FemaleBarLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FemaleBarLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        visibleWidth = mContext.getResources().getDisplayMetrics().widthPixels - CalendarUtil.dpToPx(mContext, 40);
        cycleBarWidth = CalendarUtil.dpToPx(mContext, 10);
        periodBarWidth = CalendarUtil.dpToPx(mContext, 10);
        cellSpacing = CalendarUtil.dpToPx(mContext, 10);
        gap = CalendarUtil.dpToPx(mContext, 13);
        // With the dp values above, a column is 13 + 10 + 10 + 10 + 13 = 56dp wide.
        columnWidth = gap + cycleBarWidth + periodBarWidth + cellSpacing + gap;
        padding = CalendarUtil.dpToPx(mContext, 14);

        maxBarHeight = CalendarUtil.dpToPx(mContext, 159);
        valueGap = CalendarUtil.dpToPx(mContext, 6);
        labelOffset = CalendarUtil.dpToPx(mContext, 10);

        chartHeight = CalendarUtil.dpToPx(mContext, 214);

        // 184dp of the 214dp chart height goes to bars and value labels, which leaves 30dp below
        // the baseline for the date labels.
        baseline = CalendarUtil.dpToPx(mContext, 184);

        labelPadding = CalendarUtil.dpToPx(mContext, 12);

        dateOffset = CalendarUtil.dpToPx(mContext, 17);

        textColor = 0xFF7A2E30;

        cycleColor = 0xFFFFDE81;
        periodColor = 0xFFFD999C;

        // Round caps extend each stroke by half its width past both ends, so every bar reaches 5dp
        // beyond its computed top and bottom.
        strokeCap = Paint.Cap.ROUND;

        cycleLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cycleLinePaint.setStyle(Paint.Style.STROKE);
        cycleLinePaint.setStrokeWidth(cycleBarWidth);
        cycleLinePaint.setColor(cycleColor);
        cycleLinePaint.setStrokeCap(strokeCap);

        periodLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        periodLinePaint.setStyle(Paint.Style.STROKE);
        periodLinePaint.setStrokeWidth(periodBarWidth);
        periodLinePaint.setColor(periodColor);
        periodLinePaint.setStrokeCap(strokeCap);

        valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueTextPaint.setTextSize(CalendarUtil.dpToPx(mContext, 11));
        valueTextPaint.setColor(textColor);
        valueTextPaint.setFakeBoldText(true);
        valueTextPaint.setTextAlign(Paint.Align.CENTER);

        dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dateTextPaint.setTextSize(CalendarUtil.dpToPx(mContext, 14));
        dateTextPaint.setColor(textColor);
        dateTextPaint.setFakeBoldText(true);
        dateTextPaint.setTextAlign(Paint.Align.CENTER);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        gridPaint.setColor(0xFF262626);

        // Dashes are 5dp long, separated by 3dp gaps.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{CalendarUtil.dpToPx(mContext, 5), CalendarUtil.dpToPx(mContext, 3)}, 0);
        guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setPathEffect(dashPathEffect);
        guidePaint.setColor(0xFFFF9AB7);
        guidePaint.setStrokeWidth(CalendarUtil.dpToPx(mContext, 1));
        guidePath = new Path();

        // computeScroll reads this Scroller to drive the snap animations that onTouchEvent starts.
        mScroller = new Scroller(getContext());
    }


    /**
     * Example on a screen whose visibleWidth is 320dp: 5 items need 280dp, so the chart does not
     * scroll and contentWidth stays 320dp. 7 items need 392dp, so contentWidth becomes 392 + 28 =
     * 420dp and maxScroll becomes 100dp. An empty list never scrolls, and a null list makes addAll
     * throw.
     */
    public void setData(ArrayList<AnalyseItem> data) {
        items.clear();

        items.addAll(data);
        Collections.reverse(items);

        int size = items.size();
        int realContentWidth = columnWidth * size;
        scrollable = realContentWidth - visibleWidth > 0;
        contentWidth = scrollable ? realContentWidth + padding * 2 : visibleWidth;
        // Fixes the view's width to contentWidth, so onDraw and scrolling both work against that
        // width.
        measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), chartHeight);

        if (scrollable) {
            scrollStart = (contentWidth - visibleWidth) / 2;
            maxScroll = contentWidth - visibleWidth;
            // Opens at the right end, which shows the items that came first in the input.
            scrollTo(contentWidth - visibleWidth, 0);
        } else {
            scrollStart = 0;
            maxScroll = 0;
            scrollTo(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        int size = items.size();
        // Centres the columns horizontally. When the chart scrolls this equals padding; in the
        // 5-item example above it is (320 - 280) / 2 = 20dp.
        int baseX = (contentWidth - items.size() * columnWidth) / 2;

        // bar heights are scaled so that a value of 60 reaches maxBarHeight
        if (size > 0) {
            // The guide sits at MenstrualCalendar.menstrualCycle on the same scale as the bars. It is
            // lifted by half a bar width to match the round cap drawn past a bar's end. A value of
            // 30 puts it about 79.5dp above baseline, before that lift.
            int guideY = (int) (baseline - maxBarHeight * MenstrualCalendar.menstrualCycle * 1f / 60f) - periodBarWidth / 2;
            guidePath.reset();
            // When scrolling, the guide spans exactly the columns; otherwise it spans the full
            // width less padding on each side.
            guidePath.moveTo(scrollable ? baseX : padding, guideY);
            guidePath.lineTo(scrollable ? (contentWidth - baseX) : contentWidth - padding, guideY);
            canvas.drawPath(guidePath, guidePaint);
        }

        for (int i = 0; i < size; i++) {
            AnalyseItem item = items.get(i);

            // Centre x of the cycle bar. A stroke is centred on its x, so adding half the bar
            // width puts the bar's left edge right after the column's leading gap.
            int cycleStartX = baseX + gap + i * columnWidth + cycleBarWidth / 2;
            // Example: a cycle of 28 gives 159 × 28 / 60 ≈ 74dp, so the bar top sits about 110dp
            // from the view top. Values above 60 stop at maxBarHeight.
            int cycleStartY = (int) (baseline - Math.min(maxBarHeight * item.cycle * 1f / 60f, maxBarHeight));

            canvas.drawLine(cycleStartX, baseline, cycleStartX, cycleStartY, cycleLinePaint);

            String cycleText = item.cycle + "";
            // Puts the text baseline 7dp plus the font descent above the bar top, so the text
            // bottom sits 7dp above it. That is 2dp clear of the round cap.
            canvas.drawText(cycleText, 0, cycleText.length(), cycleStartX, cycleStartY - valueGap - labelPadding + valueTextPaint.getTextSize() - valueTextPaint.getFontMetrics().descent, valueTextPaint);

            // Measured inward from the column's right edge. This leaves exactly cellSpacing
            // between the two bars: in dp the centres are at 18 and 38, and the bars are 10 wide.
            int periodStartX = baseX + (i + 1) * columnWidth - gap - periodBarWidth / 2;
            // Uses the same 60-to-maxBarHeight scale as the cycle bar; a period of 5 gives about
            // 13dp.
            int periodStartY = (int) (baseline - maxBarHeight * item.period * 1f / 60f);

            canvas.drawLine(periodStartX, baseline, periodStartX, periodStartY, periodLinePaint);

            String periodText = item.period + "";
            canvas.drawText(periodText, 0, periodText.length(), periodStartX, periodStartY - valueGap - labelPadding + valueTextPaint.getTextSize() - valueTextPaint.getFontMetrics().descent, valueTextPaint);

            // The date is formatted as month.day, followed by a suffix character, and centred in
            // its column.
            String dateText = DateUtils3.formatMillis(item.time, "M.d") + "日";
            // The baseline is chosen so the bottom of the date text sits 17 - 14 = 3dp above the
            // bottom of the chart.
            canvas.drawText(dateText, 0, dateText.length(), i * columnWidth + baseX + columnWidth / 2, chartHeight - dateOffset + dateTextPaint.getTextSize() - dateTextPaint.getFontMetrics().descent, dateTextPaint);
        }

        canvas.save();
    }

    float lastY;
    float downY;
    /**
     * The x position of the previous touch event; every MOVE delta is measured from it.
     */
    float lastX;
    float downX;
    /**
     * setData sets this flag; onTouchEvent reads it to decide whether to handle drags.
     */
    private boolean scrollable;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Content that fits on screen gets default touch handling and never moves.
        if (!scrollable) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            // A positive moveX means the finger moved right, which lowers scrollX. Each drag step
            // is applied as it arrives.
            case MotionEvent.ACTION_MOVE: {
                float moveX = event.getX() - lastX;
                if (moveX > 0) {
                    if (getScrollX() - moveX < 0) {
                        // Instead of passing the left edge, animates to scrollX 0 over 0.8ms per
                        // remaining pixel; 200px takes 160ms.
                        mScroller.startScroll(getScrollX(), getScrollY(), 0 - getScrollX(), 0, (int) (Math.abs(0 - getScrollX()) * 0.8));
                        invalidate();
                        return true;
                    } else {
                        scrollBy((int) -moveX, getScrollY());
                    }
                } else {
                    // Mirrors the left-edge case: a step that would pass maxScroll animates to it
                    // instead.
                    if (getScrollX() - moveX > maxScroll) {
                        mScroller.startScroll(getScrollX(), getScrollY(), maxScroll - getScrollX(), 0, (int) (Math.abs(maxScroll - getScrollX()) * 0.8));
                        invalidate();
                        return true;
                    } else {
                        scrollBy((int) -moveX, getScrollY());
                    }
                }
                lastY = event.getY();
                lastX = event.getX();
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                downY = lastY = event.getY();
                downX = lastX = event.getX();
                // Returning true claims the gesture, so later MOVE and UP events reach this view.
                return true;
            }
            case MotionEvent.ACTION_UP:
                // snap to either end depending on the swipe direction
                float moveX = event.getX() - lastX;
                if (moveX > 0) {
                    mScroller.startScroll(getScrollX(), getScrollY(), 0 - getScrollX(), 0, (int) (Math.abs(0 - getScrollX()) * 0.8));
                    invalidate();
                    return true;
                } else if (moveX < 0) {
                    mScroller.startScroll(getScrollX(), getScrollY(), maxScroll - getScrollX(), 0, (int) (Math.abs(maxScroll - getScrollX()) * 0.8));
                    invalidate();
                    return true;
                } else {
                    // When the finger lifts without moving, the chart stays where it is.
                    lastY = event.getY();
                    lastX = event.getX();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While a snap animation runs, applies its current position and invalidates. The redraw
        // calls computeScroll again until the Scroller reports it has finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }


}
