/*
 * Fills an ItemViewHolder's six view fields from the inflated row view and clears them again on
 * unbind. Each lookup is required, so a missing id fails at bind time, with the quoted field name
 * in the error.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class FemaleAnalyseFragment$ItemViewHolder_ViewBinding implements Unbinder {
  private FemaleAnalyseFragment.ItemViewHolder target;

  @UiThread
  public FemaleAnalyseFragment$ItemViewHolder_ViewBinding(FemaleAnalyseFragment.ItemViewHolder target,
                                                          View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.cycle = Utils.findRequiredViewAsType(source, R.id.cycle, "field 'cycle'", TextView.class);
    target.period = Utils.findRequiredViewAsType(source, R.id.period, "field 'period'", TextView.class);
    target.abnormal = Utils.findRequiredViewAsType(source, R.id.abnormal, "field 'abnormal'", TextView.class);
    // line and topLine are plain Views, so they are looked up without a type check.
    target.line = Utils.findRequiredView(source, R.id.y_line, "field 'line'");
    target.topLine = Utils.findRequiredView(source, R.id.y_top_line, "field 'topLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleAnalyseFragment.ItemViewHolder target = this.target;
    // unbind works once only, because target is nulled on the first call and a repeat call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.cycle = null;
    target.period = null;
    target.abnormal = null;
    target.line = null;
    target.topLine = null;
  }
}
