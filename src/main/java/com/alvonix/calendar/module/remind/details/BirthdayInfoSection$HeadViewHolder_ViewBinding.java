/*
 * Binds the header TextView of a birthday info section header holder from its item view, and
 * clears that field on unbind; a second unbind throws.
 */
package com.alvonix.calendar.module.remind.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class BirthdayInfoSection$HeadViewHolder_ViewBinding implements Unbinder {
    private BirthdayInfoSection.HeadViewHolder target;

    @UiThread
    public BirthdayInfoSection$HeadViewHolder_ViewBinding(BirthdayInfoSection.HeadViewHolder target, View source) {
        this.target = target;

        // Throws an exception naming header if the header layout lacks this id or the view is not
        // a TextView.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BirthdayInfoSection.HeadViewHolder target = this.target;
        // target is nulled just below, so repeat calls stop here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
    }
}
