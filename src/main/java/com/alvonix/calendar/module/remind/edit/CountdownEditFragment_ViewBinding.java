/*
 * Connects CountdownEditFragment's annotated fields to views in its inflated layout and routes the
 * clicks on four of those views to the fragment's handlers. Every lookup is required, so a missing
 * id or a view of the wrong type fails while binding rather than later. unbind must be called at
 * most once after construction; it clears the fields and detaches the listeners.
 */
package com.alvonix.calendar.module.remind.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.remind.widget.EventItemView;

public class CountdownEditFragment_ViewBinding implements Unbinder {
  private CountdownEditFragment target;

  /**
   * These views are kept so that unbind can remove the listeners attached here.
   */
  private View alarmClickView;
  private View repeatClickView;
  private View voiceClickView;
  private View remindWayClickView;

  @UiThread
  public CountdownEditFragment_ViewBinding(final CountdownEditFragment target, View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.remind_item_name, "field 'mName'", EventItemView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.remind_item_time, "field 'mTime'", EventItemView.class);
    // These views serve both as a field and as a click source, so each is looked up once, cast for
    // the field, and then given a debounced listener that calls the fragment handler.
    view = Utils.findRequiredView(source, R.id.remind_item_alarm, "field 'mAlarm' and method 'onAlarmClick'");
    target.mAlarm = Utils.castView(view, R.id.remind_item_alarm, "field 'mAlarm'", EventItemView.class);
    alarmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlarmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_item_repeat, "field 'mRepeat' and method 'onRepeatClick'");
    target.mRepeat = Utils.castView(view, R.id.remind_item_repeat, "field 'mRepeat'", EventItemView.class);
    repeatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatClick();
      }
    });
    target.mRemarks = Utils.findRequiredViewAsType(source, R.id.remind_item_remarks, "field 'mRemarks'", EventItemView.class);
    view = Utils.findRequiredView(source, R.id.remind_item_voice, "field 'mVoice' and method 'onVoiceClick'");
    target.mVoice = Utils.castView(view, R.id.remind_item_voice, "field 'mVoice'", EventItemView.class);
    voiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceClick();
      }
    });
    target.mVoiceListenBtn = Utils.findRequiredViewAsType(source, R.id.voice_listen_btn, "field 'mVoiceListenBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remind_item_remind_way, "field 'mRemindWayItem' and method 'remindWayClick'");
    target.mRemindWayItem = Utils.castView(view, R.id.remind_item_remind_way, "field 'mRemindWayItem'", EventItemView.class);
    remindWayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remindWayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CountdownEditFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mTime = null;
    target.mAlarm = null;
    target.mRepeat = null;
    target.mRemarks = null;
    target.mVoice = null;
    target.mVoiceListenBtn = null;
    target.mRemindWayItem = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment along with the
    // view references.
    alarmClickView.setOnClickListener(null);
    alarmClickView = null;
    repeatClickView.setOnClickListener(null);
    repeatClickView = null;
    voiceClickView.setOnClickListener(null);
    voiceClickView = null;
    remindWayClickView.setOnClickListener(null);
    remindWayClickView = null;
  }
}
