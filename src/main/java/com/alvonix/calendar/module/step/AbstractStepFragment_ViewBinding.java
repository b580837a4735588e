/*
 * Connects AbstractStepFragment's annotated view fields to the views of an inflated layout, and
 * detaches them again. The constructor looks up each id in source and assigns the view to its
 * field; Utils.findRequiredViewAsType throws IllegalStateException when a view is missing or has
 * the wrong type, and names the field in the message. unbind nulls every field so the fragment
 * stops holding views, and it works only once per binding.
 */
package com.alvonix.calendar.module.step;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

public class AbstractStepFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the binding as cleared.
   */
  private AbstractStepFragment target;

  @UiThread
  public AbstractStepFragment_ViewBinding(AbstractStepFragment target, View source) {
    this.target = target;

    // The quoted field descriptions are used only in the failure message.
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mTurnToLeft = Utils.findRequiredViewAsType(source, R.id.left_arrow, "field 'mTurnToLeft'", ImageView.class);
    target.mTurnToRight = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'mTurnToRight'", ImageView.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'mBarChart'", BarChart.class);
    target.mAllStep = Utils.findRequiredViewAsType(source, R.id.all_step_num, "field 'mAllStep'", TextView.class);
    target.mPerStep = Utils.findRequiredViewAsType(source, R.id.step_num, "field 'mPerStep'", TextView.class);
    target.mLoadingContainer = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'mLoadingContainer'", FrameLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractStepFragment target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the mLoadingView checks in setLoading and showEmpty turn late calls
    // into no-ops.
    target.mDate = null;
    target.mTime = null;
    target.mTurnToLeft = null;
    target.mTurnToRight = null;
    target.mBarChart = null;
    target.mAllStep = null;
    target.mPerStep = null;
    target.mLoadingContainer = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
  }
}
