/*
 * Looks up the symptom screen's RecyclerView by id in the given root view and stores it on the
 * FemaleSymptom target; unbind() later drops both the target and that view, and may run only once.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

/**
 * Binds the symptom screen's list from its root view and clears it on unbind.
 */
public class FemaleSymptom_ViewBinding implements Unbinder {
  private FemaleSymptom target;

  @UiThread
  public FemaleSymptom_ViewBinding(FemaleSymptom target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleSymptom target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
