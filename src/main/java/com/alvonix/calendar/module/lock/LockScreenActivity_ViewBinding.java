/*
 * Looks up each of the activity's thirteen annotated views by id and assigns it to its field, and
 * unbind clears every one of those fields again. The one-argument constructor uses the window's
 * decor view as the search root, so the content view must already be set. unbind may be called
 * once; a second call finds the target already cleared and throws.
 */
package com.alvonix.calendar.module.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.AutoVerticalScrollTextView;
import com.alvonix.calendar.widget.VerticalTextView;

public class LockScreenActivity_ViewBinding implements Unbinder {
  private LockScreenActivity target;

  @UiThread
  public LockScreenActivity_ViewBinding(LockScreenActivity target) {
    // Searching from the decor view covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockScreenActivity_ViewBinding(LockScreenActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type. The layout must therefore contain all thirteen ids with matching view classes.
    target.mPagerLayout = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPagerLayout'", PagerLayout.class);
    target.mPic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'mPic'", ImageView.class);
    target.mDayWeek = Utils.findRequiredViewAsType(source, R.id.day_week, "field 'mDayWeek'", TextView.class);
    target.mLunarDate = Utils.findRequiredViewAsType(source, R.id.lunar_date, "field 'mLunarDate'", VerticalTextView.class);
    target.mLunarYear = Utils.findRequiredViewAsType(source, R.id.lunar_year, "field 'mLunarYear'", VerticalTextView.class);
    target.mCity = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCity'", TextView.class);
    target.mTemp = Utils.findRequiredViewAsType(source, R.id.temp, "field 'mTemp'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.weather_container, "field 'mContainer'", RelativeLayout.class);
    target.mNewsContainer = Utils.findRequiredViewAsType(source, R.id.news_container, "field 'mNewsContainer'", RelativeLayout.class);
    target.mNews = Utils.findRequiredViewAsType(source, R.id.hot_news, "field 'mNews'", AutoVerticalScrollTextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.custom_info, "field 'mInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so the guard above trips on any later
    // call.
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree.
    target.mPagerLayout = null;
    target.mPic = null;
    target.mDayWeek = null;
    target.mLunarDate = null;
    target.mLunarYear = null;
    target.mCity = null;
    target.mTemp = null;
    target.mDesc = null;
    target.mImg = null;
    target.mContainer = null;
    target.mNewsContainer = null;
    target.mNews = null;
    target.mInfo = null;
  }
}
