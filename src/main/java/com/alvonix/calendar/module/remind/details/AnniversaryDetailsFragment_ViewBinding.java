/*
 * Binds the anniversary fragment's view fields to the views in its inflated layout and clears them
 * again when unbound. The constructor looks up each field's view by id and casts it to the
 * declared type. It stores the fragment so that unbind can later null every field. Calling unbind
 * a second time throws IllegalStateException, because the stored fragment reference is cleared on
 * the first call.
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
import com.alvonix.calendar.module.remind.widget.RemindItemHint;

public class AnniversaryDetailsFragment_ViewBinding implements Unbinder {
  private AnniversaryDetailsFragment target;

  /**
   * Must run on the UI thread. A required view that is missing or has the wrong type makes the
   * lookup fail with a message naming the field.
   */
  @UiThread
  public AnniversaryDetailsFragment_ViewBinding(AnniversaryDetailsFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.remind_item_title, "field 'mTitle'", RemindItemHint.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.remind_item_date, "field 'mDate'", RemindItemHint.class);
    target.mAlarm = Utils.findRequiredViewAsType(source, R.id.remind_item_alarm, "field 'mAlarm'", EventItemView.class);
    target.mRepeat = Utils.findRequiredViewAsType(source, R.id.remind_item_repeat, "field 'mRepeat'", EventItemView.class);
    target.mRemarks = Utils.findRequiredViewAsType(source, R.id.remind_item_remarks, "field 'mRemarks'", EventItemView.class);
    target.mVoice = Utils.findRequiredViewAsType(source, R.id.remind_item_voice, "field 'mVoice'", EventItemView.class);
    target.mVoiceListenBtn = Utils.findRequiredViewAsType(source, R.id.voice_listen_btn, "field 'mVoiceListenBtn'", TextView.class);
    target.mRemindWayItem = Utils.findRequiredViewAsType(source, R.id.remind_item_remind_way, "field 'mRemindWayItem'", EventItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnniversaryDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind hit the "already cleared" check.
    this.target = null;

    target.mTitle = null;
    target.mDate = null;
    target.mAlarm = null;
    target.mRepeat = null;
    target.mRemarks = null;
    target.mVoice = null;
    target.mVoiceListenBtn = null;
    target.mRemindWayItem = null;
  }
}
