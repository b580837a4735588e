/*
 * Looks up the search screen's views, writes them into SearchActivity's fields, and clears those
 * fields again in unbind. Each lookup throws if the id is missing or the view is not of the
 * expected type, and the error message names the field.
 */
package com.alvonix.calendar.module.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.LeSearchView;

/**
 * Binds the toolbar, the search box, the history and recommendation grid and the result frame of
 * the search screen.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // When only the activity is given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", LeSearchView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mRecyclerView'", RecyclerView.class);
    target.mResultContainer = Utils.findRequiredViewAsType(source, R.id.result_frame, "field 'mResultContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mToolbar = null;
    target.mSearchView = null;
    target.mRecyclerView = null;
    target.mResultContainer = null;
  }
}
