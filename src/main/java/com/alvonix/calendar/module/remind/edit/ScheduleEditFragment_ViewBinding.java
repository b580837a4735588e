/*
 * Binds the views of a schedule-editing layout to the fragment's fields and click handlers, and
 * later undoes that binding. The constructor looks up each view by resource id in the source view,
 * casts it to the field's type and assigns it to the target. Views that also get a handler are
 * kept in private fields so that unbind can detach their listeners. unbind may run once after
 * construction: it nulls the target reference first and then clears every bound field and
 * listener, so a second call throws.
 */
package com.alvonix.calendar.module.remind.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.remind.widget.EventItemView;
import com.alvonix.calendar.widget.picker.DateTimeLunarWheel;

/**
 * Implements ButterKnife's Unbinder, so the caller keeps this object and calls unbind when the
 * fragment's views are torn down.
 */
public class ScheduleEditFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null state to detect a repeated call.
   */
  private ScheduleEditFragment target;

  /**
   * Each of these holds a view that received a click listener, only so unbind can remove that
   * listener; fields bound without a handler need no such reference.
   */
  private View alarmView;
  private View repeatView;
  private View voiceView;
  private View remindWayView;
  private View rruleNeverView;
  private View rruleEndDateView;

  /**
   * Every lookup is required: if an id is missing from source, or the view is not of the requested
   * class, the ButterKnife Utils helper throws with the quoted description. A layout change that
   * drops or retypes one of these views therefore fails here, not later as a null field.
   */
  @UiThread
  public ScheduleEditFragment_ViewBinding(final ScheduleEditFragment target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.remind_item_voice_content_edit, "field 'mName'", EditText.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.remind_item_time, "field 'mTime'", EventItemView.class);
    // For views with both a field and a handler, the view is found once without a type, then cast
    // for the field, and that same reference gets the listener; the description names both uses
    // for the error message.
    View view = Utils.findRequiredView(source, R.id.remind_item_alarm, "field 'mAlarm' and method 'onAlarmClick'");
    target.mAlarm = Utils.castView(view, R.id.remind_item_alarm, "field 'mAlarm'", EventItemView.class);
    alarmView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on a later pass of
    // the main thread, so a quick double tap calls onAlarmClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlarmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_item_repeat, "field 'mRepeat' and method 'onRepeatClick'");
    target.mRepeat = Utils.castView(view, R.id.remind_item_repeat, "field 'mRepeat'", EventItemView.class);
    repeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_item_voice, "field 'mVoice' and method 'onVoiceClick'");
    target.mVoice = Utils.castView(view, R.id.remind_item_voice, "field 'mVoice'", EventItemView.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceClick();
      }
    });
    target.mRrule = Utils.findRequiredViewAsType(source, R.id.layout_event_rrule_end, "field 'mRrule'", LinearLayout.class);
    target.mRemindRepeatEndText = Utils.findRequiredViewAsType(source, R.id.remind_add_repeat_end_text, "field 'mRemindRepeatEndText'", TextView.class);
    target.mDateRepeatEndTimeWheel = Utils.findRequiredViewAsType(source, R.id.rrule_repeat_end_date_wheel, "field 'mDateRepeatEndTimeWheel'", DateTimeLunarWheel.class);
    target.mCbRruleNever = Utils.findRequiredViewAsType(source, R.id.cb_rrule_never, "field 'mCbRruleNever'", CheckBox.class);
    target.mCbRruleEnd = Utils.findRequiredViewAsType(source, R.id.cb_rrule_end, "field 'mCbRruleEnd'", CheckBox.class);
    target.mRemarks = Utils.findRequiredViewAsType(source, R.id.remind_item_remarks, "field 'mRemarks'", EventItemView.class);
    target.mVoiceListenBtn = Utils.findRequiredViewAsType(source, R.id.voice_listen_btn, "field 'mVoiceListenBtn'", TextView.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.remind_item_end_time, "field 'mEndTime'", EventItemView.class);
    target.mAllDayItem = Utils.findRequiredViewAsType(source, R.id.remind_item_all_day, "field 'mAllDayItem'", EventItemView.class);
    target.nameItem = Utils.findRequiredViewAsType(source, R.id.remind_item_title, "field 'nameItem'", EventItemView.class);
    view = Utils.findRequiredView(source, R.id.remind_item_remind_way, "field 'mRemindWayItem' and method 'remindWayClick'");
    target.mRemindWayItem = Utils.castView(view, R.id.remind_item_remind_way, "field 'mRemindWayItem'", EventItemView.class);
    remindWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remindWayClick();
      }
    });
    // These two rows have handlers but no target field, so the reference kept here is the only way
    // unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.rrule_never, "method 'onRruleNeverClick'");
    rruleNeverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRruleNeverClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_rrule_end_date, "method 'onRruleEndDateClick'");
    rruleEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRruleEndDateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.target before anything else makes a repeated call hit
    // the IllegalStateException instead of clearing twice.
    ScheduleEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mTime = null;
    target.mAlarm = null;
    target.mRepeat = null;
    target.mVoice = null;
    target.mRrule = null;
    target.mRemindRepeatEndText = null;
    target.mDateRepeatEndTimeWheel = null;
    target.mCbRruleNever = null;
    target.mCbRruleEnd = null;
    target.mRemarks = null;
    target.mVoiceListenBtn = null;
    target.mEndTime = null;
    target.mAllDayItem = null;
    target.nameItem = null;
    target.mRemindWayItem = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // captures target; left on views that outlive the fragment, they would keep it reachable.
    alarmView.setOnClickListener(null);
    alarmView = null;
    repeatView.setOnClickListener(null);
    repeatView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    remindWayView.setOnClickListener(null);
    remindWayView = null;
    rruleNeverView.setOnClickListener(null);
    rruleNeverView = null;
    rruleEndDateView.setOnClickListener(null);
    rruleEndDateView = null;
  }
}
