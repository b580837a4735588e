/*
 * Connects StationeryShopActivity's tab layout and view pager fields to the views with the
 * matching ids, and clears them again on unbind.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class StationeryShopActivity_ViewBinding implements Unbinder {
    private StationeryShopActivity target;

    @UiThread
    public StationeryShopActivity_ViewBinding(StationeryShopActivity target) {
        // With no explicit root, the window's decor view is searched, so the activity's content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StationeryShopActivity_ViewBinding(StationeryShopActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field when the id is missing or the view is
        // of another type.
        target.mTablayout = Utils.findRequiredViewAsType(source, R.id.note_stationery_tab_layout, "field 'mTablayout'", TabLayout.class);
        target.mStationeryViewPager = Utils.findRequiredViewAsType(source, R.id.note_stationery_viewpager, "field 'mStationeryViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StationeryShopActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTablayout = null;
        target.mStationeryViewPager = null;
    }
}
