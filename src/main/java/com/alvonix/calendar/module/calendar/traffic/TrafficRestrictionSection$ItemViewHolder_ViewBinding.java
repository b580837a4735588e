/*
 * Looks up the traffic restriction card's child views by id and assigns them to the item view
 * holder's fields, then clears those fields on unbind. Each lookup is required: Butter Knife
 * throws if the id is missing from the inflated layout or the view has a different type, so layout
 * and holder field types must stay in step.
 */
package com.alvonix.calendar.module.calendar.traffic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class TrafficRestrictionSection$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; it is the guard that makes a second unbind
   * fail.
   */
  private TrafficRestrictionSection.ItemViewHolder target;

  @UiThread
  public TrafficRestrictionSection$ItemViewHolder_ViewBinding(
      TrafficRestrictionSection.ItemViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.num1 = Utils.findRequiredViewAsType(source, R.id.num1, "field 'num1'", TextView.class);
    target.restrictionDes = Utils.findRequiredViewAsType(source, R.id.restriction_text, "field 'restrictionDes'", TextView.class);
    target.num2 = Utils.findRequiredViewAsType(source, R.id.num2, "field 'num2'", TextView.class);
    target.week = Utils.findRequiredViewAsType(source, R.id.week, "field 'week'", TextView.class);
    target.defAlarmTime = Utils.findRequiredViewAsType(source, R.id.default_alarm_time, "field 'defAlarmTime'", TextView.class);
    target.alarmTime = Utils.findRequiredViewAsType(source, R.id.alarm_time, "field 'alarmTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficRestrictionSection.ItemViewHolder target = this.target;
    // A binding can be undone only once; a repeated unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field stops the holder from keeping the inflated views reachable after
    // unbinding.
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
