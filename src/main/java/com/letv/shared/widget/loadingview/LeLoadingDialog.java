/*
 * Builds its content in code: a vertical, centred column holding the title, a 48dp LeLoadingView
 * and the message. The text rows are added only when they are not empty. Back can cancel the
 * dialog only when a cancel runnable is given, and touching outside never cancels it. The runnable
 * runs from the cancel listener.
 */
package com.letv.shared.widget.loadingview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small dialog with the loading animation, an optional title and an optional message. When a
 * cancel runnable is given the dialog can be cancelled, and cancelling runs it. Every loading
 * style shows the same animation.
 */
public class LeLoadingDialog extends Dialog {
    public LeLoadingDialog(Context context, int theme) {
        this(context, theme, null, null, null, 0);
    }

    public LeLoadingDialog(Context context, int theme, String message, String title, int loadingStyle) {
        this(context, theme, message, title, null, loadingStyle);
    }

    public LeLoadingDialog(Context context, int theme, String message, String title,
                           final Runnable cancelRunnable, int loadingStyle) {
        super(context, theme);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 24dp of padding, which is 48px at density 2.
        int pad = (int) (24 * density);
        root.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            root.addView(titleView);
        }
        int size = (int) (48 * density);
        root.addView(new LeLoadingView(context), new LinearLayout.LayoutParams(size, size));
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            root.addView(messageView);
        }
        setContentView(root);
        // Without a runnable, back does not close the dialog; the caller must dismiss it.
        setCancelable(cancelRunnable != null);
        setCanceledOnTouchOutside(false);
        if (cancelRunnable != null) {
            setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Runs only on cancel; a plain dismiss does not call it.
                    cancelRunnable.run();
                }
            });
        }
    }
}
