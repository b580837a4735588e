/*
 * Fills the TV media holder's two view fields by looking up tv_iv and tv_tv in the source view,
 * and clears them again in unbind.
 */
package com.alvonix.calendar.module.homepage.ui.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class TVMediaHolderController$ItemViewHolder_ViewBinding implements Unbinder {
    private TVMediaHolderController.ItemViewHolder target;

    @UiThread
    public TVMediaHolderController$ItemViewHolder_ViewBinding(TVMediaHolderController.ItemViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that message.
        target.mediaIv = Utils.findRequiredViewAsType(source, R.id.tv_iv, "field 'mediaIv'", ImageView.class);
        target.mediaTv = Utils.findRequiredViewAsType(source, R.id.tv_tv, "field 'mediaTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TVMediaHolderController.ItemViewHolder target = this.target;
        // target is nulled before the fields, so any second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mediaIv = null;
        target.mediaTv = null;
    }
}
