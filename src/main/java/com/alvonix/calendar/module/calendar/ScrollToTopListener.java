/*
 * Subclasses get onScrolledToTop on each upward onScrolled while position 0 is visible, which can
 * be several times in one gesture.
 */
package com.alvonix.calendar.module.calendar;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onScrolledToTop when an upward scroll brings the first item of a linear list into view.
 */
public abstract class ScrollToTopListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only negative dy counts, so downward scrolls and layout passes with dy 0 never fire;
        // grid managers also pass, since they extend LinearLayoutManager.
        if (dy >= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Position 0 counts once it is partly on screen, before the list has reached its very top.
        if (manager.findFirstVisibleItemPosition() == 0) {
            onScrolledToTop();
        }
    }

    protected abstract void onScrolledToTop();
}
