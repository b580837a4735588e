/*
 * Binds a SubHeadViewHolder's date TextView from the view with id date under source. The adapter
 * writes each time-group row's heading into this field, and unbind clears it.
 */
package com.alvonix.calendar.module.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class NewSharePurchaseFragment$SubHeadViewHolder_ViewBinding implements Unbinder {
    private NewSharePurchaseFragment.SubHeadViewHolder target;

    @UiThread
    public NewSharePurchaseFragment$SubHeadViewHolder_ViewBinding(NewSharePurchaseFragment.SubHeadViewHolder target, View source) {
        this.target = target;

        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewSharePurchaseFragment.SubHeadViewHolder target = this.target;
        // A null target means unbind already ran, so the call is rejected with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.date = null;
    }
}
