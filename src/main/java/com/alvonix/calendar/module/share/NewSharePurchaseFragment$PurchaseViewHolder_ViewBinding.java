/*
 * Binds a PurchaseViewHolder's action TextView from the view with id action under source. Both
 * purchase rows in the adapter use this field to set their label and click handler, and unbind
 * clears it.
 */
package com.alvonix.calendar.module.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class NewSharePurchaseFragment$PurchaseViewHolder_ViewBinding implements Unbinder {
    private NewSharePurchaseFragment.PurchaseViewHolder target;

    @UiThread
    public NewSharePurchaseFragment$PurchaseViewHolder_ViewBinding(NewSharePurchaseFragment.PurchaseViewHolder target, View source) {
        this.target = target;

        target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewSharePurchaseFragment.PurchaseViewHolder target = this.target;
        // Clearing target first makes any later unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.action = null;
    }
}
