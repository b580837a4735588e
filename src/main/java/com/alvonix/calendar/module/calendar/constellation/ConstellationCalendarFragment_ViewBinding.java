/*
 * Connects a ConstellationCalendarFragment to a view tree that the caller supplies. Thirteen view
 * fields are looked up by id, and five views get click handlers that call the fragment's menu,
 * current-day, more and order methods. Both the title image and the time container open the
 * calendar menu. Each clickable view is kept in a field so that unbind can detach its listener.
 * unbind nulls every bound field and works only once.
 */
package com.alvonix.calendar.module.calendar.constellation;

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

public class ConstellationCalendarFragment_ViewBinding implements Unbinder {
  private ConstellationCalendarFragment target;

  private View selectedImgView;

  private View currentDayView;

  private View moreView;

  private View orderView;

  private View timeContainerView;

  /**
   * There is no one-argument form here, so source must be the fragment's root view. Every id below
   * must exist under source, or binding throws.
   */
  @UiThread
  public ConstellationCalendarFragment_ViewBinding(final ConstellationCalendarFragment target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", CalendarView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSolarTime = Utils.findRequiredViewAsType(source, R.id.title_solar, "field 'mSolarTime'", TextView.class);
    // A view that is both a field and a click target is found once with findRequiredView, and then
    // castView checks its type before it is assigned.
    view = Utils.findRequiredView(source, R.id.iv_title_selected, "field 'mSelectedImg' and method 'showCalendarMenu'");
    target.mSelectedImg = Utils.castView(view, R.id.iv_title_selected, "field 'mSelectedImg'", ImageView.class);
    selectedImgView = view;
    // Clicks pass through a debouncing listener, so rapid repeats do not open the menu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCalendarMenu();
      }
    });
    target.mThemeIcon = Utils.findRequiredViewAsType(source, R.id.themeIcon, "field 'mThemeIcon'", ImageView.class);
    target.mLunarTime = Utils.findRequiredViewAsType(source, R.id.title_lunar, "field 'mLunarTime'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.almanac_container, "field 'mContainer'", RelativeLayout.class);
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
    // The time container gets no field. It only forwards clicks to the same showCalendarMenu as
    // the title image.
    view = Utils.findRequiredView(source, R.id.time_container, "method 'showCalendarMenu'");
    timeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCalendarMenu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstellationCalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of repeating the work.
    this.target = null;

    // After this every bound view field of the fragment is null, so later fragment code must not
    // use them until it binds again.
    target.mToolbar = null;
    target.mCalendarView = null;
    target.mCalendarLayout = null;
    target.mRecyclerView = null;
    target.mSolarTime = null;
    target.mSelectedImg = null;
    target.mThemeIcon = null;
    target.mLunarTime = null;
    target.mContainer = null;
    target.mCurrentItem = null;
    target.mMoreItem = null;
    target.mOrderItem = null;
    target.mAdItem = null;

    // Each anonymous listener captured the fragment, so removing them lets these views outlive it
    // without holding it.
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
  }
}
