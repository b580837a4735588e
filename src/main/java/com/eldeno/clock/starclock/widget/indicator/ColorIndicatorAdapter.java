/*
 * Supplies an IndicatorPicker with a fixed row of seven colour dots: init fills the item list,
 * layoutPoints fits the radius and gaps to the given width and returns each dot's centre, measure
 * sizes the view from those values, and each item draws itself as a gradient disc.
 * IndicatorPicker.onMeasure calls measure before layoutPoints, so a pass measures with the radius
 * and space left by the previous layout. Radius, space, border and centre radius are inherited
 * fields that the picker copies in once through its setters. init has to run before measuring, or
 * nothing is sized or drawn.
 */
package com.eldeno.clock.starclock.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;

import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.utils.AlarmColorMapper;
import com.eldeno.clock.starclock.utils.DensityUtil2;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.List;

/**
 * Colour dots; each item's value equals its colour, so selection values are colours.
 */
public class ColorIndicatorAdapter extends IndicatorAdapter {
    /**
     * List order is dot order; index i here is the picker's dot index i.
     */
    List<IndicatorItem> items = new ArrayList<IndicatorItem>();
    /**
     * Stroke colour of the ring around the selected dot. It stays 0, fully transparent, until
     * setSelectBackground is called.
     */
    private int selectedColor = 0;
    /**
     * Pixel offset of the first dot's centre beyond its radius.
     */
    private int startPadding = 10;

    protected Paint mCirclePaint = new Paint();
    /**
     * Shared by every item; its shader is replaced on each draw.
     */
    protected Paint gradientPaint;

