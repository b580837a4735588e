/*
 * Connects FemaleCalendarFragment's view fields to views found by id in the source hierarchy and
 * wires click listeners that forward to fragment methods. The constructor looks up each required
 * view, casts it and assigns it; five of the views also get a debounced listener, and a sixth gets
 * only a listener. unbind reverses all of this by nulling the fragment fields and detaching every
 * listener. A second unbind throws, because target is cleared on the first one.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.CalendarLayout;
import com.alvonix.calendar.module.calendar.month.CalendarView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

public class FemaleCalendarFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; unbind uses that to detect a repeated call.
   */
  private FemaleCalendarFragment target;

  /**
   * These views are kept only so unbind can remove the listeners attached to them.
   */
  private View selectedImgView;
  private View currentDayView;
  private View moreView;
  private View orderView;
  private View scrollBackView;
  private View timeContainerView;

  @UiThread
  public FemaleCalendarFragment_ViewBinding(final FemaleCalendarFragment fragment, View source) {
    this.target = fragment;

    View view;
    // A required lookup fails with an exception that names the field when the id is missing or the
    // view has the wrong type.
    fragment.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    fragment.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", CalendarView.class);
    fragment.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'mCalendarLayout'", CalendarLayout.class);
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    fragment.mSolarTime = Utils.findRequiredViewAsType(source, R.id.title_solar, "field 'mSolarTime'", TextView.class);
    // The description names both the field and the click method, so a lookup failure points at
    // both users of the id.
    view = Utils.findRequiredView(source, R.id.iv_title_selected, "field 'mSelectedImg' and method 'showCalendarMenu'");
    fragment.mSelectedImg = Utils.castView(view, R.id.iv_title_selected, "field 'mSelectedImg'", ImageView.class);
    selectedImgView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.showCalendarMenu();
      }
    });
    fragment.mThemeIcon = Utils.findRequiredViewAsType(source, R.id.themeIcon, "field 'mThemeIcon'", ImageView.class);
    fragment.mLunarTime = Utils.findRequiredViewAsType(source, R.id.title_lunar, "field 'mLunarTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.current_day, "field 'mCurrentItem' and method 'clickCurrentDay'");
    fragment.mCurrentItem = Utils.castView(view, R.id.current_day, "field 'mCurrentItem'", ImageView.class);
    currentDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.clickCurrentDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_more, "field 'mMoreItem' and method 'clickMoreEvent'");
    fragment.mMoreItem = Utils.castView(view, R.id.action_more, "field 'mMoreItem'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.clickMoreEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_order, "field 'mOrderItem' and method 'clickOrderButton'");
    fragment.mOrderItem = Utils.castView(view, R.id.action_order, "field 'mOrderItem'", ImageView.class);
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.clickOrderButton();
      }
    });
    fragment.mAdItem = Utils.findRequiredViewAsType(source, R.id.ad_item, "field 'mAdItem'", ImageView.class);
    fragment.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    fragment.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.scroll_back, "field 'mScrollBack' and method 'scrollBack'");
    fragment.mScrollBack = Utils.castView(view, R.id.scroll_back, "field 'mScrollBack'", ImageView.class);
    scrollBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.scrollBack();
      }
    });
    // This view has no fragment field; it only routes clicks to showCalendarMenu, the same handler
    // as the title image.
    view = Utils.findRequiredView(source, R.id.time_container, "method 'showCalendarMenu'");
    timeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.showCalendarMenu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before any other cleanup, so any later call hits the exception above.
    FemaleCalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCalendarView = null;
    target.mCalendarLayout = null;
    target.mRecyclerView = null;
    target.mSolarTime = null;
    target.mSelectedImg = null;
    target.mThemeIcon = null;
    target.mLunarTime = null;
    target.mCurrentItem = null;
    target.mMoreItem = null;
    target.mOrderItem = null;
    target.mAdItem = null;
    target.mContainer = null;
    target.mLoading = null;
    target.mScrollBack = null;

    // Detaching the listeners drops the references that the views' anonymous listeners hold to the
    // fragment.
    selectedImgView.setOnClickListener(null);
    selectedImgView = null;
    currentDayView.setOnClickListener(null);
    currentDayView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    scrollBackView.setOnClickListener(null);
    scrollBackView = null;
    timeContainerView.setOnClickListener(null);
    timeContainerView = null;
  }
}
