/*
 * Attaches a NewAlmanacSection.ItemViewHolder to the seven views of its almanac card layout. The
 * constructor looks each view up by resource id under the root view and assigns it to the matching
 * holder field. Construction fails if any id is absent or has a different view type, so every
 * field is set once it returns. unbind clears the fields again and may run only once, because a
 * second call finds no target and throws.
 */
package com.alvonix.calendar.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.DoubleAutoVerticalScrollTextView;

public class NewAlmanacSection$ItemViewHolder_ViewBinding implements Unbinder {
    private NewAlmanacSection.ItemViewHolder target;

    @UiThread
    public NewAlmanacSection$ItemViewHolder_ViewBinding(NewAlmanacSection.ItemViewHolder target, View source) {
        this.target = target;
        target.mLunarDateView = Utils.findRequiredViewAsType(source, R.id.text_lunar_date, "field 'mLunarDateView'", TextView.class);
        target.mLunarDate = Utils.findRequiredViewAsType(source, R.id.lunar_date, "field 'mLunarDate'", TextView.class);
        target.mYi = Utils.findRequiredViewAsType(source, R.id.almanac_yi, "field 'mYi'", TextView.class);
        target.mJi = Utils.findRequiredViewAsType(source, R.id.almanac_ji, "field 'mJi'", TextView.class);
        target.mWeek = Utils.findRequiredViewAsType(source, R.id.week, "field 'mWeek'", TextView.class);
        // The fortune view must be a DoubleAutoVerticalScrollTextView, because
        // NewAlmanacSection.showCardAd drives it through that type's scroll methods.
        target.mFortune = Utils.findRequiredViewAsType(source, R.id.fortune_guess, "field 'mFortune'", DoubleAutoVerticalScrollTextView.class);
        target.mGuessContainer = Utils.findRequiredViewAsType(source, R.id.guess_container, "field 'mGuessContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewAlmanacSection.ItemViewHolder target = this.target;
        // A null target means the bindings were already released. Throwing here flags a repeated
        // unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is dropped before the fields are cleared, so the check above catches
            // any repeated call.
            this.target = null;
            target.mLunarDateView = null;
            target.mLunarDate = null;
            target.mYi = null;
            target.mJi = null;
            target.mWeek = null;
            target.mFortune = null;
            target.mGuessContainer = null;
        }
    }
}
