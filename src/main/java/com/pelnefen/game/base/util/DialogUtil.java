/*
 * Holds a single static ProgressDialog; both dismiss paths clear the reference, so a closed dialog
 * and its Activity are not kept alive.
 */
package com.pelnefen.game.base.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog of the library: showDialog replaces the shown one.
 */
public class DialogUtil {

    private static ProgressDialog sDialog;

    public static void showDialog(Context context, String msg) {
        if (context == null) return;
        // A finishing Activity's window is going away and showing on it would fail, so nothing is
        // shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        dismissDialog();
        try {
            sDialog = new ProgressDialog(context);
            sDialog.setMessage(msg);
            // Not cancelable, so back does not close it; every show needs a matching dismiss.
            sDialog.setCancelable(false);
            sDialog.show();
        } catch (Exception e) {
            // not an activity context: no window to show in
            sDialog = null;
        }
    }

    public static void dismissDialog() {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) sDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when dismiss threw, so isShowing reports false afterwards.
            sDialog = null;
        }
    }

    /** Dismisses the loading dialog, which the given context's request showed. */
    public static void dismissDialog(Context context) {
        // The context is ignored; whichever dialog is currently shown gets dismissed.
        dismissDialog();
    }

    public static boolean isShowing() {
        return sDialog != null && sDialog.isShowing();
    }
}
