/*
 * Converts an over-scroll reported by the refreshable view into a scroll of its PullToRefreshBase,
 * along that layout's scroll axis only. Only non-touch over-scroll, such as a fling, moves the
 * header or footer, and OVERSCROLLING is set on its first frame. Coming back near either edge, or
 * a new touch, sets RESET, which scrolls the layout back.
 */
package com.letv.shared.widget.pulltorefresh;

import android.view.View;

/**
 * Lets a refreshable view's own over-scroll (a fling past its edge) show the header or footer of
 * its PullToRefreshBase, and puts it back when the scroll returns.
 */
public final class OverscrollHelper {
    static final float DEFAULT_OVERSCROLL_SCALE = 1f;

    private OverscrollHelper() {
    }

    public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
                                    final int deltaY, final int scrollY, final int scrollRange, final boolean isTouchEvent) {
        // Same as the full form with no edge tolerance and the over-scroll shown one to one.
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, scrollRange, 0, DEFAULT_OVERSCROLL_SCALE, isTouchEvent);
    }

    /**
     * @param fuzzyThreshold how far past an edge the scroll may be and still count as at the edge
     * @param scaleFactor    how much of the over-scroll the header or footer shows
     */
    public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
                                    final int deltaY, final int scrollY, final int scrollRange, final int fuzzyThreshold,
                                    final float scaleFactor, final boolean isTouchEvent) {
        final int deltaValue, currentScrollValue, scrollValue;
        switch (view.getPullToRefreshScrollDirection()) {
            case HORIZONTAL:
                deltaValue = deltaX;
                scrollValue = scrollX;
                currentScrollValue = view.getScrollX();
                break;
            case VERTICAL:
            default:
                deltaValue = deltaY;
                scrollValue = scrollY;
                currentScrollValue = view.getScrollY();
                break;
        }

        if (view.isPullToRefreshOverScrollEnabled() && !view.isRefreshing()) {
            final PullToRefreshBase.Mode mode = view.getMode();
            if (mode.permitsPullToRefresh() && !isTouchEvent && deltaValue != 0) {
                // The position the view asks for: below 0 is past the start, above scrollRange
                // past the end. With scrollY 0 and deltaY -30 it is -30, so the header is scrolled
                // by -30.
                final int newScrollValue = deltaValue + scrollValue;
                if (newScrollValue < (0 - fuzzyThreshold)) {
                    if (mode.showHeaderLoadingLayout()) {
                        // A layout scroll of 0 means this is the first over-scroll frame, so the
                        // state is set only once per over-scroll.
                        if (currentScrollValue == 0) {
                            view.setState(PullToRefreshBase.State.OVERSCROLLING);
                        }
                        view.setHeaderScroll((int) (scaleFactor * (currentScrollValue + newScrollValue)));
                    }
                } else if (newScrollValue > (scrollRange + fuzzyThreshold)) {
                    if (mode.showFooterLoadingLayout()) {
                        if (currentScrollValue == 0) {
                            view.setState(PullToRefreshBase.State.OVERSCROLLING);
                        }
                        // Only the part past scrollRange shows: scrollRange 500 and a new value of
                        // 520 give a footer scroll of 20 when the layout is at 0.
                        view.setHeaderScroll((int) (scaleFactor * (currentScrollValue + newScrollValue - scrollRange)));
                    }
                } else if (Math.abs(newScrollValue) <= fuzzyThreshold
                        || Math.abs(newScrollValue - scrollRange) <= fuzzyThreshold) {
                    // Within fuzzyThreshold of either edge the fling has come back, and RESET
                    // smooth-scrolls the layout to 0.
                    view.setState(PullToRefreshBase.State.RESET);
                }
            } else if (isTouchEvent && PullToRefreshBase.State.OVERSCROLLING == view.getState()) {
                // A touch that lands while the layout still shows an over-scroll puts it back at
                // once.
                view.setState(PullToRefreshBase.State.RESET);
            }
        }
    }

    static boolean isAndroidOverScrollEnabled(View view) {
        return view.getOverScrollMode() != View.OVER_SCROLL_NEVER;
    }
}
