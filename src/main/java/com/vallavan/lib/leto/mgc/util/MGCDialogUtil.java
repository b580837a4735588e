/*
 * Builds and shows the coin screens' AlertDialogs and returns each one so the caller can dismiss
 * it. Button and message texts come from string resources looked up by name. When a name is not
 * found, built-in text is used instead.
 */
package com.vallavan.lib.leto.mgc.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.pelnefen.game.base.util.MResource;

/**
 * The coin screens' message dialogs.
 */
public class MGCDialogUtil {

    /** Tells the user today's coins are used up; OK runs the listener. */
    public static AlertDialog showCoinLimit(Context context, final View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(string(context, "R.string.leto_mgc_coin_limit", "今日金币已达上限，明天再来吧"))
                .setPositiveButton(string(context, "R.string.confirm", "确定"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The dialog interface is not passed on, so the listener always gets a
                        // null view and must not rely on it.
                        if (listener != null) listener.onClick(null);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog showErrorDialog(Context context, String msg) {
        return showErrorDialog(context, msg, null);
    }

    public static AlertDialog showErrorDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(string(context, "R.string.confirm", "确定"), listener)
                .create();
        dialog.show();
        return dialog;
    }

    /** Retry (positive) or give up (negative); both go to the listener. */
    public static AlertDialog showRetryDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(string(context, "R.string.leto_mgc_retry", "重试"), listener)
                .setNegativeButton(string(context, "R.string.cancel", "取消"), listener)
                .create();
        dialog.show();
        return dialog;
    }

    private static String string(Context context, String name, String fallback) {
        int id = MResource.getIdByName(context, name);
        // An id of 0 means the name was not found, so the fallback text is returned, e.g. an
        // unknown name gives the built-in text.
        return id == 0 ? fallback : context.getString(id);
    }
}
