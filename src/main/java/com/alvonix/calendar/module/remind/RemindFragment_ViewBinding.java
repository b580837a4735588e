/*
 * Binds each annotated view field of RemindFragment to the view with the matching id under the
 * given root, checking its type, and clears them again on unbind. The constructor resolves all
 * seventeen views at once; any missing id or wrong view type throws there. unbind nulls the same
 * fields and drops the target, so calling it a second time throws IllegalStateException.
 */
package com.alvonix.calendar.module.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.slideviewpage.AutoSlideViewpager;
import com.alvonix.calendar.widget.slideviewpage.PagerIndicator;

public class RemindFragment_ViewBinding implements Unbinder {
  private RemindFragment target;

  /**
   * Has to run on the UI thread. The source view must be the fragment's inflated layout, which
   * holds every id used below.
   */
  @UiThread
  public RemindFragment_ViewBinding(RemindFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message when the id is missing or the
    // view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.remind_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.remind_banner_pager, "field 'viewpager'", AutoSlideViewpager.class);
    target.remindBannerContainer = Utils.findRequiredViewAsType(source, R.id.remind_banner_container, "field 'remindBannerContainer'", FrameLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.remind_banner_indicator, "field 'indicator'", PagerIndicator.class);
    target.todayContainer = Utils.findRequiredViewAsType(source, R.id.remind_time_today_layout, "field 'todayContainer'", LinearLayout.class);
    target.tomorrowContainer = Utils.findRequiredViewAsType(source, R.id.remind_time_tomorrow_layout, "field 'tomorrowContainer'", LinearLayout.class);
    target.sevenDayContainer = Utils.findRequiredViewAsType(source, R.id.remind_time_seven_day_layout, "field 'sevenDayContainer'", LinearLayout.class);
    target.laterContainer = Utils.findRequiredViewAsType(source, R.id.remind_time_later_layout, "field 'laterContainer'", LinearLayout.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.remind_time_layout, "field 'timeLayout'", LinearLayout.class);
    target.todayLineImg = Utils.findRequiredViewAsType(source, R.id.remind_time_today_line, "field 'todayLineImg'", ImageView.class);
    target.tomorrowLineImg = Utils.findRequiredViewAsType(source, R.id.remind_time_tomorrow_line, "field 'tomorrowLineImg'", ImageView.class);
    target.sevenDayLineImg = Utils.findRequiredViewAsType(source, R.id.remind_time_seven_day_line, "field 'sevenDayLineImg'", ImageView.class);
    target.laterLineImg = Utils.findRequiredViewAsType(source, R.id.remind_time_later_line, "field 'laterLineImg'", ImageView.class);
    target.timeEmptyLayout = Utils.findRequiredViewAsType(source, R.id.remind_time_empty_layout, "field 'timeEmptyLayout'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.allScrollView = Utils.findRequiredViewAsType(source, R.id.remind_scrollview, "field 'allScrollView'", ScrollView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call through, as the annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    RemindFragment target = this.target;
    // Guards against a double unbind. Once the target has been cleared, any further call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be released while the fragment instance lives on.
    // Fragment code that touches these fields after unbind will find null.
    target.recyclerView = null;
    target.viewpager = null;
    target.remindBannerContainer = null;
    target.indicator = null;
    target.todayContainer = null;
    target.tomorrowContainer = null;
    target.sevenDayContainer = null;
    target.laterContainer = null;
    target.timeLayout = null;
    target.todayLineImg = null;
    target.tomorrowLineImg = null;
    target.sevenDayLineImg = null;
    target.laterLineImg = null;
    target.timeEmptyLayout = null;
    target.mToolbar = null;
    target.allScrollView = null;
    target.mContainer = null;
  }
}
