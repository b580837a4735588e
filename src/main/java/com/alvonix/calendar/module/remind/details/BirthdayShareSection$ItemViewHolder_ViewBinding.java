/*
 * Attaches the title text and the two share icons of a birthday share holder to its item view, and
 * releases them on unbind. After unbind the holder's fields are null and a second call throws.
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

public class BirthdayShareSection$ItemViewHolder_ViewBinding implements Unbinder {
    private BirthdayShareSection.ItemViewHolder target;

    @UiThread
    public BirthdayShareSection$ItemViewHolder_ViewBinding(BirthdayShareSection.ItemViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The field names differ from the ids here: chat reads weChat and circle reads weCircle,
        // so renaming either id means changing this line too.
        target.chat = Utils.findRequiredViewAsType(source, R.id.weChat, "field 'chat'", ImageView.class);
        target.circle = Utils.findRequiredViewAsType(source, R.id.weCircle, "field 'circle'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BirthdayShareSection.ItemViewHolder target = this.target;
        // Rejects a repeat unbind, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.chat = null;
        target.circle = null;
    }
}
