/*
 * Fits a ListView into PullToRefreshBase by working out, from the list's adapter and child
 * positions, whether it sits at its first or last row. A list with no adapter, or an empty one,
 * counts as at both edges, so a pull either way is allowed.
 */
package com.letv.shared.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * A pull-to-refresh layout around a list: the header shows when the list is pulled down at its
 * first row, the footer when it is pulled up at its last.
 */
public class PullToRefreshAdapterViewLayout extends PullToRefreshBase<ListView> {

    public PullToRefreshAdapterViewLayout(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshAdapterViewLayout(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // Gives the list the platform list id, so code that looks up android.R.id.list finds it.
        listView.setId(android.R.id.list);
        return listView;
    }

    /** The list of this layout. */
    public AbsListView getRefreshableAbsListView() {
        return getRefreshableView();
    }

    /** The list of this layout, for its size and layout parameters. */
    public AbsListView getAbsListView() {
        return getRefreshableView();
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // The first visible position may be 0 or 1; the list counts as at its start only when its
        // top child is not above the top padding.
        if (list.getFirstVisiblePosition() <= 1) {
            View first = list.getChildAt(0);
            if (first != null) {
                return first.getTop() >= list.getPaddingTop();
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // The last visible position may be the last row or the one before it. With 20 rows and
        // rows 12 to 19 visible, child 7 is checked, and the list is at its end when that child's
        // bottom lies within the bottom padding.
        int lastItem = list.getCount() - 1;
        int lastVisible = list.getLastVisiblePosition();
        if (lastVisible >= lastItem - 1) {
            View last = list.getChildAt(lastVisible - list.getFirstVisiblePosition());
            if (last != null) {
                return last.getBottom() <= list.getHeight() - list.getPaddingBottom();
            }
        }
        return false;
    }
}
