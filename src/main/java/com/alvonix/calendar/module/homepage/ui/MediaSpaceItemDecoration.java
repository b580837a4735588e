/*
 * Gives horizontal offsets to MediaLinearLayout items in a RecyclerView, choosing the column from
 * the item's integer tag taken mod 3. Other views get no offsets.
 */
package com.alvonix.calendar.module.homepage.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.MediaLinearLayout;

public class MediaSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int margin;
    private int space;

    public MediaSpaceItemDecoration(Context context) {
        margin = context.getResources().getDimensionPixelOffset(R.dimen.size_dimen_8);
        // With margin 24 px, space is 24*2/3 = 16 px.
        space = margin * 2 / 3;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view instanceof MediaLinearLayout) {
            // 在这儿使用了view获取，不够优美！
            int tag = (int) view.getTag();
            outRect.top = 0;
            outRect.bottom = 0;
            // With margin 24 and space 16, the offsets are: column 0 gets left 24, right -8;
            // column 1 gets left 8, right 8; column 2 gets left -8, right 24. For every column,
            // left plus right equals space (16), so all three items lose the same width.
            if (tag % 3 == 0) {
                // 最左边的item
                outRect.left = margin;
                outRect.right = space - margin;
            } else if (tag % 3 == 1) {
                // 中间的item
                outRect.left = margin - space;
                outRect.right = margin - space;
            } else {
                // 最右边的item
                outRect.left = space - margin;
                outRect.right = margin;
            }
        }
    }
}
