/*
 * Fills the selection marker and preview image fields of an ItemViewHolder from its item view, and
 * clears them again in unbind, which may run only once.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class StationerySection$ItemViewHolder_ViewBinding implements Unbinder {
    private StationerySection.ItemViewHolder target;

    @UiThread
    public StationerySection$ItemViewHolder_ViewBinding(StationerySection.ItemViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not an ImageView, so a layout
        // that lacks either view fails when the holder is created.
        target.selectIv = Utils.findRequiredViewAsType(source, R.id.iv_stationery_selected, "field 'selectIv'", ImageView.class);
        target.preview = Utils.findRequiredViewAsType(source, R.id.img_item_view, "field 'preview'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StationerySection.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectIv = null;
        target.preview = null;


    }
}
