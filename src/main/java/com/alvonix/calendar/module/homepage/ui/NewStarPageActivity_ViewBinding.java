/*
 * Butter Knife view binding for the star page activity. It looks up each annotated field's view by
 * id and stores it into the activity's fields, then clears them on unbind. Views are searched
 * under the given source view, which defaults to the window's decor view.
 */
package com.alvonix.calendar.module.homepage.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.follow.FollowButton;
import com.alvonix.calendar.module.homepage.ui.view.widget.BlockExpandableTextView;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;

public class NewStarPageActivity_ViewBinding implements Unbinder {
  private NewStarPageActivity target;

  @UiThread
  public NewStarPageActivity_ViewBinding(NewStarPageActivity target) {
    // Using the decor view lets the lookups reach every view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException when the id is missing or the view has the wrong
   * type. The quoted field name goes into the error message, so a layout change that drops one of
   * these ids fails here.
   */
  @UiThread
  public NewStarPageActivity_ViewBinding(NewStarPageActivity target, View source) {
    this.target = target;

    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mToolBarTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tv, "field 'mToolBarTv'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    target.mSlideTab = Utils.findRequiredViewAsType(source, R.id.slide_tab, "field 'mSlideTab'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mToolBarIv = Utils.findRequiredViewAsType(source, R.id.toolbar_iv, "field 'mToolBarIv'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mCover'", CollapsingToolbarLayout.class);
    target.mLeftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'mLeftImage'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.title, "field 'mName'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
    target.mBirthday = Utils.findRequiredViewAsType(source, R.id.time, "field 'mBirthday'", TextView.class);
    target.mFbtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'mFbtn'", FollowButton.class);
    target.mBirthIcon = Utils.findRequiredViewAsType(source, R.id.birthday_icon, "field 'mBirthIcon'", ImageView.class);
    target.mStarDes = Utils.findRequiredViewAsType(source, R.id.star_description, "field 'mStarDes'", BlockExpandableTextView.class);
    // mMargin and mDivider are plain View fields, so no type check or cast is needed.
    target.mMargin = Utils.findRequiredView(source, R.id.margin, "field 'mMargin'");
    target.mDivider = Utils.findRequiredView(source, R.id.tab_divider, "field 'mDivider'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
  }

  /**
   * Clearing target first makes a second call throw instead of nulling the fields again.
   * Afterwards every bound field on the activity is null, so view access after unbind fails.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewStarPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBar = null;
    target.mToolBarTv = null;
    target.mContainer = null;
    target.mSlideTab = null;
    target.mViewPager = null;
    target.mToolBarIv = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
    target.mCover = null;
    target.mLeftImage = null;
    target.mName = null;
    target.mType = null;
    target.mBirthday = null;
    target.mFbtn = null;
    target.mBirthIcon = null;
    target.mStarDes = null;
    target.mMargin = null;
    target.mDivider = null;
    target.mScrollView = null;
  }
}
