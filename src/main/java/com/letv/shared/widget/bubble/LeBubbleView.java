/*
 * Builds a bubble from two children of a vertical LinearLayout. One is an arrow view with a
 * triangle ShapeDrawable; the other is a RelativeLayout content box with a rounded
 * GradientDrawable; both are filled with the bubble colour. The constructor reads the
 * LeBubbleTextView attributes and then calls initChildView, which subclasses override to fill
 * conRl. On each size change the view posts itself, and run shifts the arrow along the content
 * width.
 */
package com.letv.shared.widget.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.le.eui.support.widget.R;

/**
 * A bubble: a rounded box in the bubble colour with a small arrow above or below it. Subclasses put
 * their content into conRl from initChildView; once the bubble has its size the arrow is moved to
 * relativePosition (0 to 1 of the width).
 */
public class LeBubbleView extends LinearLayout implements Runnable {

    /**
     * Values of bubbleArrowDirection.
     */
    public static final int ARROW_UP = 0;
    public static final int ARROW_DOWN = 1;

    /**
     * Set before initChildView runs, which needs it to create the children.
     */
    protected Context mContext;
    protected RelativeLayout conRl;
    private View arrow;
    /**
     * Read before initChildView, since it decides both the arrow path and the child order.
     */
    private int arrowDirection;
    private float relativePosition;

    public LeBubbleView(Context context) {
        this(context, null);
    }

    public LeBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeBubbleTextView, defStyleAttr, 0);
        arrowDirection = a.getInt(R.styleable.LeBubbleTextView_bubbleArrowDirection, ARROW_UP);
        relativePosition = a.getFloat(R.styleable.LeBubbleTextView_relativePosition, 0.5f);
        float radius = a.getDimension(R.styleable.LeBubbleTextView_bubbleCornerRadius, dip2px(4));
        int color = a.getColor(R.styleable.LeBubbleTextView_bubbleBackgroundColor, 0xcc000000);
        int textColor = a.getColor(R.styleable.LeBubbleTextView_bubbleTextColor, Color.WHITE);
        float textSize = a.getDimension(R.styleable.LeBubbleTextView_bubbleTextSize, dip2px(14));
        String text = a.getString(R.styleable.LeBubbleTextView_bubbleText);
        // Recycled only after the last attribute is read.
        a.recycle();
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initialisers and constructor body.
        initChildView(radius, color, textColor, textSize, text);
    }

    /**
     * Builds the arrow and the rounded content box; subclasses add their views to conRl after this.
     */
    protected void initChildView(float bubbleRadius, int bubbleColor, int mContentTextColor, float mContentTextSize, String mContentText) {
        // At density 2 the arrow is 24 by 12 px.
        int arrowWidth = dip2px(12), arrowHeight = dip2px(6);
        Path path = new Path();
        // The down arrow has its flat edge on top and its point below, and is placed under the
        // box.
        if (arrowDirection == ARROW_DOWN) {
            path.moveTo(0, 0);
            path.lineTo(arrowWidth, 0);
            path.lineTo(arrowWidth / 2f, arrowHeight);
        } else {
            path.moveTo(0, arrowHeight);
            path.lineTo(arrowWidth, arrowHeight);
            path.lineTo(arrowWidth / 2f, 0);
        }
        path.close();
        // The PathShape's standard size equals the arrow's layout size, so the path fills the view
        // without scaling.
        ShapeDrawable arrowShape = new ShapeDrawable(new PathShape(path, arrowWidth, arrowHeight));
        arrowShape.getPaint().setColor(bubbleColor);
        arrow = new View(mContext);
        arrow.setBackground(arrowShape);

        GradientDrawable box = new GradientDrawable();
        box.setColor(bubbleColor);
        box.setCornerRadius(bubbleRadius);
        conRl = new RelativeLayout(mContext);
        conRl.setBackground(box);

        // Clears any earlier children, so the layout holds exactly the box and the arrow in
        // direction order.
        removeAllViews();
        if (arrowDirection == ARROW_DOWN) {
            addView(conRl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(arrow, new LayoutParams(arrowWidth, arrowHeight));
        } else {
            addView(arrow, new LayoutParams(arrowWidth, arrowHeight));
            addView(conRl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted because children are laid out only after onSizeChanged. Running now could read
        // conRl's old width.
        post(this);
    }

    /**
     * Moves the arrow to relativePosition of the content's width.
     */
    @Override
    public void run() {
        // Example: conRl 200px wide, arrow 24px and position 0.5 give 88px, centring the arrow.
        // Position 0 puts it at the left edge and 1 flush with the right edge.
        arrow.setTranslationX(relativePosition * (conRl.getWidth() - arrow.getWidth()));
    }

    protected int dip2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 4dp at density 2.625 is 10.5, which becomes 11.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
