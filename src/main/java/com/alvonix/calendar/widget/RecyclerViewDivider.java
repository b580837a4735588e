/*
 * Draws a solid line beside each visible item of a RecyclerView: getItemOffsets reserves room for
 * the line on every item, and onDraw paints into exactly that room. The orientation is compared
 * with LinearLayoutManager.HORIZONTAL, and any other value takes the right-side branch.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines between the items of a list: HORIZONTAL draws a line under each item, VERTICAL
 * one to the right of it. Size and colour come from resources, 1px grey by default.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecyclerViewDivider(Context context, int orientation) {
        this.orientation = orientation;
        this.dividerSize = 1;
        paint.setColor(0xffe5e5e5);
    }

    public RecyclerViewDivider(Context context, int orientation, int dimenRes, int colorRes) {
        this.orientation = orientation;
        this.dividerSize = context.getResources().getDimensionPixelSize(dimenRes);
        paint.setColor(context.getColor(colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // The bottom offset is the space the line below the item takes, so items do not
            // overlap it.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so lines are drawn for the items on screen, the last
        // one included.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The line starts right after the item's bottom margin, where the offset space
                // begins, and spans the list's width inside its padding.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + dividerSize, paint);
            } else {
                // The vertical counterpart starts from the right margin and spans the list's
                // height inside its padding.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerSize,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
