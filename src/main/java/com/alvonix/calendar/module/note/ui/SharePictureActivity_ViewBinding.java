/*
 * Binds SharePictureActivity's preview image and four clickable views, and routes their clicks to
 * the activity's onClosePreview, onShareWeChat, onShareWeChatCircle and saveBitmap methods. Each
 * click goes through a DebouncingOnClickListener, which drops rapid repeat clicks. The clickable
 * views are also kept in this object's own fields, so unbind can detach their listeners after it
 * has nulled the activity's fields. unbind may run only once.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class SharePictureActivity_ViewBinding implements Unbinder {
    private SharePictureActivity target;

    /**
     * References kept here so unbind can remove the click listeners even though the matching
     * target fields are nulled first.
     */
    private View closeClickView;
    private View wechatClickView;
    private View wechatCircleClickView;
    private View saveClickView;

    @UiThread
    public SharePictureActivity_ViewBinding(SharePictureActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SharePictureActivity_ViewBinding(final SharePictureActivity target, View source) {
        this.target = target;

        target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.preview_img, "field 'mPreviewView'", ImageView.class);
        View view;
        // The error text names both the field and the method, because this one view backs both of
        // them.
        view = Utils.findRequiredView(source, R.id.bt_close_preview, "field 'mClosePreviewBt' and method 'onClosePreview'");
        // Only the close control is cast and checked as a Button; the other clickable views are
        // kept as plain View.
        target.mClosePreviewBt = Utils.castView(view, R.id.bt_close_preview, "field 'mClosePreviewBt'", Button.class);
        closeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClosePreview();
            }
        });

        view = Utils.findRequiredView(source, R.id.wechat_view, "field 'mShareWeChat' and method 'onShareWeChat'");
        target.mShareWeChat = view;
        wechatClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareWeChat();
            }
        });

        view = Utils.findRequiredView(source, R.id.wechat_circle_view, "field 'mShareWeChatCircle' and method 'onShareWeChatCircle'");
        target.mShareWeChatCircle = view;
        wechatCircleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareWeChatCircle();
            }
        });

        view = Utils.findRequiredView(source, R.id.save_view, "field 'mSave' and method 'saveBitmap'");
        target.mSave = view;
        saveClickView = view;
        // The save view's click calls saveBitmap on the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveBitmap();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SharePictureActivity target = this.target;
        // A second unbind throws, since the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPreviewView = null;
        target.mClosePreviewBt = null;
        target.mShareWeChat = null;
        target.mShareWeChatCircle = null;
        target.mSave = null;

        // Removing each listener ends the views' references to the anonymous listeners, which hold
        // the activity.
        closeClickView.setOnClickListener(null);
        closeClickView = null;
        wechatClickView.setOnClickListener(null);
        wechatClickView = null;
        wechatCircleClickView.setOnClickListener(null);
        wechatCircleClickView = null;
        saveClickView.setOnClickListener(null);
        saveClickView = null;
    }
}
