/*
 * Connects FemaleSetting's view fields and click handlers to its layout. The constructor looks up
 * each view by id in the source view, assigns the matching field and attaches a listener that
 * calls the picker method or enterFemale. It keeps each clicked view so that unbind can later
 * detach the listeners and clear the fields; unbind may run only once.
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
import com.alvonix.calendar.widget.InsettableLayout;

public class FemaleSetting_ViewBinding implements Unbinder {
  private FemaleSetting target;

  private View birthdayTimeView;

  private View lastMenstrualView;

  private View menstrualPeriodView;

  private View nextMenstrualView;

  private View startUseView;

  @UiThread
  public FemaleSetting_ViewBinding(FemaleSetting target) {
    // Uses the window's decor view as the source, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FemaleSetting_ViewBinding(final FemaleSetting target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field in the description string, if the id is missing,
    // and the cast helpers throw if the view has the wrong type.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", InsettableLayout.class);
    view = Utils.findRequiredView(source, R.id.birthday_time_pick, "field 'birthdayTime' and method 'pickBirthdayTime'");
    target.birthdayTime = Utils.castView(view, R.id.birthday_time_pick, "field 'birthdayTime'", TextView.class);
    birthdayTimeView = view;
    // DebouncingOnClickListener ignores further clicks until it resets on the main thread, so a
    // quick double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickBirthdayTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.last_menstrual_picker, "field 'lastMenstrual' and method 'pickMenstrualTime'");
    target.lastMenstrual = Utils.castView(view, R.id.last_menstrual_picker, "field 'lastMenstrual'", TextView.class);
    lastMenstrualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickMenstrualTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.menstrual_period_picker, "field 'menstrualPeriod' and method 'pickPeriod'");
    target.menstrualPeriod = Utils.castView(view, R.id.menstrual_period_picker, "field 'menstrualPeriod'", TextView.class);
    menstrualPeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickPeriod();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_menstrual_period_picker, "field 'nextMenstrual' and method 'pickMenstrualGap'");
    target.nextMenstrual = Utils.castView(view, R.id.next_menstrual_period_picker, "field 'nextMenstrual'", TextView.class);
    nextMenstrualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickMenstrualGap();
      }
    });
    // start_use only gets a click handler and has no field; the view is kept solely so unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.start_use, "method 'enterFemale'");
    startUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterFemale();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before anything else, so a second call hits the IllegalStateException
    // instead of running again.
    FemaleSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.birthdayTime = null;
    target.lastMenstrual = null;
    target.menstrualPeriod = null;
    target.nextMenstrual = null;

    // The listeners are removed because they capture the target, and otherwise the views would
    // keep the activity reachable.
    birthdayTimeView.setOnClickListener(null);
    birthdayTimeView = null;
    lastMenstrualView.setOnClickListener(null);
    lastMenstrualView = null;
    menstrualPeriodView.setOnClickListener(null);
    menstrualPeriodView = null;
    nextMenstrualView.setOnClickListener(null);
    nextMenstrualView = null;
    startUseView.setOnClickListener(null);
    startUseView = null;
  }
}
