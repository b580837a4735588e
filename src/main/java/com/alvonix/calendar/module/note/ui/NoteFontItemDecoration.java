/*
 * Adds equal left and right padding around each RecyclerView item so that every item, counted with
 * its padding, fills one sixth of the display width.
 */
package com.alvonix.calendar.module.note.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.module.note.download2.DisplayConfig;

public class NoteFontItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * For example, with a width of 1080 and 26 dp equal to 78 px, the spacing is (180 - 78) / 2 =
     * 51 px on each side.
     */
    private int itemSpacing = (DisplayConfig.WIDTH / 6 - DisplayConfig.dpToPx(26.0F)) / 2;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = itemSpacing;
        outRect.right = itemSpacing;
    }
}
