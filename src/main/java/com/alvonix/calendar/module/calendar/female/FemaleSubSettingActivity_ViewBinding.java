/*
 * Connects FemaleSubSettingActivity to its layout by filling its two picker TextView fields and
 * giving the period and cycle container views debounced click listeners that call pickPeriod and
 * pickMenstrualGap. unbind reverses this by nulling the fields and detaching both listeners, and
 * it may run only once per binding.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class FemaleSubSettingActivity_ViewBinding implements Unbinder {
  private FemaleSubSettingActivity target;

  private View periodContainerView;

  private View cycleContainerView;

  @UiThread
  public FemaleSubSettingActivity_ViewBinding(FemaleSubSettingActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FemaleSubSettingActivity_ViewBinding(final FemaleSubSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mPeriodPicker = Utils.findRequiredViewAsType(source, R.id.menstrual_period_picker, "field 'mPeriodPicker'", TextView.class);
    target.mCyclePicker = Utils.findRequiredViewAsType(source, R.id.menstrual_cycle_picker, "field 'mCyclePicker'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menstrual_period_container, "method 'pickPeriod'");
    // The container views are kept only so unbind can remove their listeners later.
    periodContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPeriod();
      }
    });
    view = Utils.findRequiredView(source, R.id.menstrual_cycle_container, "method 'pickMenstrualGap'");
    cycleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickMenstrualGap();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleSubSettingActivity target = this.target;
    // A second unbind call fails here, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPeriodPicker = null;
    target.mCyclePicker = null;

    // Detaching the listeners stops a late tap from calling into an activity whose views have been
    // released.
    periodContainerView.setOnClickListener(null);
    periodContainerView = null;
    cycleContainerView.setOnClickListener(null);
    cycleContainerView = null;
  }
}
