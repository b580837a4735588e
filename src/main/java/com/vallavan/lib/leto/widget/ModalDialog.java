/*
 * Titleless message dialog built in code: a white rounded column with a centred message over a row
 * of two equal-width buttons. Both buttons start hidden and appear only once given text, so the
 * dialog shows zero, one or two of them. Each click runs the caller's listener, then dismisses.
 * The colour and size setters work on the same views whether called before or after the button
 * setters.
 */
package com.vallavan.lib.leto.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.DensityUtil;

/**
 * A message with up to two buttons; either button closes the dialog after its listener ran.
 */
public class ModalDialog extends Dialog {
    private final TextView messageView;
    private final TextView leftButton;
    private final TextView rightButton;

    public ModalDialog(Context context) {
        super(context);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        int pad = DensityUtil.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtil.dip2px(context, 8));
        root.setBackground(bg);

        messageView = new TextView(context);
        // Vertical padding is 1.5 times the 16 dp pad, e.g. 48 px top and bottom when the pad is
        // 32 px.
        messageView.setPadding(pad, pad * 3 / 2, pad, pad * 3 / 2);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.BLACK);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = button(context);
        rightButton = button(context);
        // Width 0 with weight 1 splits the row evenly. A GONE button takes no space, so a single
        // visible button fills the row.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 48), 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 48), 1));
        root.addView(buttons);
        setContentView(root, new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView button(Context context) {
        TextView b = new TextView(context);
        b.setGravity(Gravity.CENTER);
        b.setTextColor(Color.parseColor("#FF9500"));
        // Hidden by default, so an unset button leaves no empty slot.
        b.setVisibility(View.GONE);
        return b;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageTextColor(String color) {
        // The string goes to ColorUtil.parseColor, and that method decides what a bad colour does
        // here.
        messageView.setTextColor(ColorUtil.parseColor(color));
    }

    /**
     * unit is a TypedValue complex unit, e.g. COMPLEX_UNIT_SP.
     */
    public void setMessageTextSize(int unit, int size) {
        messageView.setTextSize(unit, size);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        bind(leftButton, text, listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        bind(rightButton, text, listener);
    }

    private void bind(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // Empty or null text hides the button, but the click handler is still installed.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // Each call replaces the previous handler, so only the latest listener runs.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog showing; a null
                // listener just closes it.
                if (listener != null) listener.onClick(v);
                dismiss();
            }
        });
    }

    public void setLeftButtonTextColor(String color) {
        leftButton.setTextColor(ColorUtil.parseColor(color));
    }

    public void setRightButtonTextColor(String color) {
        rightButton.setTextColor(ColorUtil.parseColor(color));
    }

    public void setLeftButtonTextSize(int unit, int size) {
        leftButton.setTextSize(unit, size);
    }

    public void setRightButtonTextSize(int unit, int size) {
        rightButton.setTextSize(unit, size);
    }
}
