/*
 * Binds DrinkSubscribeActivity's toolbar and recycler view fields to views found by id, and unbind
 * clears both. The one-argument constructor searches the window's decor view, so the content view
 * must already be set.
 */
package com.alvonix.calendar.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class DrinkSubscribeActivity_ViewBinding implements Unbinder {
  private DrinkSubscribeActivity activity;

  @UiThread
  public DrinkSubscribeActivity_ViewBinding(DrinkSubscribeActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public DrinkSubscribeActivity_ViewBinding(DrinkSubscribeActivity activity, View view) {
    this.activity = activity;

    // Each lookup throws if the id is absent or of a different view class. The quoted string only
    // names the field in that error.
    activity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrinkSubscribeActivity activity = this.activity;
    // Guards against a second unbind after the reference was dropped.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mToolbar = null;
    activity.mRecyclerView = null;
  }
}
