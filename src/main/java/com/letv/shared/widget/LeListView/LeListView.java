/*
 * Extends ListView so that a long press can pick up a row for drag sorting. Its own long-click
 * listener, installed on the superclass, tries DragSortHelper.startDrag first and falls back to
 * the caller's listener. While a drag is on, onInterceptTouchEvent claims every event, and
 * onTouchEvent gives them to the helper before ListView. BaseSwipeHelper separately records the
 * last swipe outcome, filled in by a two-layer effect's callbacks. The mode and swipe flags are
 * only stored.
 */
package com.letv.shared.widget.LeListView;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows can be sorted by dragging (setDragEnabled; a long press picks a row up, see
 * DragSortHelper). The list view mode and the swipe switch are kept for the caller; rows are
 * not swiped.
 */
public class LeListView extends ListView {
    /**
     * Where a swiped row came to rest, kept for the list: a two-layer effect (ITwoLayerEffect)
     * tells it when the row's reveal or switch animation ends. Each call describes the row anew.
     */
    public static class BaseSwipeHelper {
        /** Eases the rows' reveal and switch animations as they settle. */
        public static final TimeInterpolator sInterpolator = new DecelerateInterpolator();

        /**
         * Side codes for the three fields below; SIDE_NONE means no side.
         */
        static final int SIDE_NONE = 0;
        static final int SIDE_LEFT = 1;
        static final int SIDE_RIGHT = 2;

        /** The side the row stands open on. */
        int mRevealedSide = SIDE_NONE;
        /** The side the row slid out of the list to. */
        int mSlidOutSide = SIDE_NONE;
        /**
         * The side a switch was made on as the row went back in place, and whether it was let go
         * within the switch line (the first layer's action) rather than past it (the third's).
         */
        int mSwitchedSide = SIDE_NONE;
        boolean mSwitchedWithinLine;

        /** The reveal animation ended: the row stands open on the side it was swiped to, or shut. */
        public void onSwipeRevealed(boolean swipedLeft, boolean swipedRight) {
            // If both flags are true, left wins.
            setState(swipedLeft ? SIDE_LEFT : swipedRight ? SIDE_RIGHT : SIDE_NONE, SIDE_NONE, SIDE_NONE);
        }

        /** The switch animation took the row out of the list to the left. */
        public void onSlideLeftOvered(boolean slideOut) {
            setState(SIDE_NONE, SIDE_LEFT, SIDE_NONE);
        }

        /** The switch animation took the row out of the list to the right. */
        public void onSlideRightOvered(boolean slideOut) {
            setState(SIDE_NONE, SIDE_RIGHT, SIDE_NONE);
        }

        /** The switch animation brought the row back in place after a switch on the right or left. */
        public void onSwipeSwitched(boolean slideOut, boolean rightSide, boolean withinSwitchLine) {
            // A false rightSide records the left side, so a switch always records one side.
            setState(SIDE_NONE, SIDE_NONE, rightSide ? SIDE_RIGHT : SIDE_LEFT);
            // Set after setState, because setState resets it to false.
            mSwitchedWithinLine = withinSwitchLine;
        }

        /**
         * Each outcome clears the other fields, so at most one of revealed, slid out and switched
         * names a side.
         */
        private void setState(int revealedSide, int slidOutSide, int switchedSide) {
            mRevealedSide = revealedSide;
            mSlidOutSide = slidOutSide;
            mSwitchedSide = switchedSide;
            mSwitchedWithinLine = false;
        }
    }

    /**
     * Built with this during field initialisation, before the constructor body runs; the helper
     * only stores the reference at this point.
     */
    private final DragSortHelper mDragSortHelper = new DragSortHelper(this);
    private int mLeListViewMode;
    private boolean mSwipeEnabled;
    /**
     * The caller's listener. The superclass holds the wrapper installed in the constructor.
     */
    private OnItemLongClickListener mOuterLongClickListener;

    public LeListView(Context context) {
        this(context, null);
    }

    public LeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must go through super: the override below only stores the listener, so calling it here
        // would never install the wrapper.
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A successful pickup consumes the long press, and the caller's listener is then
                // not called. startDrag returns false for header and footer rows or while dragging
                // is disabled.
                if (mDragSortHelper.startDrag(position)) {
                    return true;
                }
                return mOuterLongClickListener != null
                        && mOuterLongClickListener.onItemLongClick(parent, view, position, id);
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        // Does not replace the wrapper; this listener is reached only when no drag starts.
        mOuterLongClickListener = listener;
    }

    public void setLeListViewMode(int mode) {
        mLeListViewMode = mode;
    }

    public int getLeListViewMode() {
        return mLeListViewMode;
    }

    public void setDragEnabled(boolean enabled) {
        mDragSortHelper.setEnabled(enabled);
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void setDragSortListener(DragSortHelper.DragSortListener listener) {
        mDragSortHelper.setDragSortListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting during a drag takes the gesture away from child views, so the moves reach
        // onTouchEvent.
        return mDragSortHelper.isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The helper returns false when not dragging, so normal scrolling and clicks go on.
        if (mDragSortHelper.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
