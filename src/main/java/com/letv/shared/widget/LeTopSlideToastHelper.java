/*
 * Shows a message as a platform Toast at the top centre of the screen and calls back onShow and
 * onDismiss. getToastHelper only stores the settings. Each show builds a new Toast, and dismiss
 * cancels the last one shown.
 */
package com.letv.shared.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * A short message shown at the top of the screen. Durations up to Toast.LENGTH_LONG are taken
 * as Toast's own lengths, longer ones as milliseconds (more than two seconds is long).
 */
public class LeTopSlideToastHelper {
    private final Context mContext;
    private final int mDuration;
    private final CharSequence mMessage;
    private final Drawable mIcon;
    private final View.OnClickListener mClickListener;
    private final LeTopSlideToastCallback mCallback;
    /**
     * The latest toast from show. It is null before show and after dismiss, so calling dismiss
     * twice calls onDismiss once.
     */
    private Toast mToast;

    private LeTopSlideToastHelper(Context context, int duration, CharSequence message, Drawable icon,
                                  View.OnClickListener clickListener, LeTopSlideToastCallback callback) {
        mContext = context;
        mDuration = duration;
        mMessage = message;
        mIcon = icon;
        mClickListener = clickListener;
        mCallback = callback;
    }

    public static LeTopSlideToastHelper getToastHelper(Context context, int duration, CharSequence message,
                                                       Drawable icon, String buttonText,
                                                       View.OnClickListener clickListener,
                                                       LeTopSlideToastCallback callback) {
        return new LeTopSlideToastHelper(context, duration, message, icon, clickListener, callback);
    }

    public void show() {
        // Example: 1 (LENGTH_LONG) is long, 0 is short, 2000 is short and 3500 is long.
        int length = mDuration == Toast.LENGTH_LONG || mDuration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // A new toast on every show. An earlier one is not cancelled, and only the newest is kept
        // for dismiss.
        mToast = Toast.makeText(mContext, mMessage, length);
        mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        mToast.show();
        if (mCallback != null) {
            mCallback.onShow();
        }
    }

    public void dismiss() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
            if (mCallback != null) {
                // Only reached through dismiss; a toast that times out on its own does not call
                // onDismiss.
                mCallback.onDismiss();
            }
        }
    }
}
