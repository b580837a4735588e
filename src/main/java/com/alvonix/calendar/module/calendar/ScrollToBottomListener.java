/*
 * Subclasses get onScrollToBottom on every downward onScrolled while the last item is visible, so
 * one gesture can call it several times and repeats are the subclass's to ignore.
 */
package com.alvonix.calendar.module.calendar;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onScrollToBottom when a downward scroll brings the last item of a linear list into view.
 */
public abstract class ScrollToBottomListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward or zero scrolls are skipped, including layout passes with dy 0; grid managers
        // pass the instanceof check because they extend LinearLayoutManager.
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int last = manager.findLastVisibleItemPosition();
        // last is -1 when nothing is visible; with 10 items it fires once last reaches 9.
        if (last >= 0 && last >= manager.getItemCount() - 1) {
            onScrollToBottom();
        }
    }

    protected abstract void onScrollToBottom();
}
