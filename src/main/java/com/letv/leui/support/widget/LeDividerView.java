/*
 * Draws a divider by hand: a rectangle in the background color between two side rectangles in the
 * padding color whose widths are the left and right insets. Attributes supply initial insets and
 * colors, and setDividerDrawableFilter replaces them from a DividerStyle, converting insets from
 * dp and, when layout params exist, setting the view's height from the style.
 */
package com.letv.leui.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.le.eui.support.widget.R;
import com.letv.leui.support.drawable.DividerDrawableFactory;

public class LeDividerView extends View {
    private Paint sidePaint;
    private int sidePaddingColor;
    private int backgroundColor;
    private int leftInset;
    private int rightInset;
    /**
     * Stays null until a style is applied; while it is null, onDraw paints only the sides.
     */
    private Paint backgroundPaint;

    public LeDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.leftInset = 0;
        this.rightInset = 0;
        this.sidePaddingColor = 0;
        this.backgroundColor = 0;
        this.sidePaint = new Paint();
        this.backgroundPaint = null;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeDividerView, defStyleAttr, 0);
        // Insets are read as pixel sizes and default to 0.
        this.leftInset = a.getDimensionPixelSize(R.styleable.LeDividerView_dividerLeft, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, getResources().getDisplayMetrics()));
        this.rightInset = a.getDimensionPixelSize(R.styleable.LeDividerView_dividerRight, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, getResources().getDisplayMetrics()));
        this.sidePaddingColor = a.getColor(R.styleable.LeDividerView_dividerPaddingColor, 0);
        this.backgroundColor = a.getColor(R.styleable.LeDividerView_android_background, 0);
        a.recycle();
        this.sidePaint.setColor(this.sidePaddingColor);
        // The empty anonymous subclass applies DividerStyle's defaults, which replace the insets
        // and colors read from attributes above.
        setDividerDrawableFilter(new DividerDrawableFactory.DividerStyle() {
        });
    }

    public LeDividerView(Context context) {
        this(context, null);
    }

    public LeDividerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.leftInset > 0) {
            // All rectangles use the measured size and span the full height; the middle one runs
            // from the left inset to width minus the right inset, so at width 200 with 32px insets
            // it covers 32 to 168.
            canvas.drawRect(0.0f, 0.0f, (float) this.leftInset, (float) getMeasuredHeight(), this.sidePaint);
        }
        if (this.rightInset > 0) {
            canvas.drawRect((float) (getMeasuredWidth() - this.rightInset), 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight(), this.sidePaint);
        }
        if (this.backgroundPaint != null) {
            canvas.drawRect((float) this.leftInset, 0.0f, (float) (getMeasuredWidth() - this.rightInset), (float) getMeasuredHeight(), this.backgroundPaint);
        }
    }

    public void setDividerDrawableFilter(DividerDrawableFactory.DividerStyle filter) {
        if (filter != null) {
            if (this.backgroundPaint == null) {
                this.backgroundPaint = new Paint();
            }
            this.sidePaddingColor = filter.dividerPaddingColor();
            // Insets from the style are in dp and become pixels here, while the height below is
            // used as a pixel value.
            this.leftInset = DividerDrawableFactory.dip2px(getContext(), (float) filter.getLeftInset());
            this.rightInset = DividerDrawableFactory.dip2px(getContext(), (float) filter.getRightInset());
            this.backgroundColor = filter.getBackgroundColor();
            this.backgroundPaint.setColor(this.backgroundColor);
            this.sidePaint.setColor(this.sidePaddingColor);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // No layout params are set while the constructor runs, so that call changes only
            // colors and insets; later calls resize the view through setLayoutParams, which
            // requests a new layout.
            if (layoutParams != null) {
                layoutParams.height = filter.getHeight();
                setLayoutParams(layoutParams);
            }
            invalidate();
        }
    }
}
