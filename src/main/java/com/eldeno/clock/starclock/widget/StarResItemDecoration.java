/*
 * For each child, scans the stored title positions to learn whether it is a title and, if not,
 * which title sits nearest above it. The cell's column is its distance from that title modulo
 * spanCount. The left and right insets then split spacing so that every column ends up the same
 * width.
 */
package com.eldeno.clock.starclock.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.eldeno.clock.starclock.utils.DensityUtil2;

/**
 * Even gaps around the avatars of a grid whose category titles take whole rows. setTitlePosition
 * marks the adapter position of title number index; titles get no gap, and the cells after a
 * title count their columns from it.
 */
public class StarResItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final boolean includeEdge;
    /**
     * 8 dp converted once, at construction, with the system display metrics.
     */
    private final int spacing = DensityUtil2.dp2px(8.0F);
    /**
     * Keys are title indexes and values are adapter positions; setting the same index again
     * replaces its position.
     */
    private final SparseIntArray titlePositions = new SparseIntArray();

    public StarResItemDecoration(int spanCount, boolean includeEdge) {
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    public void setTitlePosition(int index, int position) {
        titlePositions.put(index, position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // -1 stands for no title above, so cells before any title count their columns from
        // position 0.
        int lastTitle = -1;
        for (int i = 0; i < titlePositions.size(); i++) {
            int title = titlePositions.valueAt(i);
            if (title == position) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            if (title < position && title > lastTitle) {
                lastTitle = title;
            }
        }
        // With spanCount 4, a title at 5 and position 11: (11 - 5 - 1) % 4 = 1, the second column.
        int column = (position - lastTitle - 1) % spanCount;
        if (includeEdge) {
            // With a spacing of 24 px and 3 columns, the columns get left/right insets of 24/8,
            // 16/16 and 8/24, a total of 32 px each.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            // The outer sides get 0: with 24 px and 3 columns the insets are 0/16, 8/8 and 16/0, a
            // total of 16 px each.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
        // Only a bottom gap is added, so the first row has no space above it.
        outRect.bottom = spacing;
    }
}
