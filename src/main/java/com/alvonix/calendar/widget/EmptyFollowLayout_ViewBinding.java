/*
 * Looks up the subscribe button under the source view when the binding is built. It keeps a
 * reference to that button so unbind() can detach its listener later. A null target marks the
 * binding as cleared, so unbind() can succeed only once.
 */
package com.alvonix.calendar.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

/**
 * Butter Knife binding for EmptyFollowLayout that routes clicks on subscribe_btn to
 * target.onClick() and removes that listener again in unbind().
 */
public class EmptyFollowLayout_ViewBinding implements Unbinder {
    private EmptyFollowLayout target;

    private View goToSubscribeView;

    @UiThread
    public EmptyFollowLayout_ViewBinding(EmptyFollowLayout target) {
        // Uses the layout itself as the root that is searched for the button.
        this(target, target);
    }

    @UiThread
    public EmptyFollowLayout_ViewBinding(final EmptyFollowLayout target, View source) {
        this.target = target;

        View view;
        // Throws at construction if no view with this id exists under source; the description
        // string is only used to name the binding in that error.
        view = Utils.findRequiredView(source, R.id.subscribe_btn, "method 'onClick'");
        goToSubscribeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call fails here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        goToSubscribeView.setOnClickListener(null);
        goToSubscribeView = null;
    }
}
