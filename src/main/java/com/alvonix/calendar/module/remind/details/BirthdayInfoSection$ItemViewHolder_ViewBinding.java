/*
 * Fills the image, title, description and subtitle fields of a birthday info item holder from its
 * item view, and clears them on unbind. Binding runs on the UI thread; unbinding twice throws
 * IllegalStateException.
 */
package com.alvonix.calendar.module.remind.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class BirthdayInfoSection$ItemViewHolder_ViewBinding implements Unbinder {
    private BirthdayInfoSection.ItemViewHolder target;

    @UiThread
    public BirthdayInfoSection$ItemViewHolder_ViewBinding(BirthdayInfoSection.ItemViewHolder target, View source) {
        this.target = target;

        // All four ids must exist in the item layout with the requested view classes, or the
        // lookup throws with the field name in its message.
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BirthdayInfoSection.ItemViewHolder target = this.target;
        // Guards against a second unbind, since the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.title = null;
        target.des = null;
        target.subTitle = null;
    }
}
