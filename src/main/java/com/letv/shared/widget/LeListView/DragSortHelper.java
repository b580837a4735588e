/*
 * Tracks one row drag for a ListView. startDrag records the picked item as both the start and the
 * current position. onTouchEvent then moves the current position as the finger crosses rows and
 * reports drag; on lift it reports drop and clears both positions. The start position also serves
 * as the dragging flag, so every reset puts it back to INVALID_POSITION. Disabling the helper in
 * the middle of a drag abandons that drag.
 */
package com.letv.shared.widget.LeListView;

import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Lets the rows of a list be dragged to a new place: a long press on a row picks it up, moving
 * the finger tells the listener where it would go (drag), lifting it tells where it went (drop).
 * Positions are those of the adapter's items, the list's header rows not counted.
 */
public class DragSortHelper {
    public interface DragSortListener {
        void drag(int start, int end);

        void drop(int start, int end);
    }

    private final ListView mListView;
    private DragSortListener mListener;
    private boolean mEnabled;
    /**
     * Item where the drag began; INVALID_POSITION here means no drag is in progress.
     */
    private int mStart = AdapterView.INVALID_POSITION;
    /**
     * Last item the finger was over, which becomes the drop target.
     */
    private int mCurrent = AdapterView.INVALID_POSITION;

    public DragSortHelper(ListView listView) {
        mListView = listView;
    }

    public void setDragSortListener(DragSortListener listener) {
        mListener = listener;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            // Clearing here makes onTouchEvent ignore the rest of the gesture after disabling.
            mStart = mCurrent = AdapterView.INVALID_POSITION;
        }
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean isDragging() {
        return mStart != AdapterView.INVALID_POSITION;
    }

    /** Picks up the row at the list position; false if it is a header or footer row. */
    public boolean startDrag(int listPosition) {
        int item = toItem(listPosition);
        if (!mEnabled || item == AdapterView.INVALID_POSITION) {
            return false;
        }
        mStart = mCurrent = item;
        return true;
    }

    private int toItem(int listPosition) {
        if (listPosition == AdapterView.INVALID_POSITION) {
            return AdapterView.INVALID_POSITION;
        }
        // Example: with 2 headers, 1 footer and getCount 10 there are 7 items. List position 2
        // gives item 0, while positions 0, 1 and 9 (item 7) give INVALID_POSITION.
        int item = listPosition - mListView.getHeaderViewsCount();
        int count = mListView.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
        return item >= 0 && item < count ? item : AdapterView.INVALID_POSITION;
    }

    /** Follows the finger while a row is picked up; true if the event was used. */
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDragging()) {
            return false;
        }
        int item = toItem(mListView.pointToPosition((int) event.getX(), (int) event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only a change of row reports drag. Staying in one row, or passing over headers
                // or gaps, keeps the last target.
                if (item != AdapterView.INVALID_POSITION && item != mCurrent) {
                    mCurrent = item;
                    if (mListener != null) {
                        mListener.drag(mStart, mCurrent);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting over a header or a gap keeps the last valid target.
                if (item != AdapterView.INVALID_POSITION) {
                    mCurrent = item;
                }
                int start = mStart;
                int end = mCurrent;
                // Cleared before the listener runs, so isDragging is already false inside drop.
                mStart = mCurrent = AdapterView.INVALID_POSITION;
                // A row let go at its own start reports nothing.
                if (mListener != null && start != end) {
                    mListener.drop(start, end);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mStart = mCurrent = AdapterView.INVALID_POSITION;
                return true;
            // Returning true for every other action keeps LeListView from passing it on to
            // ListView while dragging.
            default:
                return true;
        }
    }
}
