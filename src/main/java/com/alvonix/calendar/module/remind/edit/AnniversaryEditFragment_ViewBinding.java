/*
 * Binds the eight view fields of an AnniversaryEditFragment to views under the given root and
 * wires four rows to its click handlers: alarm, repeat, voice and remind way. Each clickable view
 * is also kept in its own field, so unbind can remove its listener as well as null the fragment's
 * fields. Lookups are required, so an absent view or one of the wrong class fails at once, with a
 * message that names the field and method. Clicks pass through DebouncingOnClickListener, which
 * drops taps that arrive in quick succession, so one double tap does not run a handler such as
 * onRepeatClick twice.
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

public class AnniversaryEditFragment_ViewBinding implements Unbinder {
    private AnniversaryEditFragment target;

    /**
     * These four views exist only so unbind can detach their listeners.
     */
    private View alarmView;
    private View repeatView;
    private View voiceView;
    private View remindWayView;

    @UiThread
    public AnniversaryEditFragment_ViewBinding(final AnniversaryEditFragment target, View source) {
        this.target = target;

        target.mName = Utils.findRequiredViewAsType(source, R.id.remind_item_name, "field 'mName'", EventItemView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.remind_item_time, "field 'mTime'", EventItemView.class);
        // One local is reused for each clickable row: find the view untyped, cast it for the
        // field, keep it for unbind, then attach the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.remind_item_alarm, "field 'mAlarm' and method 'onAlarmClick'");
        target.mAlarm = Utils.castView(view, R.id.remind_item_alarm, "field 'mAlarm'", EventItemView.class);
        alarmView = view;
        // The listener calls the handler on the target captured as a final parameter, not on
        // this.target, so it keeps working until unbind removes it.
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
        // Remarks and the listen button get fields only; the fragment sets the listen button's
        // listener itself in initData.
        target.mRemarks = Utils.findRequiredViewAsType(source, R.id.remind_item_remarks, "field 'mRemarks'", EventItemView.class);
        view = Utils.findRequiredView(source, R.id.remind_item_voice, "field 'mVoice' and method 'onVoiceClick'");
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
        AnniversaryEditFragment target = this.target;
        // A second unbind throws, because target is already null.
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

        // The listeners are removed so these views stop calling into the fragment after unbinding,
        // and the stored references are dropped.
        alarmView.setOnClickListener(null);
        alarmView = null;
        repeatView.setOnClickListener(null);
        repeatView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
        remindWayView.setOnClickListener(null);
        remindWayView = null;
    }
}
