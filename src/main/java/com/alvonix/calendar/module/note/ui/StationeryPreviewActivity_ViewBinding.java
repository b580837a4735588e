/*
 * Finds the preview pager view and stores it in StationeryPreviewActivity.mViewPager; unbind
 * clears the field and throws if it is called a second time.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class StationeryPreviewActivity_ViewBinding implements Unbinder {
    private StationeryPreviewActivity target;

    @UiThread
    public StationeryPreviewActivity_ViewBinding(StationeryPreviewActivity target) {
        // The decor view holds the whole window content, so the id is found wherever it sits in
        // the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StationeryPreviewActivity_ViewBinding(StationeryPreviewActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.full_preview_viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StationeryPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;


    }
}
