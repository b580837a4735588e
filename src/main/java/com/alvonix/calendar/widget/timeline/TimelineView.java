/*
 * Draws a tinted marker drawable, centred and half the smaller side across, with a vertical line
 * from the top down to it and from it to the bottom. getNodeType maps a list position to one of
 * four node types, and hideLines turns that type into which lines show, so a caller passes the
 * one's result to the other for each row.
 */
package com.alvonix.calendar.widget.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A node of a vertical time line: a marker with a line above and below it. The first node has no
 * line above, the last none below, a single one neither.
 */
public class TimelineView extends View {

    public static final int NORMAL = 0;
    public static final int START = 1;
    public static final int END = 2;
    public static final int ONLYONE = 3;

    private Drawable marker;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showStartLine = true;
    private boolean showEndLine = true;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xffd9d9d9);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The node type of the item at position among total items. */
    public static int getNodeType(int position, int total) {
        // Checked first, so a one-item list gives ONLYONE, not START.
        if (total == 1) {
            return ONLYONE;
        } else if (position == 0) {
            return START;
        } else if (position == total - 1) {
            return END;
        }
        return NORMAL;
    }

    /** Hides the lines a node of the type has not. */
    public void hideLines(int nodeType) {
        // NORMAL keeps both lines, START only the lower, END only the upper, ONLYONE neither.
        showStartLine = nodeType != START && nodeType != ONLYONE;
        showEndLine = nodeType != END && nodeType != ONLYONE;
        invalidate();
    }

    public void setMarkerWithColor(Drawable marker, int color) {
        // mutate gives this view its own drawable state, so the tint does not spread to other uses
        // of the same drawable.
        this.marker = marker == null ? null : marker.mutate();
        if (this.marker != null) {
            this.marker.setTint(color);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Width 40 and height 100 give a 20 px marker at left 10, top 40; the lines run 0–40 and
        // 60–100 at x 20.
        int size = Math.min(width, height) / 2;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        float x = width / 2f;
        if (showStartLine) {
            canvas.drawLine(x, 0, x, top, linePaint);
        }
        if (showEndLine) {
            canvas.drawLine(x, top + size, x, height, linePaint);
        }
        if (marker != null) {
            marker.setBounds(left, top, left + size, top + size);
            marker.draw(canvas);
        }
    }
}
