/*
 * Copies views from a fragment's inflated layout onto the CalendarFragment's fields and attaches
 * click handlers, then reverses both in unbind. The constructor finds each view by id under
 * source, checks its type and stores it on the target. The five clickable views are also kept here
 * so unbind can detach their listeners later. Both the title image and the time container open the
 * calendar menu, and unbind may run only once per binding.
 */
package com.alvonix.calendar.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.CalendarLayout;
import com.alvonix.calendar.module.calendar.month.CalendarView;

public class CalendarFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this, and a null value afterwards marks the binding as spent.
   */
  private CalendarFragment target;

  /**
   * Each clickable view is held here because unbind nulls the target's own fields before it
   * removes listeners, and the time container has no target field at all.
   */
  private View selectedImgView;

  private View currentDayView;

  private View moreButtonView;

  private View orderButtonView;

  private View timeContainerView;

  /**
   * Must run on the main thread. source is the root searched for every id, and a missing id or a
   * view of the wrong class makes the lookup throw with the quoted field name in its message.
   */
  @UiThread
  public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", CalendarView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSolarTime = Utils.findRequiredViewAsType(source, R.id.title_solar, "field 'mSolarTime'", TextView.class);
    View view;
    // The lookup and the cast are split so that one view reference can both fill the field and
    // take the click listener.
    view = Utils.findRequiredView(source, R.id.iv_title_selected, "field 'mSelectedImg' and method 'showCalendarMenu'");
    target.mSelectedImg = Utils.castView(view, R.id.iv_title_selected, "field 'mSelectedImg'", ImageView.class);
    selectedImgView = view;
    // The debouncing listener drops clicks that arrive before the previous click has been released
    // on the main thread, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalendarMenu();
      }
    });
    target.mThemeIcon = Utils.findRequiredViewAsType(source, R.id.themeIcon, "field 'mThemeIcon'", ImageView.class);
    target.mLunarTime = Utils.findRequiredViewAsType(source, R.id.title_lunar, "field 'mLunarTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.current_day, "field 'mCurrentItem' and method 'clickCurrentDay'");
    target.mCurrentItem = Utils.castView(view, R.id.current_day, "field 'mCurrentItem'", ImageView.class);
    currentDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCurrentDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_button, "field 'mMoreItem' and method 'clickMoreEvent'");
    target.mMoreItem = Utils.castView(view, R.id.more_button, "field 'mMoreItem'", ImageView.class);
    moreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMoreEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_order, "field 'mOrderItem' and method 'clickOrderButton'");
    target.mOrderItem = Utils.castView(view, R.id.action_order, "field 'mOrderItem'", ImageView.class);
    orderButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOrderButton();
      }
    });
    target.mAdItem = Utils.findRequiredViewAsType(source, R.id.ad_item, "field 'mAdItem'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.toolbarAnimContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_anim_layout, "field 'toolbarAnimContainer'", FrameLayout.class);
    // This view is bound only for its click, which opens the same calendar menu as the title
    // image.
    view = Utils.findRequiredView(source, R.id.time_container, "method 'showCalendarMenu'");
    timeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalendarMenu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared first, so a second call hits the
    // check below and throws instead of clearing twice.
    CalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment no longer holds the bound views once unbind has run.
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
    target.toolbarAnimContainer = null;

    // Each anonymous listener captures the target, so removing it also stops these views from
    // referring to the fragment.
    selectedImgView.setOnClickListener(null);
    selectedImgView = null;
    currentDayView.setOnClickListener(null);
    currentDayView = null;
    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
    orderButtonView.setOnClickListener(null);
    orderButtonView = null;
    timeContainerView.setOnClickListener(null);
    timeContainerView = null;
  }
}
