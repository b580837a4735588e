/*
 * Titled message dialog with an optional icon, an OK button, an optional cancel button and a close
 * icon, all reporting to one DialogInterface.OnClickListener. OK sends BUTTON_POSITIVE. Cancel,
 * close and back all send BUTTON_NEGATIVE, so the listener cannot tell them apart. Every button
 * calls the listener before dismissing, and the listener may be null. The window width comes from
 * the screen width minus side margins.
 */
package com.pelnefen.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;

@Keep
public class GeneralDialog extends Dialog {
    private TextView _msgLabel;
    private ImageView _iconView;
    private Button _okButton;
    private Button _cancelButton;

    private DialogInterface.OnClickListener _listener;

    /**
     * The shorter constructors pass enableCancel false and no listener.
     */
    public GeneralDialog(@NonNull Context context, String title, String msg, int iconId) {
        this(context, title, msg, iconId, false, null);
    }

    public GeneralDialog(@NonNull Context context, String title, String msg, int iconId, boolean enableCancel) {
        this(context, title, msg, iconId, enableCancel, null);
    }

    public GeneralDialog(@NonNull Context context, String title, String msg, int iconId, boolean enableCancel, final OnClickListener listener) {
        super(context, MResource.getIdByName(context, "R.style.Leto_Dialog_NoFrame"));
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_general_dialog"), null);

        _listener = listener;

        TextView titleLabel = view.findViewById(MResource.getIdByName(context, "R.id.title"));
        _msgLabel = view.findViewById(MResource.getIdByName(context, "R.id.msg"));
        _iconView = view.findViewById(MResource.getIdByName(context, "R.id.icon"));
        _cancelButton = view.findViewById(MResource.getIdByName(context, "R.id.cancel"));
        _okButton = view.findViewById(MResource.getIdByName(context, "R.id.ok"));
        ImageView btnClose = view.findViewById(MResource.getIdByName(context, "R.id.close"));

        titleLabel.setText(title);
        _msgLabel.setText(msg);

        // An icon id of 0 means no icon; the view is removed from layout rather than left blank.
        if (iconId == 0) {
            _iconView.setVisibility(View.GONE);
        } else {
            _iconView.setImageResource(iconId);
        }


        // Hiding the cancel button leaves its handler in place, and close and back still give
        // BUTTON_NEGATIVE.
        if (!enableCancel) {
            _cancelButton.setVisibility(View.GONE);
        }

        _cancelButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (_listener != null) {
                    _listener.onClick(GeneralDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
                return true;
            }
        });

        _okButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (_listener != null) {
                    _listener.onClick(GeneralDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
                return true;
            }
        });

        btnClose.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (_listener != null) {
                    _listener.onClick(GeneralDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
                return true;
            }
        });

        setContentView(view);
        final int screenWidth = BaseAppUtil.getDeviceWidth(context);
        int parentViewMargin = DensityUtil.dip2px(context, 27);
        // Runs after setContentView. With a 1080 px screen and dip2px(27) giving 81 px, the width
        // is 1080 - 162 = 918 px, leaving equal margins on both sides.
        getWindow().getAttributes().width = screenWidth - parentViewMargin * 2;
    }

    public void setOkButtonText(String text) {
        _okButton.setText(text);
    }

    @Override
    public void onBackPressed() {
        // Back reports BUTTON_NEGATIVE before the default handling closes the dialog, matching
        // cancel and close.
        if (_listener != null) {
            _listener.onClick(GeneralDialog.this, DialogInterface.BUTTON_NEGATIVE);
        }
        super.onBackPressed();
    }

}
