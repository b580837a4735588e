/*
 * Looks up the countdown details views in the inflated layout and assigns them to the fragment's
 * fields, then nulls them again on unbind. The constructor must run on the UI thread once the
 * layout exists; unbind may run once.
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

public class CountdownDetailsFragment_ViewBinding implements Unbinder {
    private CountdownDetailsFragment target;

    @UiThread
    public CountdownDetailsFragment_ViewBinding(CountdownDetailsFragment target, View source) {
        this.target = target;

        // mTitle and mDate are RemindItemHint views, while the alarm, repeat, remarks, voice and
        // reminder way rows are EventItemView; a class mismatch in the layout makes the lookup
        // throw.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.remind_item_title, "field 'mTitle'", RemindItemHint.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.remind_item_date, "field 'mDate'", RemindItemHint.class);
        target.mAlarm = Utils.findRequiredViewAsType(source, R.id.remind_item_alarm, "field 'mAlarm'", EventItemView.class);
        target.mRepeat = Utils.findRequiredViewAsType(source, R.id.remind_item_repeat, "field 'mRepeat'", EventItemView.class);
        target.mRemarks = Utils.findRequiredViewAsType(source, R.id.remind_item_remarks, "field 'mRemarks'", EventItemView.class);
        target.mVoice = Utils.findRequiredViewAsType(source, R.id.remind_item_voice, "field 'mVoice'", EventItemView.class);
        // The listen button is bound as a plain TextView; the fragment returns it as its voice tag
        // view.
        target.mVoiceListenBtn = Utils.findRequiredViewAsType(source, R.id.voice_listen_btn, "field 'mVoiceListenBtn'", TextView.class);
        target.mRemindWayItem = Utils.findRequiredViewAsType(source, R.id.remind_item_remind_way, "field 'mRemindWayItem'", EventItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CountdownDetailsFragment target = this.target;
        // Throws on a second call, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling all eight fields leaves the fragment without references to the destroyed views.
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
