/*
 * Shows a confirmation dialog for logging out and, when the user confirms, calls the account
 * logout endpoint with the stored token. On success it clears the token and user, sets the guest
 * status, saves the account, broadcasts STATUS_LOGOUT over EventBus, clears the note draft and
 * sets a stationery preference flag. On any error it only shows a failure toast and leaves the
 * local account as it was.
 */
package com.alvonix.calendar.module.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.account.AccountStore;
import com.alvonix.calendar.module.note.draft.NoteDraftHolder;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ApiObserver;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class LogoutDialog {
    /**
     * Builds a new dialog on every call; the logout request starts only from the negative button's
     * listener.
     */
    public static void show(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.logout_alert_text)
                .setMessage(R.string.logout_alert_warn)
                .setPositiveButton(R.string.logout_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.logout_concern, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The subscription is not stored anywhere, so nothing here can cancel it
                        // once it has started.
                        ApiClient.createAccountApi().logout(AccountManager2.getToken(), "phone_alvonix_calendar")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ApiObserver() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        // Token and user are cleared and the guest status is saved
                                        // before STATUS_LOGOUT is posted, so handlers see the
                                        // logged-out state.
                                        AccountManager2.setToken(null);
                                        AccountManager2.setUser(null);
                                        ToastUtils.showToastRes(R.string.logout_success);
                                        AccountManager2.setUserStatus("游客");
                                        AccountStore.saveAccount();
                                        EventBus.getDefault().post(new AccountEvent(AccountEvent.STATUS_LOGOUT));
                                        // The draft is cleared after the logout event is posted,
                                        // so event handlers run while it still exists.
                                        NoteDraftHolder.getInstance().clearDraft();
                                        // Writes true under the save_inner_user_stationery key
                                        // after every successful logout.
                                        SharedPrefs.put("save_inner_user_stationery", true);
                                    }

                                    // Every error is suppressed after the toast, so the user stays
                                    // logged in locally when the server call fails.
                                    @Override
                                    public boolean shouldSuppressError(Throwable e) {
                                        ToastUtils.showToastRes(R.string.logout_fail);
                                        return true;
                                    }
                                });
                    }
                })
                .create();
        if (!dialog.isShowing()) {
            dialog.show();
            // The buttons are coloured only after show(), because AlertDialog creates its buttons
            // when it is first shown and getButton returns null before that.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getColor(R.color.calendar_primary));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        }
    }
}
