/*
 * Sets SolarTermFragment's list field from the fragment's root view and clears it in unbind. The
 * view is required, so a layout without recycler_view fails at once.
 */
package com.alvonix.calendar.module.remind.solar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

/**
 * Binds the festival, solar term or holiday tab's list.
 */
public class SolarTermFragment_ViewBinding implements Unbinder {
  private SolarTermFragment target;

  @UiThread
  public SolarTermFragment_ViewBinding(SolarTermFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolarTermFragment target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
