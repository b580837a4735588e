/*
 * Makes smoothScrollToPosition on a grid use a linear smooth scroller that stops with the target
 * item aligned to the top edge. The scroller asks the enclosing layout manager for the direction
 * toward the target.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class GridLayoutManagerWithScroller extends GridLayoutManager {

    public GridLayoutManagerWithScroller(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            int position) {
        // A new scroller is made per call, and its target is set before startSmoothScroll begins
        // the run.
        RecyclerView.SmoothScroller smoothScroller = new PositionSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class PositionSmoothScroller extends LinearSmoothScroller {

        public PositionSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return GridLayoutManagerWithScroller.this.computeScrollVectorForPosition(
                    targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Aligns the item's top with the list's top whether the list scrolls up or down to
            // reach it.
            return SNAP_TO_START;
        }

    }

}
