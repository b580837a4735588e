/*
 * A bottom picker with a close row and two platform rows; a click on a row reports to the callback
 * and closes the dialog. The instance keeps the current dialog and callback, so a repeated show
 * replaces the old one.
 */
package com.vallavan.lib.leto.api.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelnefen.game.base.bean.SHARE_PLATFORM;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.MResource;

public class SharePlatformDialog {

    private Dialog dialog;
    private PlatformCallback listener;

    public Dialog show(final Context context, final PlatformCallback listener) {
        // Closes any dialog this instance is already showing and drops its callback before
        // building a new one.
        dismiss();
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_share_dialog_platform"), null);
        dialog = new Dialog(context,
                MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Sets the width on the window attributes to the full device width.
        lp.width = BaseAppUtil.getDeviceWidth(context);
        // The layout must contain ll_close, ll_wechat and ll_wechatmoments, because the casts and
        // listeners depend on them.
        LinearLayout ll_close = (LinearLayout) view.findViewById(MResource.getIdByName(context, "R.id.ll_close"));
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss because dismiss clears listener.
                if (SharePlatformDialog.this.listener != null) SharePlatformDialog.this.listener.onCancel();
                dismiss();
            }
        });

        LinearLayout wechat = (LinearLayout) view.findViewById(MResource.getIdByName(context, "R.id.ll_wechat"));
        LinearLayout wechatmoments = (LinearLayout) view.findViewById(MResource.getIdByName(context, "R.id.ll_wechatmoments"));

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharePlatformDialog.this.listener != null) SharePlatformDialog.this.listener.onPlatformSelected(SHARE_PLATFORM.WEIXIN);
                dismiss();
            }
        });

        wechatmoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharePlatformDialog.this.listener != null) SharePlatformDialog.this.listener.onPlatformSelected(SHARE_PLATFORM.WEIXIN_CIRCLE);
                dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Does nothing before the first show; afterwards the dialog field stays set, so later calls
     * dismiss that same dialog again.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            listener = null;
        }
    }

    /**
     * Each row click calls one method: onCancel from the close row, or onPlatformSelected with
     * WEIXIN or WEIXIN_CIRCLE from the platform rows.
     */
    public interface PlatformCallback {
        void onCancel();

        void onPlatformSelected(SHARE_PLATFORM platform);
    }
}
