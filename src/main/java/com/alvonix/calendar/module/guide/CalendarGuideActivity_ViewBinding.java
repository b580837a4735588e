/*
 * Binds CalendarGuideActivity's pager, indicator container and go button from a source view and
 * routes go-button clicks to its onClick; unbind reverses this and may run once.
 */
package com.alvonix.calendar.module.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class CalendarGuideActivity_ViewBinding implements Unbinder {
  private CalendarGuideActivity target;

  private View targetView;

  @UiThread
  public CalendarGuideActivity_ViewBinding(CalendarGuideActivity target) {
    // With no explicit source, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarGuideActivity_ViewBinding(final CalendarGuideActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.guide_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.guide_indicator, "field 'mIndicatorContainer'", LinearLayout.class);
    // Required lookups throw if the id is missing, and castView throws if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.go_to, "field 'mGoButton' and method 'onClick'");
    target.mGoButton = Utils.castView(view, R.id.go_to, "field 'mGoButton'", TextView.class);
    targetView = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable post runs, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarGuideActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicatorContainer = null;
    target.mGoButton = null;

    // Removing the listener stops the button from calling back into the activity.
    targetView.setOnClickListener(null);
    targetView = null;
  }
}
