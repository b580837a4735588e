/*
 * Removes note encryption for the signed-in user through the repository, then closes the unlock
 * screen and sends an empty "encrypt" setting to the server. The order is fixed: the push runs
 * only from the success callback of removeEncryption, after the activity has been told to finish.
 */
package com.alvonix.calendar.module.note.presenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.EncryptRepository;
import com.alvonix.calendar.module.note.data.NoteCallbacks;
import com.alvonix.calendar.module.note.ui.UnLockActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppLog;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UnLockPresenter extends BasePresenter<UnLockActivity> {

    private EncryptRepository noteLockRepository = new EncryptRepository();

    public void unlockNote() {
        String uid = AccountManager2.getUid();
        // A null or empty uid is only logged; nothing is removed and the view is not notified.
        if (TextUtils.isEmpty(uid)) {
            AppLog.logDebug("uid error");
        } else {
            this.addDisposable(noteLockRepository.removeEncryption(uid, new NoteCallbacks.VoidCallback() {
                @Override
                public void onSuccess() {
                    // The view is finished before the push; the push only logs and does not use
                    // the view.
                    getView().finishWithResult();
                    pushEncryptInfo();
                }

                @Override
                public void onError() {
                }
            }));
        }
    }

    public void pushEncryptInfo() {
        String token = AccountManager2.getToken();
        // Only null is rejected; an empty token is still sent to the server.
        if (token == null) {
            AppLog.logError("token is null, push encrypt to server");
        } else {
            JsonObject jsonObject = new JsonObject();
            // The payload is {"encrypt":""}, an encrypt setting with an empty value.
            jsonObject.addProperty("encrypt", "");
            // There is no observeOn, so both callbacks run on an io thread; they only log.
            this.addDisposable(ApiClient.createNewsApi().pushSetting(token, jsonObject.toString()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Result<Boolean>>() {
                @Override
                public void accept(Result<Boolean> result) throws Exception {
                    // The Boolean data is unboxed; a false result logs nothing.
                    if (result != null && result.getData().booleanValue()) {
                        AppLog.logDebug("push encrypt info to server success");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    AppLog.logError("push encrypt info to server fail");
                }
            }));
        }
    }
}
