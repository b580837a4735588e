/*
 * Wires the fragment's container field to its view on construction and clears it on unbind. One
 * binding instance serves one target and cannot be unbound twice.
 */
package com.alvonix.calendar.module.headline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class HeadlineFragment_ViewBinding implements Unbinder {
    private HeadlineFragment target;

    @UiThread
    public HeadlineFragment_ViewBinding(HeadlineFragment target, View source) {
        this.target = target;

        // Throws if the layout has no headline_container view, so the fragment's layout must
        // include it.
        target.headlineContainer = Utils.findRequiredViewAsType(source, R.id.headline_container, "field 'headlineContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HeadlineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind hit the exception above.
        this.target = null;

        target.headlineContainer = null;
    }
}
