/*
 * Binds FemaleAnalyseFragment's views from its root view and wires the two arrow images to left()
 * and right() through debouncing click listeners. Both arrow views are kept in fields so that
 * unbind can detach their listeners. unbind also nulls the fragment's view fields and can run only
 * once.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class FemaleAnalyseFragment_ViewBinding implements Unbinder {
  private FemaleAnalyseFragment target;

  /**
   * The left arrow has no fragment field; it is kept here only so unbind can remove its listener.
   */
  private View leftArrowView;

  private View rightArrowView;

  @UiThread
  public FemaleAnalyseFragment_ViewBinding(final FemaleAnalyseFragment target,
                                           View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
    target.mDay2 = Utils.findRequiredViewAsType(source, R.id.day2, "field 'mDay2'", TextView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // The right arrow is both a field and a click target, so one required lookup is followed by a
    // typed cast.
    view = Utils.findRequiredView(source, R.id.right_arrow, "field 'right' and method 'right'");
    target.right = Utils.castView(view, R.id.right_arrow, "field 'right'", ImageView.class);
    rightArrowView = view;
    // The debouncing listener drops rapid repeat clicks, so a burst of taps does not step mIndex
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.right();
      }
    });
    target.mBarLine = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'mBarLine'", FemaleBarLine.class);
    target.mNoRecord = Utils.findRequiredViewAsType(source, R.id.no_record, "field 'mNoRecord'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.left_arrow, "method 'left'");
    leftArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.left();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleAnalyseFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDay = null;
    target.mDay2 = null;
    target.mToolBar = null;
    target.date = null;
    target.right = null;
    target.mBarLine = null;
    target.mNoRecord = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    rightArrowView.setOnClickListener(null);
    rightArrowView = null;
    leftArrowView.setOnClickListener(null);
    leftArrowView = null;
  }
}
