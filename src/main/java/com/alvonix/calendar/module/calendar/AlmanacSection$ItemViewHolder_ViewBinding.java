/*
 * Binds the almanac row's view holder fields to views in the row layout by id, and clears them
 * again. The constructor resolves each id with findRequiredViewAsType, which fails if the view is
 * absent or of another type. unbind nulls every field and works only once, since a second call
 * finds the target already cleared and throws.
 */
package com.alvonix.calendar.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.DoubleAutoVerticalScrollTextView;

public class AlmanacSection$ItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled; null once unbind has run, which is how a repeat call is
     * detected.
     */
    private AlmanacSection.ItemViewHolder target;

    @UiThread
    public AlmanacSection$ItemViewHolder_ViewBinding(AlmanacSection.ItemViewHolder target, View source) {
        this.target = target;

        target.mLunarDateView = Utils.findRequiredViewAsType(source, R.id.text_lunar_date, "field 'mLunarDateView'", TextView.class);
        target.mYi = Utils.findRequiredViewAsType(source, R.id.almanac_yi, "field 'mYi'", TextView.class);
        target.mJi = Utils.findRequiredViewAsType(source, R.id.almanac_ji, "field 'mJi'", TextView.class);
        target.mWeek = Utils.findRequiredViewAsType(source, R.id.week, "field 'mWeek'", TextView.class);
        target.mFortune = Utils.findRequiredViewAsType(source, R.id.fortune_guess, "field 'mFortune'", DoubleAutoVerticalScrollTextView.class);
        target.mGuessContainer = Utils.findRequiredViewAsType(source, R.id.lunar_container, "field 'mGuessContainer'", RelativeLayout.class);
        target.mArrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'mArrow'", ImageView.class);
        target.mYiji = Utils.findRequiredViewAsType(source, R.id.yiji, "field 'mYiji'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlmanacSection.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later unbind call fails at the check above instead of
        // running twice.
        this.target = null;

        target.mLunarDateView = null;
        target.mYi = null;
        target.mJi = null;
        target.mWeek = null;
        target.mFortune = null;
        target.mGuessContainer = null;
        target.mArrow = null;
        target.mYiji = null;
    }
}
