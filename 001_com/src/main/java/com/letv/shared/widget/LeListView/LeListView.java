package com.letv.shared.widget.LeListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows can be sorted by dragging (setDragEnabled; a long press picks a row up, see
 * DragSortHelper). The list view mode and the swipe switch are kept for the caller; rows are
 * not swiped.
 */
public class LeListView extends ListView {
    private final DragSortHelper mDragSortHelper = new DragSortHelper(this);
    private int mLeListViewMode;
    private boolean mSwipeEnabled;
    private OnItemLongClickListener mOuterLongClickListener;

    public LeListView(Context context) {
        this(context, null);
    }

    public LeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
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
        return mDragSortHelper.isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragSortHelper.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
