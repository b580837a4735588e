/*
 * Connects a ConventionActivity's view fields to the views with matching ids, and later clears
 * them. The one-argument constructor passes the window's decor view to the two-argument one as the
 * search root, so it must run after the activity's content view is set. unbind is the matching
 * teardown and may be called only once.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

public class ConventionActivity_ViewBinding implements Unbinder {
  private ConventionActivity target;

  @UiThread
  public ConventionActivity_ViewBinding(ConventionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConventionActivity_ViewBinding(ConventionActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another class, so a layout change fails here rather than as a later null.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", NestedScrollView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.convention_web, "field 'mWebView'", WebView.class);
    target.mExpandTv = Utils.findRequiredViewAsType(source, R.id.expand_tv, "field 'mExpandTv'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConventionActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mRecycleView = null;
    target.mWebView = null;
    target.mExpandTv = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
  }
}
