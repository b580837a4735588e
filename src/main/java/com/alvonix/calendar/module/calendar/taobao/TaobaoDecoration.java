/*
 * Adds a gap of space pixels below every item and to the left of items at odd layout positions.
 * Even positions such as 0, 2 and 4 get no left gap, so with two items per line only the space
 * between them is padded.
 */
package com.alvonix.calendar.module.calendar.taobao;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TaobaoDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public TaobaoDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.bottom = space;
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.left = 0;
        }
    }
}
