/*
 * Red-packet prompt inflated from a layout the caller supplies, whose views are found by fixed
 * resource names through MResource. Close sends BUTTON_NEGATIVE at once. OK plays the frame
 * animation on the okbg background for 1800 ms, and only then sends BUTTON_POSITIVE and dismisses.
 * The text setters tolerate views the layout lacks and turn null or empty text into an empty
 * label.
 */
package com.pelnefen.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.util.MResource;

/**
 * 拆红包之前的dialog.
 */
@Keep
public class RedPackDialog extends Dialog {

    /**
     * Receives both button outcomes. It may be null, in which case the buttons just dismiss.
     */
    private DialogInterface.OnClickListener _listener;

    private TextView _titleLabel;
    private TextView _messageLabel;
    private TextView _bottomLabel;
    private TextView _messageTopLabel;
    private TextView _messageBottomLabel;
    private ImageView _btnClose;
    private TextView _middleLabel;// 文券内容

    private TextView _okButton;
    private ImageView _okBgView;

    AnimationDrawable _animationDrawable;
    /**
     * The no-argument Handler constructor binds to the looper of the thread building the dialog,
     * so construction must happen on a looper thread such as the main one.
     */
    public Handler _handler = new Handler();

    public RedPackDialog(@NonNull Context context, int layoutId, OnClickListener listener) {
        super(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        View view = LayoutInflater.from(context).inflate(layoutId, null);

        _listener = listener;

        _titleLabel = view.findViewById(MResource.getIdByName(context, "R.id.title"));
        _okButton = view.findViewById(MResource.getIdByName(context, "R.id.okBtn"));
        _btnClose = view.findViewById(MResource.getIdByName(context, "R.id.iv_close"));
        _bottomLabel = view.findViewById(MResource.getIdByName(context, "R.id.bottomDesc"));
        _messageLabel = view.findViewById(MResource.getIdByName(context, "R.id.message"));
        _messageTopLabel = view.findViewById(MResource.getIdByName(context, "R.id.messageTopTag"));
        _messageBottomLabel = view.findViewById(MResource.getIdByName(context, "R.id.messageBottomTag"));
        _middleLabel = view.findViewById(MResource.getIdByName(context, "R.id.middle_label"));
        _okBgView = view.findViewById(MResource.getIdByName(context, "R.id.okbg"));
        // The layout must give okbg an AnimationDrawable background, or this cast throws.
        // iv_close, okBtn and okbg are used without null checks, so the layout must contain them.
        _animationDrawable = (AnimationDrawable) _okBgView.getBackground();

        _btnClose.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (_listener != null) {
                    _listener.onClick(RedPackDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
                return true;
            }
        });

        _okButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // A running animation blocks further taps, so repeated taps schedule only one
                // delayed callback. Without an animation drawable, the OK button does nothing.
                if (_animationDrawable != null && !_animationDrawable.isRunning()) {
                    _animationDrawable.start();
                    _handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After the delay, the drawable is stopped if still running and reset
                            // to frame 0, so it starts clean if the dialog is shown again.
                            if (_animationDrawable.isRunning()) {
                                _animationDrawable.stop();
                            }
                            _animationDrawable.selectDrawable(0);
                            if (_listener != null) {
                                _listener.onClick(RedPackDialog.this, DialogInterface.BUTTON_POSITIVE);
                            }
                            dismiss();
                        }
                    }, 1800);
                }
                return true;
            }
        });
        setContentView(view);
        // Outside touches are ignored. Back still cancels, and that path does not call the
        // listener.
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
    }


    /**
     * INVISIBLE rather than GONE keeps the close button's space, so the rest of the layout does
     * not shift.
     */
    public void hideClose() {//隐藏头顶X关闭 按钮
        _btnClose.setVisibility(View.INVISIBLE);
    }

    public void setTitleTextSize(float size) {
        if (_titleLabel != null) {
            _titleLabel.setTextSize(size);
        }
    }

    /**
     * 文券左边内容
     */
    public void setMiddleLabel(String label) {
        // Nothing happens when the layout has no middle_label view. Unlike the other setters, a
        // null or empty value goes straight to setText.
        if (_middleLabel != null) {
            _middleLabel.setText(label);
        }
    }

    /**
     * This String overload is chosen over Dialog.setTitle(CharSequence) for String arguments. It
     * therefore writes into the layout's title view instead of the window title, and does nothing
     * when that view is absent.
     */
    public void setTitle(String title) {
        if (_titleLabel != null) {
            // Null or empty text clears the label rather than keeping old text; the message and
            // bottom setters below follow the same rule.
            if (TextUtils.isEmpty(title)) {
                _titleLabel.setText("");
                return;
            }
            _titleLabel.setText(title);
        }
    }

    public void setMessage(String msg) {
        if (_messageLabel != null) {
            if (TextUtils.isEmpty(msg)) {
                _messageLabel.setText("");
                return;
            }
            _messageLabel.setText(msg);
        }
    }

    public void setMessageTop(String msg) {
        if (_messageTopLabel != null) {
            if (TextUtils.isEmpty(msg)) {
                _messageTopLabel.setText("");
                return;
            }
            _messageTopLabel.setText(msg);
        }
    }

    public void setMessageBottom(String msg) {
        if (_messageBottomLabel != null) {
            if (TextUtils.isEmpty(msg)) {
                _messageBottomLabel.setText("");
                return;
            }
            _messageBottomLabel.setText(msg);
        }
    }

    public void setBottomLabel(String label) {
        if (_bottomLabel != null) {
            if (TextUtils.isEmpty(label)) {
                _bottomLabel.setText("");
                return;
            }
            _bottomLabel.setText(label);
        }
    }
}
