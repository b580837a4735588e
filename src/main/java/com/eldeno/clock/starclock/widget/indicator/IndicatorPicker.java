/*
 * A row of tappable dots that hands measuring, dot placement and drawing to an IndicatorAdapter.
 * Layout attributes set sizes, colours and single or multi selection, and setIndicatorAdapter
 * copies them to the adapter, so it must be called before the view is measured. onMeasure gets the
 * size from the adapter and rebuilds the dot list. onDraw asks each item to draw as selected or
 * normal, and a tap on a dot moves or toggles the selection and notifies the listener.
 * Single-select keeps one index, while multi-select keeps a flag on each dot.
 */
package com.eldeno.clock.starclock.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.utils.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过定义adapter来自定义展示或者绘制逻辑
 * <p/>
 * 此控件将child都绘制在画布上，并没有单独的draw逻辑
 */
public class IndicatorPicker extends View {

    private final String LOG_TAG = "IndicatorPicker";
    private int radius;
    private int centerRadius;
    private int borderWidth;
    private int space = 2;
    private int mTextColor;
    /**
     * Overwritten by readAttributes, which every constructor calls.
     */
    private int selectColor = Color.parseColor("#E38A7C");
    private int dotNormalColor;
    private boolean clickSwitchEnabled = false;
    private boolean singleSelect;
    private List<Dot> dots;
    private int selectedPosition = 0;
    /**
     * Item values, not indices, to preselect in multi-select mode. They are reapplied each time
     * the dots are rebuilt.
     */
    private int[] selectPositions = null;
    private IndicatorAdapter adapter;
    private int mCount;
    private ColorPickCallback selectListener;

    public IndicatorPicker(Context context) {
        super(context);
        initAttrs(null, 0);
    }

