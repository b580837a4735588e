/*
 * Sends the user's chosen signature value to the server through the news API as a JSON setting of
 * the form {"signature": n}, together with the account token. Outcomes are only logged and the
 * view is never told about them.
 */
package com.alvonix.calendar.module.note.presenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.ui.NoteSignatureSetActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppLog;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class NoteSignaturePresenter extends BasePresenter<NoteSignatureSetActivity> {

  private static final int REQUEST_CODE = 1;

  public void saveSignature(int signature) {
    String token = AccountManager2.getToken();
    // An empty token is logged but does not stop the request; the call below still runs with it.
    if (TextUtils.isEmpty(token)) {
      AppLog.logDebug("token is null, save signature fail");
    }
        JsonObject json = new JsonObject();
        json.addProperty("signature", signature);
        // With no observeOn, both consumers run on an io thread; they only log and touch no view.
        addDisposable(ApiClient.createNewsApi().pushSetting(token, json.toString())
        .subscribeOn(Schedulers.io())
        .subscribe(new Consumer<Result<Boolean>>() {
                    @Override
                    public void accept(Result<Boolean> result) throws Exception {
                        onSignaturePushed(result);
                    }

                    public void onSignaturePushed(Result<Boolean> result)
                            throws Exception {
            // Success is logged only for a non-null result whose data is true; getData is unboxed
            // to boolean here.
            if (result != null && result.getData()) {
              AppLog.logDebug("push signature info to server success");
            }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
            AppLog.logError("push signature info to server fail");
          }
        })
    );
  }

  public void reset() {
  }

}
