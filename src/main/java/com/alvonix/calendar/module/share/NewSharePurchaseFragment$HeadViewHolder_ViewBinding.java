/*
 * Wires a HeadViewHolder to its layout: the constructor finds the view with id head under source,
 * casts it to TextView and stores it in the holder's head field. unbind later clears that field.
 */
package com.alvonix.calendar.module.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class NewSharePurchaseFragment$HeadViewHolder_ViewBinding implements Unbinder {
    private NewSharePurchaseFragment.HeadViewHolder target;

    @UiThread
    public NewSharePurchaseFragment$HeadViewHolder_ViewBinding(NewSharePurchaseFragment.HeadViewHolder target, View source) {
        this.target = target;

        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewSharePurchaseFragment.HeadViewHolder target = this.target;
        // A null target means unbind already ran, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head = null;
    }
}
