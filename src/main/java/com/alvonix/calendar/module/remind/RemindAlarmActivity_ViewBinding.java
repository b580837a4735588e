/*
 * Wires RemindAlarmActivity to its alarm layout. Eleven view fields are looked up by id, and two
 * click targets forward to onBackClick and onDelayClick. unbind reverses this once, clearing the
 * fields and removing both listeners.
 */
package com.alvonix.calendar.module.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class RemindAlarmActivity_ViewBinding implements Unbinder {
  private RemindAlarmActivity target;

  /**
   * Held only so unbind can detach the click listener; the activity itself has no field for this
   * view.
   */
  private View backView;

  private View delayView;

  @UiThread
  public RemindAlarmActivity_ViewBinding(RemindAlarmActivity target) {
    // Uses the activity window's decor view as the root, so lookups search all content the
    // activity has set. The layout must already be in place, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemindAlarmActivity_ViewBinding(final RemindAlarmActivity target, View source) {
    this.target = target;

    View view;
    // Any missing id or wrong view type raises an error that quotes the description string, so
    // every id here must exist in the activity's layout.
    target.mAlarm = Utils.findRequiredViewAsType(source, R.id.remind_alarm, "field 'mAlarm'", LinearLayout.class);
    target.mAlarmLayout = Utils.findRequiredViewAsType(source, R.id.remind_item_alarm_layout, "field 'mAlarmLayout'", LinearLayout.class);
    target.mAlarmOpen = Utils.findRequiredViewAsType(source, R.id.remind_item_alarm_open, "field 'mAlarmOpen'", LinearLayout.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.remind_item_time, "field 'mTime'", TextView.class);
    target.mAlarmClose = Utils.findRequiredViewAsType(source, R.id.remind_item_alarm_close, "field 'mAlarmClose'", LinearLayout.class);
    target.mRemindDetail = Utils.findRequiredViewAsType(source, R.id.remind_item_details, "field 'mRemindDetail'", LinearLayout.class);
    target.mBirthdayDetails = Utils.findRequiredViewAsType(source, R.id.birthday_details, "field 'mBirthdayDetails'", RelativeLayout.class);
    target.mPic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'mPic'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mCountDown = Utils.findRequiredViewAsType(source, R.id.text_count_down, "field 'mCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remind_item_back, "method 'onBackClick'");
    backView = view;
    // The debouncing listener filters rapid repeated clicks, so a quick double tap runs
    // onBackClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_item_delay, "method 'onDelayClick'");
    delayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindAlarmActivity target = this.target;
    // A second call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlarm = null;
    target.mAlarmLayout = null;
    target.mAlarmOpen = null;
    target.mTime = null;
    target.mAlarmClose = null;
    target.mRemindDetail = null;
    target.mBirthdayDetails = null;
    target.mPic = null;
    target.mName = null;
    target.mDesc = null;
    target.mCountDown = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so these views no
    // longer reference it.
    backView.setOnClickListener(null);
    backView = null;
    delayView.setOnClickListener(null);
    delayView = null;
  }
}
