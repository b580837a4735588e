/*
 * Binds three child views of an EmptyLayout into its fields and sends debounced clicks on the
 * error-message text to target.onClick(). unbind() reverses both the fields and the listener. The
 * message view is both a field and a click source, so it is looked up once and then cast. A
 * separate reference to it is kept so its listener can still be removed after the target's fields
 * are nulled.
 */
package com.alvonix.calendar.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class EmptyLayout_ViewBinding implements Unbinder {
    private EmptyLayout target;

    private View emptyMessageView;

    @UiThread
    public EmptyLayout_ViewBinding(EmptyLayout target) {
        this(target, target);
    }

    @UiThread
    public EmptyLayout_ViewBinding(final EmptyLayout target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_net_error, "field 'mTvEmptyMessage' and method 'onClick'");
        // Reuses the view found above instead of searching again, and fails if that view is not a
        // TextView.
        target.mTvEmptyMessage = Utils.castView(view, R.id.tv_net_error, "field 'mTvEmptyMessage'", TextView.class);
        emptyMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.mRlEmptyContainer = Utils.findRequiredView(source, R.id.rl_empty_container, "field 'mRlEmptyContainer'");
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is nulled. Nulling
        // this.target marks the binding cleared, so a repeat unbind() throws.
        EmptyLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvEmptyMessage = null;
        target.mRlEmptyContainer = null;
        target.mEmptyLayout = null;

        emptyMessageView.setOnClickListener(null);
        emptyMessageView = null;
    }
}
