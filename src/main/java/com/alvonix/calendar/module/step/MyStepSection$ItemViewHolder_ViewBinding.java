/*
 * Binds the four views of a step row holder by id from source: step count, distance, calories and
 * a StepProgressBar. It fails with IllegalStateException if any of them is missing or has the
 * wrong type. unbind clears the fields and marks the binding as used, so calling it a second time
 * throws.
 */
package com.alvonix.calendar.module.step;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class MyStepSection$ItemViewHolder_ViewBinding implements Unbinder {
  private MyStepSection.ItemViewHolder target;

  @UiThread
  public MyStepSection$ItemViewHolder_ViewBinding(MyStepSection.ItemViewHolder target, View source) {
    this.target = target;

    target.step = Utils.findRequiredViewAsType(source, R.id.step, "field 'step'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.calorie = Utils.findRequiredViewAsType(source, R.id.calorie, "field 'calorie'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.step_progress, "field 'progressBar'", StepProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStepSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any repeated unbind call is rejected.
    this.target = null;

    target.step = null;
    target.distance = null;
    target.calorie = null;
    target.progressBar = null;
  }
}
