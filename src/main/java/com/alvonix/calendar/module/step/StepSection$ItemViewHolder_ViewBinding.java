/*
 * Looks up the step row's six views by id inside an item view and assigns them to a
 * StepSection.ItemViewHolder, then clears them again on unbind. ButterKnife's Utils throws during
 * construction if any id is missing or has the wrong view type, and unbind may run only once per
 * binding.
 */
package com.alvonix.calendar.module.step;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class StepSection$ItemViewHolder_ViewBinding implements Unbinder {
  private StepSection.ItemViewHolder holder;

  @UiThread
  public StepSection$ItemViewHolder_ViewBinding(StepSection.ItemViewHolder holder, View source) {
    this.holder = holder;

    holder.setting = Utils.findRequiredViewAsType(source, R.id.set_target, "field 'setting'", TextView.class);
    holder.step = Utils.findRequiredViewAsType(source, R.id.step, "field 'step'", TextView.class);
    holder.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    holder.calorie = Utils.findRequiredViewAsType(source, R.id.calorie, "field 'calorie'", TextView.class);
    holder.progressBar = Utils.findRequiredViewAsType(source, R.id.step_progress, "field 'progressBar'", StepProgressBar.class);
    holder.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StepSection.ItemViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the stored holder first means a second unbind hits the exception above instead of
    // nulling the fields again.
    this.holder = null;

    holder.setting = null;
    holder.step = null;
    holder.distance = null;
    holder.calorie = null;
    holder.progressBar = null;
    holder.divider = null;
  }
}
