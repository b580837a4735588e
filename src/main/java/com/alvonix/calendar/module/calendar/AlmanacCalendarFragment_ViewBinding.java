/*
 * Connects an AlmanacCalendarFragment to its inflated layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields and attaches debounced click listeners
 * that call fragment methods. The clickable views are also kept here so that unbind can clear
 * their listeners after nulling the fragment's fields. unbind may be called only once.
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

public class AlmanacCalendarFragment_ViewBinding implements Unbinder {
  private AlmanacCalendarFragment target;

  private View selectedImgView;
  private View currentDayView;
  private View moreView;
  private View orderView;
  private View timeContainerView;
  private View shareView;

  @UiThread
  public AlmanacCalendarFragment_ViewBinding(final AlmanacCalendarFragment target, View source) {
    this.target = target;

    // Reused for each view that also gets a click listener; findRequiredView throws if the id is
    // absent, and the quoted text names the field and method in that error.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", CalendarView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSolarTime = Utils.findRequiredViewAsType(source, R.id.title_solar, "field 'mSolarTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_selected, "field 'mSelectedImg' and method 'showCalendarMenu'");
    // castView checks the found view's type before it is stored in the field.
    target.mSelectedImg = Utils.castView(view, R.id.iv_title_selected, "field 'mSelectedImg'", ImageView.class);
    // Each clickable view is remembered in its own field, because unbind clears its listener after
    // the fragment's fields are already null.
    selectedImgView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCalendarMenu();
      }
    });
    target.mThemeIcon = Utils.findRequiredViewAsType(source, R.id.themeIcon, "field 'mThemeIcon'", ImageView.class);
    target.mLunarTime = Utils.findRequiredViewAsType(source, R.id.title_lunar, "field 'mLunarTime'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.almanac_container, "field 'mContainer'", RelativeLayout.class);
    target.mKeywordContainer = Utils.findRequiredViewAsType(source, R.id.keyword_container, "field 'mKeywordContainer'", RecyclerView.class);
    target.mShareAndKeyword = Utils.findRequiredViewAsType(source, R.id.share_and_keyword, "field 'mShareAndKeyword'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.current_day, "field 'mCurrentItem' and method 'clickCurrentDay'");
    target.mCurrentItem = Utils.castView(view, R.id.current_day, "field 'mCurrentItem'", ImageView.class);
    currentDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCurrentDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_more, "field 'mMoreItem' and method 'clickMoreEvent'");
    target.mMoreItem = Utils.castView(view, R.id.action_more, "field 'mMoreItem'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMoreEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_order, "field 'mOrderItem' and method 'clickOrderButton'");
    target.mOrderItem = Utils.castView(view, R.id.action_order, "field 'mOrderItem'", ImageView.class);
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOrderButton();
      }
    });
    target.mAdItem = Utils.findRequiredViewAsType(source, R.id.ad_item, "field 'mAdItem'", ImageView.class);
    // The time container and the selected-date image both open the calendar menu; the container
    // has no fragment field, so it is held only here.
    view = Utils.findRequiredView(source, R.id.time_container, "method 'showCalendarMenu'");
    timeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCalendarMenu();
      }
    });
    // The share view likewise exists here only for its click handler.
    view = Utils.findRequiredView(source, R.id.share_almanac, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlmanacCalendarFragment target = this.target;
    // A second unbind throws, because target is cleared at the start of the first.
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
    target.mContainer = null;
    target.mKeywordContainer = null;
    target.mShareAndKeyword = null;
    target.mCurrentItem = null;
    target.mMoreItem = null;
    target.mOrderItem = null;
    target.mAdItem = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, and nulling
    // the views releases this object's hold on the layout.
    selectedImgView.setOnClickListener(null);
    selectedImgView = null;
    currentDayView.setOnClickListener(null);
    currentDayView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    timeContainerView.setOnClickListener(null);
    timeContainerView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
