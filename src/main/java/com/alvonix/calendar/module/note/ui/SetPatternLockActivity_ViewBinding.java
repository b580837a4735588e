/*
 * Finds the main lock view, status text, preview lock view and reset text in the layout and
 * assigns them to SetPatternLockActivity's fields. Each lookup is required and type-checked, so a
 * missing or mistyped id fails at bind time. unbind nulls all four fields and drops the target.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.patternlockview.PatternLockView;

public class SetPatternLockActivity_ViewBinding implements Unbinder {
    private SetPatternLockActivity target;

    @UiThread
    public SetPatternLockActivity_ViewBinding(SetPatternLockActivity target) {
        // The one-argument form looks up every id under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetPatternLockActivity_ViewBinding(SetPatternLockActivity target, View source) {
        this.target = target;

        target.mLockView = Utils.findRequiredViewAsType(source, R.id.pattern_lock, "field 'mLockView'", PatternLockView.class);
        target.mStatusText = Utils.findRequiredViewAsType(source, R.id.set_pattern_status, "field 'mStatusText'", TextView.class);
        target.mLockViewPreview = Utils.findRequiredViewAsType(source, R.id.pattern_lock_preview, "field 'mLockViewPreview'", PatternLockView.class);
        target.mResetText = Utils.findRequiredViewAsType(source, R.id.note_gesture_reset, "field 'mResetText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetPatternLockActivity target = this.target;
        // unbind may run only once; a second call throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLockView = null;
        target.mStatusText = null;
        target.mLockViewPreview = null;
        target.mResetText = null;
    }
}
