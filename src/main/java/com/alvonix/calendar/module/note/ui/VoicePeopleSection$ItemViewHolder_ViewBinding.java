/*
 * Binds the name text and the three circular image views of one VoicePeopleSection row to views
 * under that row's root, and nulls them on unbind.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class VoicePeopleSection$ItemViewHolder_ViewBinding implements Unbinder {
    private VoicePeopleSection.ItemViewHolder target;

    @UiThread
    public VoicePeopleSection$ItemViewHolder_ViewBinding(VoicePeopleSection.ItemViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field when the id is missing or the view is
        // of another type.
        target.name = Utils.findRequiredViewAsType(source, R.id.people_item_name, "field 'name'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.people_item_img, "field 'icon'", CircleImageView.class);
        target.mask = Utils.findRequiredViewAsType(source, R.id.people_item_mask, "field 'mask'", CircleImageView.class);
        target.border = Utils.findRequiredViewAsType(source, R.id.people_item_border, "field 'border'", CircleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoicePeopleSection.ItemViewHolder target = this.target;
        // Unbinding twice throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.icon = null;
        target.mask = null;
        target.border = null;
    }
}
