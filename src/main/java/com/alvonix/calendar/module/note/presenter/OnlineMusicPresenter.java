/*
 * Loads one page of background music from the message API by offset and limit and hands it to the
 * view. An ok result goes to setData, a non-ok result leaves the view unchanged, and a stream
 * error shows the view's load error.
 */
package com.alvonix.calendar.module.note.presenter;

import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.OnlineMusic;
import com.alvonix.calendar.module.note.ui.OnlineMusicFragment;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OnlineMusicPresenter extends BasePresenter<OnlineMusicFragment> {

  /**
   * Both consumers run on the main thread, so they can call the fragment directly.
   */
  public void fetchOnlineMusic(int offset, int limit) {
    addDisposable(
        ApiClient.createMessageApi().getBackgroundMusic(offset, limit).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Result<List<OnlineMusic>>>() {
              @Override
              public void accept(Result<List<OnlineMusic>> result) throws Exception {
                onOnlineMusicLoaded(result);
              }

              public void onOnlineMusicLoaded(Result<List<OnlineMusic>> result)
                  throws Exception {
                AppLog.logDebug("load note bg music success");
                if (result.isOk()) {
                  AppLog.logDebug("load online music size " + result.getData().size());
                  getView().setData(result.getData());
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                AppLog.logDebug("load note bg music error");
                getView().showLoadError();
              }
            }));

  }
}
