/*
 * Sets the spacing around each stationery item for either a two-column or a three-column grid. In
 * three-column mode, position 0 gets no side offsets, and positions 1 to 3 get a doubled top gap.
 * The remaining positions share a fixed horizontal total per item, split according to position %
 * 3. In two-column mode, the first two positions get a top gap, and each item gets half a gap on
 * its inner side.
 */
package com.alvonix.calendar.module.note.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纸张库的GridViewItem间隔装饰
 *
 */

public class StationeryGridViewItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private boolean isThreeColumnGrid;
    /**
     * Used only in three-column mode; it is the horizontal offset total given to each item after
     * position 0.
     */
    private int columnWidth;

    public StationeryGridViewItemDecoration(int space) {
        this.space = space;
        isThreeColumnGrid = false;
    }

    public StationeryGridViewItemDecoration(int space, boolean isThreeColumnGrid) {
        this.space = space;
        this.isThreeColumnGrid = isThreeColumnGrid;
        if (isThreeColumnGrid) {
            // With space 10, this gives (20 + 112) / 3 = 44, using integer division.
            columnWidth = (space * 2 + 112) / 3;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isThreeColumnGrid) {
            if (parent.getChildPosition(view) == 1 || parent.getChildPosition(view) == 2
                    || parent.getChildPosition(view) == 3) {
                outRect.top = space * 2;
            }

            int childPosition = parent.getChildPosition(view);
            if (childPosition == 0) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                // With space 10 and columnWidth 44: remainder 1 gives 20 left and 24 right,
                // remainder 0 gives 24 and 20, and remainder 2 gives 22 and 22. Each item's
                // offsets add up to 44, which keeps the cells equally wide.
                switch (childPosition % 3) {
                    case 0:
                        outRect.left = columnWidth - space * 2;
                        outRect.right = space * 2;
                        break;
                    case 1:
                        outRect.left = space * 2;
                        outRect.right = columnWidth - space * 2;
                        break;
                    case 2:
                        outRect.left = columnWidth / 2;
                        outRect.right = columnWidth / 2;
                        break;
                }
            }
        } else {
            // Odd positions get half the space on the left and even positions on the right, so
            // each gap between two columns adds up to one space. No bottom offset is set.
            if (parent.getChildPosition(view) == 0 || parent.getChildPosition(view) == 1) {
                outRect.top = space;
            }
            if (parent.getChildPosition(view) % 2 != 0) {
                outRect.left = space / 2;
            } else {
                outRect.right = space / 2;
            }
        }
    }
}
