/*
 * Finds the toolbar, search view, result list and empty view in the layout and assigns them to
 * SearchNoteActivity's fields. Each lookup is required, so a missing id fails at bind time. unbind
 * nulls those fields and the target once.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.LeSearchView;

public class SearchNoteActivity_ViewBinding implements Unbinder {
    private SearchNoteActivity target;

    @UiThread
    public SearchNoteActivity_ViewBinding(SearchNoteActivity target) {
        // Uses the window's decor view as the root in which every id is looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchNoteActivity_ViewBinding(SearchNoteActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", LeSearchView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.result_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The empty view is kept as a plain View, so no type cast is checked.
        target.mEmptyView = Utils.findRequiredView(source, R.id.result_empty_view, "field 'mEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchNoteActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mSearchView = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
    }
}
