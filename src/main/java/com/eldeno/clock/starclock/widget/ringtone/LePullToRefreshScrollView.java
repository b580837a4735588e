/*
 * A vertical pull-to-refresh container whose refreshable content is a CustomScrollView. It either
 * creates the scroll view in code or inflates it from a supplied layout. Pulling from the start is
 * allowed only at the top, and from the end only once the child is scrolled to the bottom. On
 * newer platforms an inner subclass also forwards overscroll deltas to OverscrollHelper.
 */
package com.eldeno.clock.starclock.widget.ringtone;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.eldeno.clock.starclock.R;
import com.letv.shared.widget.pulltorefresh.OverscrollHelper;
import com.letv.shared.widget.pulltorefresh.PullToRefreshBase;

public class LePullToRefreshScrollView extends PullToRefreshBase {

    public LePullToRefreshScrollView(Context context) {
        super(context);
    }

    public LePullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createScrollView(context, attrs);
    }

    protected CustomScrollView createScrollView(Context context, AttributeSet attrs) {
        CustomScrollView scrollView;
        // A value of -1 means no custom layout was supplied, so the view is built in code with a
        // fixed id. Otherwise the inflated root must be a CustomScrollView, and any root that is
        // not a ScrollView throws UnsupportedOperationException.
        if (mRefreshableViewLayout == -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                scrollView = new OverscrollScrollView(context, attrs);
                scrollView.setId(R.id.scrollView);
            } else {
                scrollView = new CustomScrollView(context, attrs);
                scrollView.setId(R.id.scrollView);
            }
        } else {
            ViewGroup refreshableViewWrapper = (ViewGroup) LayoutInflater.from(context).inflate(mRefreshableViewLayout, null);
            if (refreshableViewWrapper instanceof ScrollView) {
                scrollView = (CustomScrollView) refreshableViewWrapper;
            } else {
                throw new UnsupportedOperationException("Refreshable View is not a ScrollView");
            }
        }


        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Ready only at the very top: any scroll offset above 0 blocks the start pull.
        return ((CustomScrollView) mRefreshableView).getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = ((CustomScrollView) mRefreshableView).getChildAt(0);
        if (scrollViewChild != null) {
            // Ready once the offset reaches the child height minus this view's height. For
            // example, a 1500px child in a 1000px view is ready from scrollY 500. A missing child
            // never allows it.
            return ((CustomScrollView) mRefreshableView).getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    final class OverscrollScrollView extends CustomScrollView {

        public OverscrollScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // Lets ScrollView apply the scroll first and returns its result unchanged; the helper
            // call only adds handling on top of it.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(LePullToRefreshScrollView.this, deltaX, scrollX, deltaY, scrollY,
                    getScrollRange(), isTouchEvent);

            return returnValue;
        }

        /**
         * TODO: This is a bit of a nasty duplication of the ScrollView logic
         *
         * @return The maximum amount this scroll view will scroll in the y direction
         */
        private int getScrollRange() {
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // The range is the child height minus the height inside the vertical padding,
                // clamped at 0. For example, 1500 - (1000 - 20 - 20) = 540; a child shorter than
                // the viewport gives 0.
                scrollRange = Math.max(0, child.getHeight()
                        - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }

    }
}
