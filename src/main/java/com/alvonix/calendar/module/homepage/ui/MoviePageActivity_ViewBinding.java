/*
 * Binds MoviePageActivity's annotated view fields by looking each one up by id under a root view,
 * and clears them again in unbind. The one-argument constructor uses the window's decor view as
 * the root. unbind may run only once.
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

public class MoviePageActivity_ViewBinding implements Unbinder {
  private MoviePageActivity target;

  @UiThread
  public MoviePageActivity_ViewBinding(MoviePageActivity target) {
    // Using the decor view as the root searches the whole window for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoviePageActivity_ViewBinding(MoviePageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted field name appears in that error message.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mCover'", CollapsingToolbarLayout.class);
    target.mLeftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'mLeftImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mDirector = Utils.findRequiredViewAsType(source, R.id.director, "field 'mDirector'", TextView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mToolBarTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tv, "field 'mToolBarTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolBarIv = Utils.findRequiredViewAsType(source, R.id.toolbar_iv, "field 'mToolBarIv'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoviePageActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.mCover = null;
    target.mLeftImage = null;
    target.mTitle = null;
    target.mType = null;
    target.mTime = null;
    target.mDirector = null;
    target.mAppBar = null;
    target.mToolBarTv = null;
    target.mRecyclerView = null;
    target.mToolBarIv = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
  }
}
