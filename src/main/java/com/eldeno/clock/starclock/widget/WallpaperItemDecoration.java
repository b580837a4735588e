/*
 * Spreads grid items across three columns by giving each item left and right offsets that depend
 * on its column. Up to three registered positions get zero offsets, and column counting restarts
 * after the last one before an item. Spacing comes from the screen width and a wallpaper width
 * resource, read once when the decoration is built.
 */
package com.eldeno.clock.starclock.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.utils.DensityUtil2;

/**
 *  Grid itemDecoration
 */
public class WallpaperItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount;
    private int columnWidth;
    private int fullWidth;
    private int mTop;
    private SparseIntArray fixedPositions = new SparseIntArray();
    private boolean includeTopSpacing;

    public WallpaperItemDecoration(int spanCount, boolean includeTop) {
        mSpanCount = spanCount;
        // Spare width per column: screen width minus three item widths, divided by three.
        columnWidth = (Resources.getSystem().getDisplayMetrics().widthPixels
                - DensityUtil2.dp2px(StarClockApplication.sContext.getResources().getInteger(R.integer.alarm_wallpaper_width)) * 3) / 3;
        // Half again the spare width. The middle column gets fullWidth - columnWidth on the left
        // and the same on the right. For example, columnWidth 60 gives fullWidth 90, so the middle
        // column gets 30 and 30.
        fullWidth = columnWidth * 3 / 2;
        mTop = DensityUtil2.dp2px(16.0F);
        this.includeTopSpacing = includeTop;
    }

    // Keys 0 to 2 hold adapter positions of items that get no offsets
    public void setFixedPosition(int position, int fixedMargin) {
        fixedPositions.put(position, fixedMargin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // && binds tighter than ||, so includeTopSpacing only applies to key 0, while items at
        // keys 1 and 2 get zero offsets in every case. An unset key yields Integer.MAX_VALUE,
        // which matches no real position.
        if (!includeTopSpacing && childAdapterPosition == fixedPositions.get(0, Integer.MAX_VALUE)
                || childAdapterPosition == fixedPositions.get(1, Integer.MAX_VALUE)
                || childAdapterPosition == fixedPositions.get(2, Integer.MAX_VALUE)) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        // The column counts from the latest registered position before the item. For example, with
        // key 1 at 4, item 9 gives 9 - 4 - 1 = 4, and 4 % 3 = 1 is the middle column.
        int spanPos = childAdapterPosition;
        if (childAdapterPosition > fixedPositions.get(0, Integer.MAX_VALUE))
            spanPos--;
        if (childAdapterPosition > fixedPositions.get(1,  Integer.MAX_VALUE))
            spanPos = childAdapterPosition - fixedPositions.get(1) - 1;
        if (childAdapterPosition > fixedPositions.get(2,  Integer.MAX_VALUE))
            spanPos = childAdapterPosition - fixedPositions.get(2) - 1;
        spanPos = spanPos % mSpanCount;
        int left = 0, right = 0;
        switch (spanPos) {
            case 0:
                right = columnWidth;
                break;
            case 1:
                left = fullWidth - columnWidth;
                right = columnWidth - left;
                break;
            case 2:
                left = columnWidth;
                break;
        }

        // Top spacing goes only to adapter positions 0 to 2, and only when includeTopSpacing is
        // set.
        outRect.set(left, includeTopSpacing && childAdapterPosition < 3 ? mTop : 0, right, 0);
    }
}
