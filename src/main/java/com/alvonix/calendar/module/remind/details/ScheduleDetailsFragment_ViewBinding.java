/*
 * Connects the ten view fields of ScheduleDetailsFragment, nine EventItemView rows and one
 * TextView, to views found by id in the given root view. unbind nulls them all again.
 */
package com.alvonix.calendar.module.remind.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.remind.widget.EventItemView;

public class ScheduleDetailsFragment_ViewBinding implements Unbinder {
  private ScheduleDetailsFragment target;

  @UiThread
  public ScheduleDetailsFragment_ViewBinding(ScheduleDetailsFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type. The
    // schedule layout must therefore define all ten ids with matching view types.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.remind_item_title, "field 'mTitle'", EventItemView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.remind_item_date, "field 'mDate'", EventItemView.class);
    target.mAlarm = Utils.findRequiredViewAsType(source, R.id.remind_item_alarm, "field 'mAlarm'", EventItemView.class);
    target.mRepeat = Utils.findRequiredViewAsType(source, R.id.remind_item_repeat, "field 'mRepeat'", EventItemView.class);
    target.mRrule = Utils.findRequiredViewAsType(source, R.id.remind_item_rrule, "field 'mRrule'", EventItemView.class);
    target.mRemarks = Utils.findRequiredViewAsType(source, R.id.remind_item_remarks, "field 'mRemarks'", EventItemView.class);
    target.mVoice = Utils.findRequiredViewAsType(source, R.id.remind_item_voice, "field 'mVoice'", EventItemView.class);
    // The voice listen button is the one field bound as a plain TextView rather than an
    // EventItemView.
    target.mVoiceListenBtn = Utils.findRequiredViewAsType(source, R.id.voice_listen_btn, "field 'mVoiceListenBtn'", TextView.class);
    target.mRemindWayItem = Utils.findRequiredViewAsType(source, R.id.remind_item_remind_way, "field 'mRemindWayItem'", EventItemView.class);
    target.mFromItem = Utils.findRequiredViewAsType(source, R.id.remind_item_from, "field 'mFromItem'", EventItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleDetailsFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to its views once they are unbound.
    target.mTitle = null;
    target.mDate = null;
    target.mAlarm = null;
    target.mRepeat = null;
    target.mRrule = null;
    target.mRemarks = null;
    target.mVoice = null;
    target.mVoiceListenBtn = null;
    target.mRemindWayItem = null;
    target.mFromItem = null;
  }
}
