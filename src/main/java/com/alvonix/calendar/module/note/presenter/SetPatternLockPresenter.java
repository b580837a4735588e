/*
 * Saves a new note lock pattern locally for the current account, then sends it to the server.
 * saveLockPattern stores the pattern through EncryptRepository; on success it closes the activity
 * and calls pushEncryptToServer. pushEncryptToServer reads the pattern from the shared
 * NoteDraftHolder draft rather than from an argument, so a draft holding the pattern must exist
 * when it runs.
 */
package com.alvonix.calendar.module.note.presenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.EncryptRepository;
import com.alvonix.calendar.module.note.data.NoteRepository;
import com.alvonix.calendar.module.note.data.NoteCallbacks.VoidCallback;
import com.alvonix.calendar.module.note.draft.NoteDraftHolder;
import com.alvonix.calendar.module.note.ui.SetPatternLockActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppLog;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SetPatternLockPresenter extends BasePresenter<SetPatternLockActivity> {

  private EncryptRepository noteRepository = new EncryptRepository();

  private NoteRepository noteSearchRepository = new NoteRepository();

  /**
   * An empty uid aborts with an error log; a failed save is ignored and the activity stays open.
   */
  public void saveLockPattern(String patternLock) {
    String uid = AccountManager2.getUid();
    if (TextUtils.isEmpty(uid)) {
      AppLog.logError("uid can't be empty");
      return;
    }

    addDisposable(noteRepository.savePattern(uid, patternLock,
        new VoidCallback() {
      @Override
      public void onSuccess() {
        // finish runs before the push, and the push uses no view, so closing the activity first
        // does not affect it.
        getView().finish();
        pushEncryptToServer();
      }

      @Override
      public void onError() {
      }
    }));
  }

  public void pushEncryptToServer() {
    String token = AccountManager2.getToken();
    // Only a null token stops the push; an empty token is still sent.
    if (token == null) {
      AppLog.logError("token is null, push encrypt to server");
      return;
    }
    // For example, a draft pattern "0,4,8" is sent as {"encrypt":"0&4&8"}.
    String pattern = NoteDraftHolder.getInstance().getDraft().getPattern();
    JsonObject json = new JsonObject();
    // The server expects pattern points separated by '&' instead of ','
    json.addProperty("encrypt", pattern.replace(",", "&"));
    // With no observeOn, the result consumers run on an io thread; they only log and touch no
    // view.
    addDisposable(ApiClient.createNewsApi().pushSetting(token, json.toString())
            .subscribeOn(Schedulers.io())
            .subscribe(new Consumer<Result<Boolean>>() {
              @Override
              public void accept(Result<Boolean> result) throws Exception {
                onEncryptPushed(result);
              }

              public void onEncryptPushed(Result<Boolean> result) throws Exception {
                if (result != null && result.getData()) {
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
