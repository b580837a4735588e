/*
 * Binds the date and title text views of one past-test row holder, and releases them on unbind,
 * which can run only once.
 */
package com.alvonix.calendar.module.dailytest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class DailyTestPastSection$ItemViewHolder_ViewBinding implements Unbinder {
  private DailyTestPastSection.ItemViewHolder target;

  @UiThread
  public DailyTestPastSection$ItemViewHolder_ViewBinding(DailyTestPastSection.ItemViewHolder target, View source) {
    // Only this two-argument constructor exists, so the lookups search the row view passed in.
    this.target = target;

    target.mDate = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'mDate'", TextView.class);
    target.mTitles = Utils.findRequiredViewAsType(source, R.id.daily_test_title, "field 'mTitles'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyTestPastSection.ItemViewHolder target = this.target;
    // A repeated unbind throws rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDate = null;
    target.mTitles = null;
  }
}
