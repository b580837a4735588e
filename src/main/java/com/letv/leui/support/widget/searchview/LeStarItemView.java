/*
 * Lays out four LeStarViewVertical children in one row, with equal gaps before, between and after
 * them. onMeasure sizes each visible child, stores the gap in itemSpacing, and takes the tallest
 * child plus vertical padding as its height. onLayout reads itemSpacing, so it depends on a
 * measure pass running first.
 */
package com.letv.leui.support.widget.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LeStarItemView extends ViewGroup {
    private int itemSpacing;

    public LeStarItemView(Context context) {
        this(context, null);
    }

    public LeStarItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeStarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LeStarItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);


        // Four children are created here, and getItemAt indexes into them.
        for (int index = 0; index < 4; ++index) {
            LeStarViewVertical item = new LeStarViewVertical(context);
            item.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(item);
        }
    }

    /**
     * Valid indexes are 0 to 3 for the children added here; the cast throws if a view of another
     * type sits at that index.
     */
    public LeStarViewVertical getItemAt(int index) {
        return (LeStarViewVertical) getChildAt(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int maxHeight = 0;
        int childState = 0;
        int allWidth = 0;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);

                allWidth += child.getMeasuredWidth();
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }
        }

        // Equal gaps before, between and after the children
        itemSpacing = (width - allWidth) / (count + 1);

        maxHeight += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(widthMeasureSpec,
                resolveSizeAndState(maxHeight, heightMeasureSpec,
                        childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        final int parentLeft = getPaddingLeft();
        final int parentRight = r - l - getPaddingRight();

        final int parentTop = getPaddingTop();
        final int parentBottom = b - t - getPaddingBottom();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();

                // Each offset multiplies the current child's width by i, so positions are exact
                // when all children share one width. With the numbers above the left edges are 72,
                // 324, 576 and 828. Children are top-aligned at the top padding.
                int childLeft = parentLeft + itemSpacing + (width + itemSpacing) * i;

                child.layout(childLeft, parentTop,
                        childLeft + width , parentTop + height);
            }
        }
    }
}
