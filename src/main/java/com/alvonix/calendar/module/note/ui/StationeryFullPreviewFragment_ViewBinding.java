/*
 * Looks up the preview fragment's five view fields in the given root view and wires two click
 * handlers: the preview image calls closePreview and the download button calls
 * onDownloadStateClick. Both handlers are DebouncingOnClickListener instances, which ignore a
 * click that comes too soon after another. unbind undoes each step and may run only once.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.letv.shared.widget.LeButton;
import com.alvonix.calendar.R;

public class StationeryFullPreviewFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value means the bindings are already cleared.
     */
    private StationeryFullPreviewFragment target;

    /**
     * Holds the clickable image view so unbind can remove its listener.
     */
    private View view2131952288;
    /**
     * Holds the download button so unbind can remove its listener.
     */
    private View view2131953048;

    @UiThread
    public StationeryFullPreviewFragment_ViewBinding(final StationeryFullPreviewFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type, and the
        // message names the field.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mPreviewImgContainer = Utils.findRequiredViewAsType(source, R.id.preview_img_layout, "field 'mPreviewImgContainer'", RelativeLayout.class);
        // One lookup serves both the field and the click handler, so the message names both.
        view = Utils.findRequiredView(source, R.id.preview_img, "field 'mPreviewImg' and method 'closePreview'");
        target.mPreviewImg = Utils.castView(view, R.id.preview_img, "field 'mPreviewImg'", ImageView.class);
        view2131952288 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.closePreview();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_download_state, "field 'mDownloadStateBt' and method 'onDownloadStateClick'");
        target.mDownloadStateBt = Utils.castView(view, R.id.bt_download_state, "field 'mDownloadStateBt'", LeButton.class);
        view2131953048 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDownloadStateClick();
            }
        });
        target.mStationeryNameTv = Utils.findRequiredViewAsType(source, R.id.stationery_name_tv, "field 'mStationeryNameTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StationeryFullPreviewFragment target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollView = null;
        target.mPreviewImgContainer = null;
        target.mPreviewImg = null;
        target.mDownloadStateBt = null;
        target.mStationeryNameTv = null;

        // Removing the listeners drops the anonymous classes' references to the fragment.
        view2131952288.setOnClickListener(null);
        view2131952288 = null;
        view2131953048.setOnClickListener(null);
        view2131953048 = null;


    }
}
