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

public class TodoEditFragment_ViewBinding implements Unbinder {
  private TodoEditFragment target;

  private View voiceView;
  private View remindWayView;

  @UiThread
  public TodoEditFragment_ViewBinding(final TodoEditFragment target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.remind_item_name, "field 'mName'", EventItemView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.remind_item_time, "field 'mTime'", EventItemView.class);
    // The voice row is found once without a type, cast for mVoice and given the listener, so the
    // field and the handler use the same view.
    View view = Utils.findRequiredView(source, R.id.remind_item_voice, "field 'mVoice' and method 'onVoiceClick'");
    target.mVoice = Utils.castView(view, R.id.remind_item_voice, "field 'mVoice'", EventItemView.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceClick();
      }
    });
    target.mVoiceListenBtn = Utils.findRequiredViewAsType(source, R.id.voice_listen_btn, "field 'mVoiceListenBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remind_item_remind_way, "field 'mRemindWayItem' and method 'remindWayClick'");
    target.mRemindWayItem = Utils.castView(view, R.id.remind_item_remind_way, "field 'mRemindWayItem'", EventItemView.class);
    remindWayView = view;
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
    TodoEditFragment target = this.target;
    // Nulling this.target before clearing makes any later call fail on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mTime = null;
    target.mVoice = null;
    target.mVoiceListenBtn = null;
    target.mRemindWayItem = null;

    // Each anonymous listener holds the fragment, so removing them keeps views that outlive it
    // from keeping it alive.
    voiceView.setOnClickListener(null);
    voiceView = null;
    remindWayView.setOnClickListener(null);
    remindWayView = null;
  }
}
