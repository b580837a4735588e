/*
 * Binds eleven view fields of a BirthdayEditFragment to views under the given root and attaches
 * debounced click listeners that call eight of its handlers. For each clickable view the
 * constructor finds it by id, casts it for the field if the fragment has one, keeps it in a field
 * of its own and attaches a listener that calls the handler. unbind reverses this in a fixed
 * order: it clears the target, nulls the fragment's fields, then removes each stored listener. Any
 * required view that is absent or of the wrong class fails at construction, with a message that
 * names the field or method.
 */
package com.alvonix.calendar.module.remind.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.remind.widget.EventItemView;

public class BirthdayEditFragment_ViewBinding implements Unbinder {
    private BirthdayEditFragment target;

    /**
     * One stored view per click handler, kept only so unbind can detach its listener.
     */
    private View alarmView;
    private View voiceView;
    private View relationView;
    private View dateView;
    private View timeView;
    private View photoView;
    private View remindWayView;
    private View contactsView;

    @UiThread
    public BirthdayEditFragment_ViewBinding(final BirthdayEditFragment target, View source) {
        this.target = target;

        View view;
        // In this layout the alarm row has the id remind_alarm, not remind_item_alarm as on the
        // anniversary screen.
        view = Utils.findRequiredView(source, R.id.remind_alarm, "field 'mAlarm' and method 'onAlarmClick'");
        target.mAlarm = Utils.castView(view, R.id.remind_alarm, "field 'mAlarm'", EventItemView.class);
        alarmView = view;
        // Each listener calls the handler on the captured final target and keeps doing so until
        // unbind clears it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlarmClick();
            }
        });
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
        // Name, relation and phone are plain EditText views here, not EventItemView rows.
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.gender_group, "field 'mRadioGroup'", RadioGroup.class);
        // The relation field is both stored on the fragment and clickable through onRelationClick.
        view = Utils.findRequiredView(source, R.id.pick_relation, "field 'mRelation' and method 'onRelationClick'");
        target.mRelation = Utils.castView(view, R.id.pick_relation, "field 'mRelation'", EditText.class);
        relationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRelationClick();
            }
        });
        // Date and time are separate TextView views, each with its own handler, unlike the single
        // time row on the anniversary screen.
        view = Utils.findRequiredView(source, R.id.pick_date, "field 'mPickDate' and method 'onDateClick'");
        target.mPickDate = Utils.castView(view, R.id.pick_date, "field 'mPickDate'", TextView.class);
        dateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDateClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.pick_time, "field 'mPickTime' and method 'onTimeClick'");
        target.mPickTime = Utils.castView(view, R.id.pick_time, "field 'mPickTime'", TextView.class);
        timeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeClick();
            }
        });
        // The photo view is stored as mPhoto and handles taps through fetchPic.
        view = Utils.findRequiredView(source, R.id.photo, "field 'mPhoto' and method 'fetchPic'");
        target.mPhoto = Utils.castView(view, R.id.photo, "field 'mPhoto'", ImageView.class);
        photoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fetchPic();
            }
        });
        // The phone value field gets no listener.
        target.mPhoneValue = Utils.findRequiredViewAsType(source, R.id.phone_value, "field 'mPhoneValue'", EditText.class);
        view = Utils.findRequiredView(source, R.id.remind_item_remind_way, "field 'mRemindWayItem' and method 'remindWayClick'");
        target.mRemindWayItem = Utils.castView(view, R.id.remind_item_remind_way, "field 'mRemindWayItem'", EventItemView.class);
        remindWayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.remindWayClick();
            }
        });
        // The contract view is bound only for its click; the fragment has no field for it, so
        // unbind removes its listener but has no target field to null.
        view = Utils.findRequiredView(source, R.id.contract, "method 'onContactsClick'");
        contactsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactsClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BirthdayEditFragment target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each of the eleven fields set in the constructor is nulled here; adding a binding means
        // adding it in both places.
        target.mAlarm = null;
        target.mRemarks = null;
        target.mVoice = null;
        target.mName = null;
        target.mRadioGroup = null;
        target.mRelation = null;
        target.mPickDate = null;
        target.mPickTime = null;
        target.mPhoto = null;
        target.mPhoneValue = null;
        target.mRemindWayItem = null;

        // Each of the eight stored click views has its listener removed and its reference dropped.
        alarmView.setOnClickListener(null);
        alarmView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
        relationView.setOnClickListener(null);
        relationView = null;
        dateView.setOnClickListener(null);
        dateView = null;
        timeView.setOnClickListener(null);
        timeView = null;
        photoView.setOnClickListener(null);
        photoView = null;
        remindWayView.setOnClickListener(null);
        remindWayView = null;
        contactsView.setOnClickListener(null);
        contactsView = null;
    }
}
