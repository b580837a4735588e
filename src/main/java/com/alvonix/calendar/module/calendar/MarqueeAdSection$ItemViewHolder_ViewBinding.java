/*
 * Attaches a MarqueeAdSection.ItemViewHolder to the views in its item layout, then detaches them
 * again. The constructor looks up each of the four views by resource id under the given root and
 * stores it in the matching holder field. unbind clears those fields. It may run only once,
 * because a second call finds the target already null and throws.
 */
package com.alvonix.calendar.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.AutoVerticalScrollView;
import com.alvonix.calendar.widget.MarqueeTextView;

public class MarqueeAdSection$ItemViewHolder_ViewBinding implements Unbinder {
    private MarqueeAdSection.ItemViewHolder target;

    @UiThread
    public MarqueeAdSection$ItemViewHolder_ViewBinding(MarqueeAdSection.ItemViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, if the id is missing under source or
        // the view has a different type. A layout mismatch therefore fails here, not later as a
        // null field.
        target.marquee_img = Utils.findRequiredViewAsType(source, R.id.loudspeaker_icon, "field 'marquee_img'", ImageView.class);
        target.marquee_view = Utils.findRequiredViewAsType(source, R.id.marquee_view, "field 'marquee_view'", RelativeLayout.class);
        target.marquee_text = Utils.findRequiredViewAsType(source, R.id.marquee_text, "field 'marquee_text'", MarqueeTextView.class);
        target.scroll_text = Utils.findRequiredViewAsType(source, R.id.scroll_text, "field 'scroll_text'", AutoVerticalScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarqueeAdSection.ItemViewHolder target = this.target;
        // A null target means unbind has already run, so the repeated release fails loudly instead
        // of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The binding drops its own reference first. Any later call then hits the guard above.
            this.target = null;
            target.marquee_img = null;
            target.marquee_view = null;
            target.marquee_text = null;
            target.scroll_text = null;
        }
    }
}
