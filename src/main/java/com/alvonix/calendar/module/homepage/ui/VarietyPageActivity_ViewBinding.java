/*
 * Finds the views of VarietyPageActivity by id, assigns them to its fields and clears them again
 * on unbind. Each lookup uses Utils.findRequiredViewAsType, which throws when an id is absent from
 * the source view or the view has another type, so the layout must contain all thirteen ids.
 * unbind nulls every field and can run only once.
 */
package com.alvonix.calendar.module.homepage.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

public class VarietyPageActivity_ViewBinding implements Unbinder {
  private VarietyPageActivity target;

  @UiThread
  public VarietyPageActivity_ViewBinding(VarietyPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VarietyPageActivity_ViewBinding(VarietyPageActivity target, View source) {
    this.target = target;

    // The quoted field name only feeds the exception message when a lookup fails.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mCover'", CollapsingToolbarLayout.class);
    target.mLeftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'mLeftImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mToolBarTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tv, "field 'mToolBarTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolBarIv = Utils.findRequiredViewAsType(source, R.id.toolbar_iv, "field 'mToolBarIv'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
    target.mStation = Utils.findRequiredViewAsType(source, R.id.station, "field 'mStation'", TextView.class);
    target.mOnshow = Utils.findRequiredViewAsType(source, R.id.onshow, "field 'mOnshow'", TextView.class);
    target.mShowTime = Utils.findRequiredViewAsType(source, R.id.show_time, "field 'mShowTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VarietyPageActivity target = this.target;
    // A second call throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no references to the bound views.
    target.mCover = null;
    target.mLeftImage = null;
    target.mTitle = null;
    target.mType = null;
    target.mAppBar = null;
    target.mToolBarTv = null;
    target.mRecyclerView = null;
    target.mToolBarIv = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
    target.mStation = null;
    target.mOnshow = null;
    target.mShowTime = null;
  }
}
