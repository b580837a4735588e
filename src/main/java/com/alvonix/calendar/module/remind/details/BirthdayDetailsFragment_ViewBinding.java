/*
 * Looks up each view the birthday details fragment displays in the given root view and stores it
 * in the matching fragment field, then clears those fields again on unbind. The constructor must
 * run on the UI thread after the layout is inflated, and unbind may run only once per binding.
 * After unbind the fragment keeps no view references.
 */
package com.alvonix.calendar.module.remind.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.remind.widget.EventItemView;

public class BirthdayDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null marks a binding that has already been
     * cleared.
     */
    private BirthdayDetailsFragment target;

    @UiThread
    public BirthdayDetailsFragment_ViewBinding(BirthdayDetailsFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent from source or the
        // view is not of the requested class, so the layout must contain all eleven ids.
        target.mAlarm = Utils.findRequiredViewAsType(source, R.id.remind_item_alarm, "field 'mAlarm'", EventItemView.class);
        target.mVoice = Utils.findRequiredViewAsType(source, R.id.remind_item_voice, "field 'mVoice'", EventItemView.class);
        target.mRemark = Utils.findRequiredViewAsType(source, R.id.remind_item_remark, "field 'mRemark'", EventItemView.class);
        target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", ImageView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
        target.countDown = Utils.findRequiredViewAsType(source, R.id.text_count_down, "field 'countDown'", TextView.class);
        target.goneDay = Utils.findRequiredViewAsType(source, R.id.gone_day, "field 'goneDay'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRemindWayItem = Utils.findRequiredViewAsType(source, R.id.remind_way, "field 'mRemindWayItem'", EventItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BirthdayDetailsFragment target = this.target;
        // A second unbind call lands here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the views be collected while the fragment object
        // itself lives on.
        target.mAlarm = null;
        target.mVoice = null;
        target.mRemark = null;
        target.photo = null;
        target.name = null;
        target.gender = null;
        target.info = null;
        target.countDown = null;
        target.goneDay = null;
        target.mRecyclerView = null;
        target.mRemindWayItem = null;
    }
}