    public IndicatorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, 0);
    }

    public IndicatorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs, defStyle);
    }

    public void setDataListener(ColorPickCallback listener) {
        selectListener = listener;
    }

    /**
     * Sizes and colours are copied only here. Setters called on this view afterwards change its
     * own fields but not the adapter's.
     */
    public void setIndicatorAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        setCount(this.adapter.getItemCount());
        this.adapter.setSpace(this.space);
        this.adapter.setRadius(this.radius);
        this.adapter.setBorderWidth(this.borderWidth);
        this.adapter.setSelectColor(this.selectColor);
        this.adapter.setDotColor(this.dotNormalColor);
        this.adapter.setCenterRadius(centerRadius);
    }

    /**
     * Returns item values, not positions. In single-select it gives the one selected index;
     * otherwise it gives each dot whose flag is set, in dot order.
     */
    public List<Integer> getSelectItem() {
        List<Integer> result = new ArrayList<Integer>();
        if (singleSelect) {
            result.add(adapter.getItem(selectedPosition).value);
            return result;
        }

        for (int i = 0; i < dots.size(); i++) {
            Dot dot = dots.get(i);
            if (dot.selected)
                result.add(adapter.getItem(i).value);
        }

        return result;
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.IndicatorPicker, defStyle, 0);
        a.recycle();

        readAttributes(getContext(), attrs);
        // Starts empty and is filled only by buildDots during measuring.
        dots = new ArrayList<Dot>();
    }

    private void refreshDots() {

    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.IndicatorPicker);
        radius = styledAttributes.getDimensionPixelSize(R.styleable.IndicatorPicker_indicatorRadius,
                DensityUtil2.dp2px(6.0F));
        borderWidth = styledAttributes.getDimensionPixelSize(R.styleable.IndicatorPicker_indicatorBorderWidth,
                DensityUtil2.dp2px(2.0F));
        space = styledAttributes.getDimensionPixelSize(R.styleable.IndicatorPicker_indicatorSpace, DensityUtil2.dp2px(5.0F));
        mTextColor = styledAttributes.getColor(R.styleable.IndicatorPicker_indicatorTextColor, Color.BLACK);
        selectColor = styledAttributes.getColor(R.styleable.IndicatorPicker_indicatorSelectColor, Color.WHITE);
        dotNormalColor = styledAttributes.getColor(R.styleable.IndicatorPicker_indicatorColor, Color.GRAY);
        clickSwitchEnabled = styledAttributes.getBoolean(R.styleable.IndicatorPicker_enableIndicatorSwitch, false);
        singleSelect = styledAttributes.getBoolean(R.styleable.IndicatorPicker_indicatorSingleSelect, true);
        centerRadius = styledAttributes.getDimensionPixelSize(R.styleable.IndicatorPicker_indicatorCenterRadius, DensityUtil2.dp2px(4.0F));

        styledAttributes.getInt(R.styleable.IndicatorPicker_fill_mode, 2);
        styledAttributes.recycle();
    }

    /**
     * Runs on every measure and replaces every dot, so flags set earlier on dots are dropped and
     * only selectPositions is reapplied. A failure, such as a null point list or an index past the
     * dots, is logged and keeps the dots built so far.
     */
    private void buildDots(int w, int h) {
        dots.clear();
        try {
            List<Point> points = adapter.layoutPoints(w, h);
            for (int i = 0; i < points.size(); i++) {
                Dot dot = new Dot();
                dot.centerX = points.get(i).x;
                // Every dot shares a vertical centre at half the measured height, and the point's
                // y is ignored.
                dot.centerY = getMeasuredHeight() / 2;
                dots.add(dot);
            }

            if (!singleSelect && selectPositions != null) {
                for (int i = 0; i < selectPositions.length; i++) {
                    int selectIndex = adapter.indexOfValue(selectPositions[i]);
                    if (selectIndex != -1) {
                        Dot d = dots.get(selectIndex);
                        d.selected = true;
                        dots.set(selectIndex, d);
                    }
                }
            }

        } catch (Exception e) {
            Log.w(LOG_TAG, e.getMessage());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getSize(widthMeasureSpec);
        getLayoutParams();
        try {
            // setMeasuredDimension comes before buildDots so that getMeasuredHeight there already
            // holds the adapter's height.
            Rect m = adapter.measure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(m.width(), m.height());
            buildDots(m.width(), m.height());
        } catch (Exception e) {
            Log.w(LOG_TAG, e.getMessage());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dot i is drawn by adapter item i, so the dot list and adapter positions must stay
        // aligned.
        for (int i = 0; i < dots.size(); i++) {
            Dot dot = dots.get(i);
            float cx = dot.centerX;
            float cy = dot.centerY;

            // state 1 draws the item as selected, 2 as normal
            if (adapter.getItem(i) != null) {
                if (singleSelect)
                    adapter.getItem(i).draw(this.getContext(), canvas, new PointF(cx, cy), selectedPosition == i ? 1 : 2);
                else
                    adapter.getItem(i).draw(this.getContext(), canvas, new PointF(cx, cy), dots.get(i).selected ? 1 : 2);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN changes the selection, and only with click switching enabled. The super
        // result decides whether the rest of the gesture is delivered.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (clickSwitchEnabled) selectDotAt(event.getX(), event.getY());
                break;
        }

        return super.onTouchEvent(event);
    }

    private void selectDotAt(float x, float y) {
        for (int i = 0; i < dots.size(); i++) {
            Dot dot = dots.get(i);
            // The hit box is a square with half-side radius + borderWidth around the centre. For
            // example, radius 6 and border 2 accept x from centerX - 8 up to, but not including,
            // centerX + 8. It uses this view's radius, not the adapter's.
            if (x < dot.centerX + radius + borderWidth && x >= dot.centerX - (radius + borderWidth) && y >= dot.centerY - (radius + borderWidth) && y < dot.centerY + radius + borderWidth) {
                if (singleSelect) {
                    // Only the first dot hit is acted on, because of the break below.
                    selectedPosition = i;
                } else {
                    dot.selected = !dot.selected;
                    dots.set(i, dot);
                }

                if (selectListener != null) {
                    selectListener.onSelectionChanged(this, getSelectItem());
                }
                invalidate();
                break;
            }
        }
    }

    private void setCount(int mCount) {
        this.mCount = mCount;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        refreshDots();
    }

    public void setTextColor(int val) {
        this.mTextColor = val;
        refreshDots();
    }

    public void setSelectColor(int color) {
        this.selectColor = color;
    }

    public void setDotNormalColor(int normalDotColor) {
        this.dotNormalColor = normalDotColor;
        refreshDots();
    }

    /**
     * Null or empty input is ignored. In single-select the first entry becomes the selected index
     * directly. In multi-select the array is kept as values and applied at the next buildDots.
     */
    public void setSelectPosition(int[] selectPositions) {
        if (selectPositions == null || selectPositions.length == 0)
            return;

        if (singleSelect)
            selectedPosition = selectPositions[0];
        else
            this.selectPositions = selectPositions;
    }

    /**
     * Resolves the value through the adapter right away. In multi-select it marks an existing dot,
     * so dots must already be built, and the next measure rebuilds them and drops this flag.
     */
    public void setSelectValue(Object value) {
        if (value == null) return;
        int selectIndex = adapter.indexOfValue(value);
        if (selectIndex != -1) {
            if (singleSelect) {
                selectedPosition = selectIndex;
            } else {
                Dot d = dots.get(selectIndex);
                d.selected = true;
                dots.set(selectIndex, d);
            }
        }
    }

    public void setRadius(int rad) {
        this.radius = rad;
        refreshDots();
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public void setEnableClickSwitch(boolean isEnabled) {
        clickSwitchEnabled = isEnabled;
    }

    /**
     * Called with the view and the selected item values after a tap changes the selection.
     */
    public interface ColorPickCallback {
        void onSelectionChanged(IndicatorPicker indicator, List<Integer> selectedItem);
    }

    public static class Dot {
        public float centerX;
        public float centerY;
        public boolean selected;
    }


    public enum FillMode {
        WEEK,
        NUMBER,
        NONE
    }
}
