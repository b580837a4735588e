/*
 * Unlike MPAndroidChart, the legend and description are never drawn, and the zoom, pinch,
 * double-tap, shadow and grid-background settings are only stored. Touches neither drag nor scale
 * the chart.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for MPAndroidChart's BarChart (MPAndroidChart is not served): holds its BarData and
 * draws it as bars, one per entry at its x, over the axes' value range, with the axes' labels and
 * grid as set. A tap on a bar highlights it and reports it to the selection listener;
 * highlightValue does the same from code.
 */
public class BarChart extends View {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final RectF mBar = new RectF();

    private BarData mData;
    private Highlight mHighlight;
    private OnChartValueSelectedListener mSelectionListener;
    private int mMaxVisibleCount = 100;
    private boolean mPinchZoom;
    private boolean mDrawBarShadow;
    private boolean mDrawGridBackground;
    private boolean mDoubleTapToZoom = true;
    private boolean mZoomEnabled = true;
    private float mPhaseY = 1f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Above this many entries no values are written over the bars. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public void setZoomEnable(boolean enabled) {
        mZoomEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Sets the data and clears the highlight; call invalidate() to redraw. */
    public void setData(BarData data) {
        mData = data;
        mHighlight = null;
    }

    public BarData getData() {
        return mData;
    }

    public Highlight getHighlighted() {
        return mHighlight;
    }

    /** Grows the bars from the bottom over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Highlights the bar of the data set at x and reports it to the listener (or nothing, if none). */
    public void highlightValue(float x, int dataSetIndex) {
        BarEntry entry = mData == null ? null : mData.getEntryForX(dataSetIndex, x);
        if (entry == null) {
            mHighlight = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mHighlight = new Highlight(entry.getX(), entry.getY(), dataSetIndex);
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(entry, mHighlight);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.getDataSetCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Any press and release counts as a tap on data set 0, however far the finger moved.
        // Unlike MPAndroidChart, tapping the highlighted bar again keeps it highlighted instead of
        // clearing it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            computeContent();
            // Only the tap's x is used, rounded to a whole value. With content starting at 100 px,
            // 400 px wide, over -0.5..4.5, a tap at 300 px gives x 2.
            float x = Math.round(valueX(event.getX()));
            highlightValue(x, 0);
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float xMin() {
        // With no custom bound, the range is padded by a fixed half unit, whereas MPAndroidChart
        // pads by half the bar width and only with fitBars set. Data at x 0..4 gives -0.5..4.5.
        return mXAxis.isAxisMinCustom() ? mXAxis.mAxisMinimum : mData.getXMin() - 0.5f;
    }

    private float xMax() {
        return mXAxis.isAxisMaxCustom() ? mXAxis.mAxisMaximum : mData.getXMax() + 0.5f;
    }

    private float yMin(YAxis axis) {
        return axis.isAxisMinCustom() ? axis.mAxisMinimum : Math.min(0f, mData.getYMin());
    }

    private float yMax(YAxis axis) {
        // Both axes read all data sets, whatever their axis dependency, and no space is left above
        // the tallest bar, unlike MPAndroidChart's default 10% top space. An empty span is
        // widened, so all values 0 give 0..1.
        float max = axis.isAxisMaxCustom() ? axis.mAxisMaximum : mData.getYMax();
        return max <= yMin(axis) ? yMin(axis) + 1f : max;
    }

    private void computeContent() {
        mTextPaint.setTextSize(mXAxis.getTextSize());
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + mTextPaint.getTextSize();
        float bottom = getHeight() - getPaddingBottom();
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            left += labelWidth(mAxisLeft) + mAxisLeft.getYOffset();
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            right -= labelWidth(mAxisRight) + mAxisRight.getYOffset();
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            bottom -= mXAxis.getTextSize() + mXAxis.getYOffset();
        }
        mContent.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    private float labelWidth(YAxis axis) {
        mTextPaint.setTextSize(axis.getTextSize());
        return mData == null ? 0f : mTextPaint.measureText(axis.getFormattedLabel(yMax(axis)));
    }

    private float pixelX(float x) {
        return mContent.left + (x - xMin()) / (xMax() - xMin()) * mContent.width();
    }

    private float valueX(float px) {
        return xMin() + (px - mContent.left) / Math.max(1f, mContent.width()) * (xMax() - xMin());
    }

    private float pixelY(float y, YAxis axis) {
        return mContent.bottom - (y - yMin(axis)) / (yMax(axis) - yMin(axis)) * mContent.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0) {
            return;
        }
        computeContent();
        YAxis valueAxis = mAxisLeft.isEnabled() ? mAxisLeft : mAxisRight;
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);

        float halfWidth = mData.getBarWidth() / 2f;
        int entryCount = 0;
        for (IBarDataSet set : mData.getDataSets()) {
            entryCount += set.getEntries().size();
        }
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry e = set.getEntries().get(i);
                boolean highlighted = mHighlight != null && mHighlight.getDataSetIndex() == s
                        && mHighlight.getX() == e.getX();
                float base = pixelY(Math.max(0f, yMin(valueAxis)), valueAxis);
                float top = base + (pixelY(e.getY(), valueAxis) - base) * mPhaseY;
                mBar.set(pixelX(e.getX() - halfWidth), Math.min(base, top), pixelX(e.getX() + halfWidth), Math.max(base, top));
                mBarPaint.setColor(highlighted ? set.getHighLightColor() : set.getColor(i));
                canvas.drawRect(mBar, mBarPaint);
                if (set.isDrawValuesEnabled() && entryCount <= mMaxVisibleCount) {
                    mTextPaint.setColor(valueAxis.getTextColor());
                    mTextPaint.setTextSize(valueAxis.getTextSize());
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    // Values are written rounded to whole numbers in the value axis's text style,
                    // not through a value formatter.
                    canvas.drawText(String.valueOf(Math.round(e.getY())), mBar.centerX(), mBar.top - 4f, mTextPaint);
                }
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float min = yMin(axis);
        float max = yMax(axis);
        int count = axis.getLabelCount();
        mTextPaint.setTextSize(axis.getTextSize());
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < count; i++) {
            // The labels are evenly spaced values with both ends included, with no rounded
            // interval as MPAndroidChart picks. For example, 0..100 with 5 labels gives 0, 25, 50,
            // 75, 100.
            float value = min + (max - min) * i / (count - 1);
            float y = pixelY(value, axis);
            if (axis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(axis.getGridColor());
                canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                float x = left ? mContent.left - axis.getYOffset() : mContent.right + axis.getYOffset();
                canvas.drawText(axis.getFormattedLabel(value), x, y + axis.getTextSize() / 3f, mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(axis.getAxisLineColor());
            float x = left ? mContent.left : mContent.right;
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float min = mData.getXMin();
        float max = mData.getXMax();
        int count = mXAxis.getLabelCount();
        mTextPaint.setTextSize(mXAxis.getTextSize());
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float value = count == 1 ? min : min + (max - min) * i / (count - 1);
            float x = pixelX(value);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                canvas.drawText(mXAxis.getFormattedLabel(value), x,
                        mContent.bottom + mXAxis.getYOffset() + mXAxis.getTextSize(), mTextPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mLinePaint);
        }
    }
}
