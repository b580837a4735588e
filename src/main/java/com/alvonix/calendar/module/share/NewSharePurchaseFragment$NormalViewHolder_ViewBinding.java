/*
 * Wires a NormalViewHolder's eight TextView fields to views found by id under source, and unbind
 * clears all of them along with the target reference. findRequiredViewAsType throws if a view is
 * absent or is not a TextView, and the quoted field name goes into that error message.
 */
package com.alvonix.calendar.module.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class NewSharePurchaseFragment$NormalViewHolder_ViewBinding implements Unbinder {
    private NewSharePurchaseFragment.NormalViewHolder target;

    @UiThread
    public NewSharePurchaseFragment$NormalViewHolder_ViewBinding(NewSharePurchaseFragment.NormalViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
        // Field names and id names differ for four fields: issue_price, pe_issue, share_issued and
        // apply_ont read the ids that have _n_ in the middle.
        target.issue_price = Utils.findRequiredViewAsType(source, R.id.issue_n_price, "field 'issue_price'", TextView.class);
        target.pe_issue = Utils.findRequiredViewAsType(source, R.id.pe_n_issue, "field 'pe_issue'", TextView.class);
        target.share_issued = Utils.findRequiredViewAsType(source, R.id.share_n_issued, "field 'share_issued'", TextView.class);
        target.apply_ont = Utils.findRequiredViewAsType(source, R.id.apply_n_ont, "field 'apply_ont'", TextView.class);
        target.alarm = Utils.findRequiredViewAsType(source, R.id.alarm, "field 'alarm'", TextView.class);
        target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewSharePurchaseFragment.NormalViewHolder target = this.target;
        // A repeat call finds target already null and throws, so unbind may run only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.code = null;
        target.issue_price = null;
        target.pe_issue = null;
        target.share_issued = null;
        target.apply_ont = null;
        target.alarm = null;
        target.sc = null;
    }
}
