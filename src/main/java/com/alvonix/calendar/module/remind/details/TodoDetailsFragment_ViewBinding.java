package com.alvonix.calendar.module.remind.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.remind.widget.EventItemView;

public class TodoDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null afterwards marks the bindings as
     * released.
     */
    private TodoDetailsFragment target;

    @UiThread
    public TodoDetailsFragment_ViewBinding(TodoDetailsFragment target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.remind_item_title, "field 'mTitle'", EventItemView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.remind_item_date, "field 'mDate'", EventItemView.class);
        target.mButton = Utils.findRequiredViewAsType(source, R.id.remind_item_todo_button, "field 'mButton'", TextView.class);
        target.mVoice = Utils.findRequiredViewAsType(source, R.id.remind_item_voice, "field 'mVoice'", EventItemView.class);
        target.mVoiceListenBtn = Utils.findRequiredViewAsType(source, R.id.voice_listen_btn, "field 'mVoiceListenBtn'", TextView.class);
        target.mRemindWayItem = Utils.findRequiredViewAsType(source, R.id.remind_item_remind_way, "field 'mRemindWayItem'", EventItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TodoDetailsFragment target = this.target;
        // unbind can run only once: target is cleared first, so a second call throws instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each of the six fields set in the constructor is nulled here; adding a binding means
        // adding it in both places.
        target.mTitle = null;
        target.mDate = null;
        target.mButton = null;
        target.mVoice = null;
        target.mVoiceListenBtn = null;
        target.mRemindWayItem = null;
    }
}
