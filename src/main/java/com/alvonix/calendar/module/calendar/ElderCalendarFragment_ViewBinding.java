/*
 * Connects an ElderCalendarFragment to the views under one root: the constructor finds each
 * required view, stores it in the fragment's field and gives six of them a debounced click
 * listener that calls a fragment method, and unbind() reverses both steps. Each view with a
 * listener is also kept in a field here, so unbind() can reach it even where the fragment has no
 * field for it, as with the remind button. The constructor runs on the UI thread before the
 * fragment touches its fields, and unbind() may run only once.
 */
package com.alvonix.calendar.module.calendar;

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

/**
 * Binds ElderCalendarFragment's views and click handlers from one root view; unbind() clears the
 * fields and removes the listeners, once.
 */
public class ElderCalendarFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); a null value marks the binding as already cleared.
   */
  private ElderCalendarFragment target;

  /**
   * Kept for unbind(), which still needs this view after the fragment's mMoreItem has been nulled.
   */
  private View moreView;

  private View orderView;

  private View selectedImgView;

  private View solarTimeView;

  private View currentDayView;

  private View remindButtonView;

  @UiThread
  public ElderCalendarFragment_ViewBinding(final ElderCalendarFragment target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and gets a listener.
    View view;
    // Throws with the quoted field name if the id is missing or the view has another type, so a
    // layout change fails here instead of leaving a null field.
    target.mAdItem = Utils.findRequiredViewAsType(source, R.id.ad_item, "field 'mAdItem'", ImageView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", CalendarView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'mCalendarLayout'", CalendarLayout.class);
    view = Utils.findRequiredView(source, R.id.action_more, "field 'mMoreItem' and method 'clickMoreEvent'");
    target.mMoreItem = Utils.castView(view, R.id.action_more, "field 'mMoreItem'", ImageView.class);
    moreView = view;
    // Debouncing ignores clicks that arrive before the main thread has handled the last one, so a
    // quick double tap reaches clickMoreEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMoreEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_order, "field 'mOrderItem' and method 'clickOrderButton'");
    target.mOrderItem = Utils.castView(view, R.id.action_order, "field 'mOrderItem'", ImageView.class);
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOrderButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_selected, "field 'mSelectedImg' and method 'showCalendarMenu'");
    target.mSelectedImg = Utils.castView(view, R.id.iv_title_selected, "field 'mSelectedImg'", ImageView.class);
    selectedImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalendarMenu();
      }
    });
    // The title text and the arrow icon both open the same calendar menu.
    view = Utils.findRequiredView(source, R.id.title_solar, "field 'mSolarTime' and method 'showCalendarMenu'");
    target.mSolarTime = Utils.castView(view, R.id.title_solar, "field 'mSolarTime'", TextView.class);
    solarTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalendarMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.current_day, "field 'mCurrentItem' and method 'clickCurrentDay'");
    target.mCurrentItem = Utils.castView(view, R.id.current_day, "field 'mCurrentItem'", ImageView.class);
    currentDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCurrentDay();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    // The fragment has no field for this button: only the listener is set, and remindButtonView is
    // its sole reference here.
    view = Utils.findRequiredView(source, R.id.remind_index_home_button, "method 'onRemindClick'");
    remindButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemindClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ElderCalendarFragment target = this.target;
    // The first unbind() left target null, so a second call throws instead of touching views
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdItem = null;
    target.mCalendarView = null;
    target.mCalendarLayout = null;
    target.mMoreItem = null;
    target.mOrderItem = null;
    target.mSelectedImg = null;
    target.mSolarTime = null;
    target.mCurrentItem = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mContainer = null;

    // Each listener holds the fragment through its captured target, so it is removed; otherwise
    // the views would keep the fragment reachable.
    moreView.setOnClickListener(null);
    moreView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    selectedImgView.setOnClickListener(null);
    selectedImgView = null;
    solarTimeView.setOnClickListener(null);
    solarTimeView = null;
    currentDayView.setOnClickListener(null);
    currentDayView = null;
    remindButtonView.setOnClickListener(null);
    remindButtonView = null;
  }
}
