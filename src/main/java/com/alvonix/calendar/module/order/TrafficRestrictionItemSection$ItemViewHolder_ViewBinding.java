/*
 * Connects the traffic restriction card holder's eight view fields to the views in its card layout
 * and clears them on unbind. Each field is looked up by id under the source view and must exist
 * with the declared type, or construction fails with a message naming the field. unbind copies the
 * target to a local, nulls the stored reference and then every field, so a second call throws
 * instead of clearing again.
 */
package com.alvonix.calendar.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class TrafficRestrictionItemSection$ItemViewHolder_ViewBinding implements Unbinder {
  private TrafficRestrictionItemSection.ItemViewHolder target;

  @UiThread
  public TrafficRestrictionItemSection$ItemViewHolder_ViewBinding(TrafficRestrictionItemSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.num1 = Utils.findRequiredViewAsType(source, R.id.num1, "field 'num1'", TextView.class);
    // The field name and the id differ here: restrictionDes is read from restriction_text, and
    // defAlarmTime below from default_alarm_time; the quoted text names the field in failure
    // messages.
    target.restrictionDes = Utils.findRequiredViewAsType(source, R.id.restriction_text, "field 'restrictionDes'", TextView.class);
    target.num2 = Utils.findRequiredViewAsType(source, R.id.num2, "field 'num2'", TextView.class);
    target.week = Utils.findRequiredViewAsType(source, R.id.week, "field 'week'", TextView.class);
    target.defAlarmTime = Utils.findRequiredViewAsType(source, R.id.default_alarm_time, "field 'defAlarmTime'", TextView.class);
    target.alarmTime = Utils.findRequiredViewAsType(source, R.id.alarm_time, "field 'alarmTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficRestrictionItemSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.city = null;
    target.num1 = null;
    target.restrictionDes = null;
    target.num2 = null;
    target.week = null;
    target.defAlarmTime = null;
    target.alarmTime = null;
  }
}
