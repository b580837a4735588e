/*
 * Extends the base fragment binding with the average-steps TextView. unbind clears this field and
 * then lets the base class clear its own.
 */
package com.alvonix.calendar.module.step;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class StepMonthFragment_ViewBinding extends AbstractStepFragment_ViewBinding {
  private StepMonthFragment target;

  @UiThread
  public StepMonthFragment_ViewBinding(StepMonthFragment target, View source) {
    // The base binding fills the shared fragment views first.
    super(target, source);

    this.target = target;

    target.mAverNum = Utils.findRequiredViewAsType(source, R.id.aver_step_num, "field 'mAverNum'", TextView.class);
  }

  @Override
  public void unbind() {
    StepMonthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAverNum = null;

    // Runs after this class has cleared its own field and marked itself unbound.
    super.unbind();
  }
}
