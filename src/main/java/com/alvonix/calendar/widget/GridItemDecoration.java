/*
 * Draws grid dividers on top of the RecyclerView's children after they are drawn. Each attached
 * child gets a horizontal line just below it, spanning the list's inner width. Children that do
 * not end a row also get a vertical line at their right edge. One drawable, loaded once, is reused
 * for both lines by resetting its bounds before each draw.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;

/**
 * the grid layout item divider
 */

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    /**
     * Columns per row, used to spot each row's last child; it must be nonzero or the modulo below
     * throws.
     */
    private int spanCount;

    public GridItemDecoration(Context context, int spanCount) {
        divider = context.getResources().getDrawable(R.drawable.divider_grid, null);
        this.spanCount = spanCount;
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // divider 的left 和 right
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            // The index i counts only children currently attached, not adapter positions.
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band starts past the child's bottom margin; with bottom 200, margin 4 and a
            // 2px-high drawable it covers 204 to 206.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);

            // vertical divider after every item except the last in a row
            if ((i + 1) % spanCount != 0) {
                // The vertical line's width reuses the drawable's intrinsic height, so both lines
                // share one thickness.
                int leftV = child.getRight();
                int rightV = leftV + divider.getIntrinsicHeight();
                int topV = child.getTop();
                int bottomV = child.getBottom();
                divider.setBounds(leftV, topV, rightV, bottomV);
                divider.draw(c);
            }
        }
    }
}