    public ColorIndicatorAdapter() {
        mCirclePaint.setDither(true);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        // borderWidth is still 0 here; the setBorderWidth override updates the stroke later.
        mCirclePaint.setStrokeWidth(borderWidth);

        gradientPaint = new Paint();
        gradientPaint.setDither(true);
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.FILL);
    }

    public int getItemCount() {
        return items.size();
    }

    public IndicatorItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Keeps the ring stroke equal to the border width that calcWidth reserves per dot.
     */
    @Override
    public void setBorderWidth(int borderWidth) {
        super.setBorderWidth(borderWidth);
        mCirclePaint.setStrokeWidth(borderWidth);
    }

    /**
     * Only the width spec is read. For radius 9, space 10 and padding 10, the centres fall at x =
     * 19, 47, 75 and so on; the picker replaces y with half its measured height.
     */
    @Override
    public List<Point> layoutPoints(int widthMeasureSpec, int heightMeasureSpec) {
        int layoutParamsWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        updateRadius(layoutParamsWidth);
        updateSpacing(layoutParamsWidth);
        List<Point> list = new ArrayList<Point>();
        int cx = 0;
        int cy = radius;

        for (int i = 0; i < items.size(); i++) {
            if (i == 0)
                cx = radius + startPadding;
            else
                cx = cx + 2 * radius + space;
            list.add(new Point(cx, cy));
        }

        return list;
    }

    /**
     * Read at draw time, so it applies from the next redraw.
     */
    public void setSelectBackground(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    private void updateSpacing(int layoutParamsWidth) {
        // With no items this divides by zero and throws.
        this.space = (layoutParamsWidth - items.size() * radius * 2) / items.size();
    }

    /**
     * Shrinks only when the dots do not fit at the current radius. For example, width 200 with 7
     * items gives radius (200 - 70) / 7 / 2 = 9; updateSpacing then makes space 10.
     */
    private void updateRadius(int layoutParamsWidth) {
        // Width left over after drawing every dot at the current radius.
        int w = layoutParamsWidth - items.size() * radius * 2;
        if (w <= 0) {
            // This gap only feeds the radius formula; updateSpacing overwrites space right after
            // in layoutPoints.
            this.space = 10;
            this.radius = (layoutParamsWidth - this.space * items.size()) / items.size() / 2;
            // Inner gradient disc is 4dp smaller, so the selected ring stays visible around it.
            this.centerRadius = this.radius - DensityUtil2.dp2px(4.0F);
        }
    }

    @Override
    public Rect measure(int widthMeasureSpec, int heightMeasureSpec) throws Exception {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // No items measures as zero size. A zero radius throws, and IndicatorPicker.onMeasure
        // swallows that.
        if (items.size() == 0) return super.measure(widthMeasureSpec, heightMeasureSpec);
        if (this.radius == 0) throw new InvalidClassException("radius can't zeor");

        // Uses the radius and space from the last layoutPoints call.
        int width = calcWidth(widthSize, widthMode);
        int height = heightSize;
        // AT_MOST caps the natural height at the spec size; UNSPECIFIED uses the natural height.
        if (heightMode != View.MeasureSpec.EXACTLY) {
            int h = calcHeight();
            if (heightMode == View.MeasureSpec.AT_MOST) {
                height = Math.min(h, heightSize);
            } else {
                height = h;
            }
        }

        return new Rect(0, 0, width, height);
    }

    /**
     * For radius 9 and space 10: 18 + 20 = 38.
     */
    private int calcHeight() {
        return this.radius * 2 + space * 2;
    }

    private int calcWidth(int widthSize, int widthMode) {
        // Each dot takes 2 × (radius + border), plus gaps between dots. For example, 7 × 48 + 6 ×
        // 5 = 366 for radius 18, border 6, space 5.
        int w = (this.radius + borderWidth) * 2 * items.size() + (space) * (items.size() - 1);
        // AT_MOST returns the natural width capped at the spec size; UNSPECIFIED returns the
        // natural width.
        if (widthMode != View.MeasureSpec.EXACTLY) {
            int minW = Math.max(w, 0);
            if (widthMode == View.MeasureSpec.AT_MOST && widthSize < minW) {
                minW = widthSize;
            }
            return minW;
        }
        // EXACTLY ignores the dots and takes the spec width.
        return widthSize;
    }

    /**
     * Returns -1 when nothing matches, including when the list is empty.
     */
    @Override
    public int indexOfValue(Object value) {
        for (int i = 0; i < items.size(); i++) {
            // A value that is not an Integer throws ClassCastException. The first matching item
            // wins.
            if (items.get(i).value == (Integer) value) return i;
        }
        return -1;
    }

    @Override
    public void setRadius(int radius) {
        super.setRadius(radius);
    }

    /**
     * Appends on every call; calling it twice duplicates the colours.
     */
    public void init() {
        // Colour and value are the same number, so callers select and read dots by colour. The
        // order of these adds is the on-screen order.
        IndicatorItem item = new GradientIndicatorItem();
        item.color = 0xFFFF5465;
        item.value = 0xFFFF5465;
        items.add(item);

        item = new GradientIndicatorItem();
        item.color = 0xFFE91C1C;
        item.value = 0xFFE91C1C;
        items.add(item);

        item = new GradientIndicatorItem();
        item.color = 0xFF00ADCE;
        item.value = 0xFF00ADCE;
        items.add(item);

        item = new GradientIndicatorItem();
        item.color = 0xFF2F88FF;
        item.value = 0xFF2F88FF;
        items.add(item);


        item = new GradientIndicatorItem();
        item.color = 0xFFFC6B24;
        item.value = 0xFFFC6B24;
        items.add(item);

        item = new GradientIndicatorItem();
        item.color = 0xFF08BE1C;
        item.value = 0xFF08BE1C;
        items.add(item);

        item = new GradientIndicatorItem();
        item.color = 0xFF844BF3;
        item.value = 0xFF844BF3;
        items.add(item);
    }

    /**
     * An inner class, so every item shares the adapter's paints, radius, centre radius and ring
     * colour.
     */
    public class GradientIndicatorItem extends IndicatorItem {

        @Override
        public void draw(Context context, Canvas canvas, PointF point, int state) {
            super.draw(context, canvas, point, state);
            // The gradient resource is found from the item's value, not its color field.
            int colorName = AlarmColorMapper.getColorNameResId(this.value);
            // LinearGradient below uses two stops, so each colour resource must hold exactly two
            // colours, or construction throws.
            int[] colors = StarClockApplication.sContext.getResources().getIntArray(colorName);
            // state 1 means selected
            if (state == 1) {
                // save and restore keep this translation from moving the items drawn after it.
                canvas.save();
                canvas.translate(point.x, point.y);
                mCirclePaint.setColor(selectedColor);
                // Half the stroke lies outside the radius, which is why calcWidth adds borderWidth
                // on each side.
                canvas.drawCircle(0, 0, radius, mCirclePaint);

                // Runs from the centre to the right edge; CLAMP paints the whole left half in the
                // first colour.
                LinearGradient linearGradient = new LinearGradient(0, 0, centerRadius, 0, colors, new float[]{0, 1}, Shader.TileMode.CLAMP);
                gradientPaint.setShader(linearGradient);
                canvas.drawCircle(0, 0, centerRadius, gradientPaint);
                canvas.restore();
            } else {
                // Unselected dots get no ring, only a gradient disc across the full radius.
                canvas.save();
                LinearGradient linearGradient = new LinearGradient(0, 0, radius, 0, colors, new float[]{0, 1}, Shader.TileMode.CLAMP);
                gradientPaint.setShader(linearGradient);
                canvas.translate(point.x, point.y);
                canvas.drawCircle(0, 0, radius, gradientPaint);
                canvas.restore();
            }
        }
    }
}
