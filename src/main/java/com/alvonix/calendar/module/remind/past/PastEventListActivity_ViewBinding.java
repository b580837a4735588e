/*
 * Connects PastEventListActivity's two view fields to views found by id in its layout, and clears
 * them again on unbind, which may run only once.
 */
package com.alvonix.calendar.module.remind.past;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class PastEventListActivity_ViewBinding implements Unbinder {
  private PastEventListActivity activity;

  @UiThread
  public PastEventListActivity_ViewBinding(PastEventListActivity activity) {
    // With no explicit root view, the lookup searches under the window's decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PastEventListActivity_ViewBinding(PastEventListActivity activity, View source) {
    this.activity = activity;

    // findRequiredViewAsType throws if the id is missing or the view has a different class, so a
    // layout mismatch fails here at bind time.
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.remind_past_recycler, "field 'mRecyclerView'", RecyclerView.class);
    activity.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noDataView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PastEventListActivity activity = this.activity;
    // A second unbind fails with IllegalStateException because the first call cleared the activity
    // reference.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.activity = null;

    activity.mRecyclerView = null;
    activity.noDataView = null;
  }
}
