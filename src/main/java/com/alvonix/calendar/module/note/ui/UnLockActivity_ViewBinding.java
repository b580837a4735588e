/*
 * Connects UnLockActivity's status text and pattern view fields to the views with the matching
 * ids, and routes clicks on the forget-password view to reLogin; unbind undoes both.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.patternlockview.PatternLockView;

public class UnLockActivity_ViewBinding implements Unbinder {
    private UnLockActivity target;

    /**
     * Held so unbind can detach the click listener installed on it.
     */
    private View forgetPwdButton;

    @UiThread
    public UnLockActivity_ViewBinding(UnLockActivity target) {
        // Uses the window's decor view as the root to search, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnLockActivity_ViewBinding(final UnLockActivity target, View source) {
        this.target = target;

        target.mStatusText = Utils.findRequiredViewAsType(source, R.id.lock_status, "field 'mStatusText'", TextView.class);
        target.mPatternLock = Utils.findRequiredViewAsType(source, R.id.pattern_lock, "field 'mPatternLock'", PatternLockView.class);

        forgetPwdButton = Utils.findRequiredView(source, R.id.note_forget_pwd, "method 'reLogin'");
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // starts re-login only once.
        forgetPwdButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UnLockActivity target = this.target;
        // Calling unbind twice throws; the first call clears the target fields and removes the
        // click listener.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusText = null;
        target.mPatternLock = null;

        forgetPwdButton.setOnClickListener(null);
        forgetPwdButton = null;
    }
}
