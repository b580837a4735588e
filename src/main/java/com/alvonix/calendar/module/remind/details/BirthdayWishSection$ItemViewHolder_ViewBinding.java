/*
 * Binds the single image of a birthday wish holder from its item view and nulls it on unbind,
 * which throws if called a second time.
 */
package com.alvonix.calendar.module.remind.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class BirthdayWishSection$ItemViewHolder_ViewBinding implements Unbinder {
    private BirthdayWishSection.ItemViewHolder target;

    @UiThread
    public BirthdayWishSection$ItemViewHolder_ViewBinding(BirthdayWishSection.ItemViewHolder target, View source) {
        this.target = target;

        // Throws with the field name if img is missing or not an ImageView.
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BirthdayWishSection.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
    }
}
