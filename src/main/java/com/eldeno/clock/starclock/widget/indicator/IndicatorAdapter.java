/*
 * Base adapter for the indicator picker. The picker copies its sizes and colours into the
 * protected fields, then asks the adapter for item count, measured size, dot positions, value
 * lookups and the items to draw. Each method here returns an empty result (zero, null, an empty
 * rect or -1), so the picker shows nothing until a subclass overrides them.
 */
package com.eldeno.clock.starclock.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.List;

public class IndicatorAdapter {
    protected int borderWidth;
    protected int radius;
    protected int centerRadius;
    protected int selectColor = 0;
    protected int dotColor = 0;
    protected int padding = 0;
    protected int space = 0;
    protected int cellWidth;
    protected int cellHeight;

    public int getItemCount() {
        return 0;
    }

    public IndicatorItem getItem(int position) {
        return null;
    }

    /**
     * The picker takes its measured width and height from this rectangle. A thrown exception makes
     * the picker fall back to default view measuring.
     */
    public Rect measure(int widthMeasureSpec, int heightMeasureSpec) throws Exception {
        return new Rect(0, 0, 0, 0);
    }

    /**
     * Returns the item index holding the value, or -1 when none does. The picker ignores -1.
     */
    public int indexOfValue(Object value) {
        return -1;
    }

    /**
     * The picker creates one dot per point and uses only each point's x. A null list is caught
     * there and leaves no dots.
     */
    public List<Point> layoutPoints(int width, int height) {
        return null;
    }

    public void setSelectColor(int color) {
        this.selectColor = color;
    }

    public void setDotColor(int color) {
        this.dotColor = color;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setCenterRadius(int centerRadius) { this.centerRadius = centerRadius;}

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public class IndicatorItem {
        public int tag;
        public int priority;
        public int value;
        public String label;
        public int color;

        /**
         * The picker passes state 1 for a selected item and 2 for a normal one.
         */
        public void draw(Context context, Canvas canvas, PointF point, int state) {
        }
    }
}
