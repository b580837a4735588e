/*
 * Sends the selected card type to the server as a one-field JSON setting and only logs the
 * outcome. The request runs on the IO scheduler with no switch to the main thread, and neither
 * callback touches the view.
 */
package com.alvonix.calendar.module.note.presenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.ui.NoteCardBgSetActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppLog;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CardBgPresenter extends BasePresenter<NoteCardBgSetActivity> {

    /**
     * Builds the body {"cardtype": curType} and pushes it with the stored account token. For
     * example, curType 2 gives {"cardtype":2}.
     */
    public void saveCardType(int curType) {
        String token = AccountManager2.getToken();
        if (TextUtils.isEmpty(token)) {
            AppLog.logDebug("token is null, save card type fail");
        }
        JsonObject json = new JsonObject();
        json.addProperty("cardtype", curType);

        addDisposable(ApiClient.createNewsApi()
                .pushSetting(token, json.toString())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Result<Boolean>>() {
                    @Override
                    public void accept(Result<Boolean> booleanResult) throws Exception {
                        // Success is logged only when a result arrives and its data is true. A
                        // false result and a thrown error both end without any view update.
                        if (booleanResult != null && booleanResult.getData()) {
                            AppLog.logDebug("push card type info to server success");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLog.logError("push card type info to server fail");
                    }
                }));
    }
}
