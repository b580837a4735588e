/*
 * Every public method funnels into one private builder that inflates a shared layout with a
 * message and two buttons. The public methods differ only in their texts and in which listeners
 * they wire up. The dialog is already shown when it is returned. Only the switch-login variant
 * also hooks the dialog's cancel.
 */
package com.alvonix.calendar.module.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvonix.calendar.R;

/**
 * The WeChat account dialogs: already bound, bind now, switch to a WeChat login, and log in with
 * WeChat. Each shows a message with one or two buttons whose listeners are the caller's; the
 * caller dismisses the returned dialog.
 */
public class WxBindDialogs {

    /**
     * Passes null as the negative text, so the builder hides the second button and only confirm
     * remains.
     */
    public static AlertDialog showBoundDialog(Activity activity, View.OnClickListener okListener) {
        return show(activity, activity.getString(R.string.wx_has_bound), activity.getString(R.string.confirm),
                okListener, null, null);
    }

    public static AlertDialog showBindDialog(Activity activity, View.OnClickListener bindListener,
                                             View.OnClickListener cancelListener) {
        return show(activity, activity.getString(R.string.wx_bind_message), activity.getString(R.string.wx_bind_now),
                bindListener, activity.getString(R.string.cancel), cancelListener);
    }

    public static AlertDialog showSwitchLoginDialog(Activity activity, int messageRes,
                                                    View.OnClickListener bindListener,
                                                    View.OnClickListener switchListener,
                                                    final View.OnClickListener cancelListener) {
        // Both buttons are used for actions here, so the cancel listener is reached only through
        // the dialog's own cancel, such as the back key.
        final AlertDialog dialog = show(activity, activity.getString(messageRes), activity.getString(R.string.wx_bind_now),
                bindListener, activity.getString(R.string.wx_switch_login), switchListener);
        // Backing out of the dialog is its cancel.
        dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface d) {
                // The listener receives the dialog's decor view as its argument. cancelListener
                // must be non-null, because it is called without a check.
                cancelListener.onClick(dialog.getWindow().getDecorView());
            }
        });
        return dialog;
    }

    public static AlertDialog showLoginDialog(Activity activity, int messageRes,
                                              View.OnClickListener loginListener,
                                              View.OnClickListener cancelListener) {
        return show(activity, activity.getString(messageRes), activity.getString(R.string.wx_login_now),
                loginListener, activity.getString(R.string.cancel), cancelListener);
    }

    /**
     * The buttons are views in a custom layout, not AlertDialog's own buttons, so pressing one
     * does not dismiss the dialog by itself.
     */
    private static AlertDialog show(Activity activity, String message, String positive,
                                    View.OnClickListener positiveListener, String negative,
                                    View.OnClickListener negativeListener) {
        View view = View.inflate(activity, R.layout.dialog_wx_bind, null);
        ((TextView) view.findViewById(R.id.wx_dialog_message)).setText(message);
        Button positiveButton = (Button) view.findViewById(R.id.wx_dialog_positive);
        positiveButton.setText(positive);
        positiveButton.setOnClickListener(positiveListener);
        Button negativeButton = (Button) view.findViewById(R.id.wx_dialog_negative);
        // With no negative text the button is GONE, the positive one stands alone, and
        // negativeListener is ignored.
        if (negative == null) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negative);
            negativeButton.setOnClickListener(negativeListener);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // Shown before it is returned, so callers only need to keep the reference to dismiss it
        // later.
        dialog.show();
        return dialog;
    }
}
