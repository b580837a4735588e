/*
 * Puts a ListView inside the pull-to-refresh base and tells the base when a pull may begin: at the
 * top for a pull down, near the end for a pull up, or at once when the list has no items. The
 * setters pass the adapter and listeners to the inner list. setUIHandler stores a handler, the
 * header image height and a host list. While setShowHeaderBackImage is on, updateScrollDis uses
 * that height to shift the whole view up with the outer scroll.
 */
package com.android.newsflow.homestream.pulltorefreshlist;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.letv.shared.widget.pulltorefresh.PullToRefreshBase;

/**
 * The news lists: a ListView under the pull-to-refresh frame. The news flow hands it its UI
 * handler and the height of the header image, which the list moves with the pull distance.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private Handler mUIHandler;
    private int mSpaceImageHeight;
    private PullToRefreshListView mHostList;
    private boolean mShowHeaderBackImage;
    private int mScrollDistance;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The platform list id lets code that looks up android.R.id.list find the inner list.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        // A missing or empty adapter leaves nothing to scroll, so a pull may start at once.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Ready only when the first row is on screen with its top not cut off; before any child is
        // laid out this gives false.
        if (listView.getFirstVisiblePosition() <= 0) {
            View first = listView.getChildAt(0);
            return first != null && first.getTop() >= 0;
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastItemPosition = adapter.getCount() - 1;
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // Counts as the end when the last or second-to-last item is visible and the last visible
        // row ends within the list's height. With 20 items, visible up to index 18 qualifies, but
        // up to 17 does not.
        if (lastVisiblePosition >= lastItemPosition - 1) {
            View last = listView.getChildAt(lastVisiblePosition - listView.getFirstVisiblePosition());
            return last != null && last.getBottom() <= listView.getHeight();
        }
        return false;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    public void setUIHandler(Handler handler, int spaceImageHeight, PullToRefreshListView hostList) {
        mUIHandler = handler;
        mSpaceImageHeight = spaceImageHeight;
        mHostList = hostList;
    }

    public void setShowHeaderBackImage(boolean show) {
        mShowHeaderBackImage = show;
    }

    /**
     * The distance the page above has scrolled; while the header image shows, the list moves up
     * with it, at most by the image's height.
     */
    public void updateScrollDis(int scrollDistance) {
        mScrollDistance = scrollDistance;
        if (mShowHeaderBackImage) {
            // Negative distances count as 0, and the shift is capped at the image height: with a
            // height of 300, a distance of 120 moves the view up 120 and 500 moves it up 300. With
            // the flag off, the distance is only recorded.
            setTranslationY(-Math.min(Math.max(scrollDistance, 0), mSpaceImageHeight));
        }
    }
}
