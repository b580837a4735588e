/*
 * Loads the medal list for the note home screen. When the account is logged in, it requests medals
 * of the given type with the account token on the io scheduler and hands the data to syncMedals on
 * the main thread.
 */
package com.alvonix.calendar.module.note.presenter;

import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.MedalBean;
import com.alvonix.calendar.module.note.ui.NoteHomeActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NotePresenter extends BasePresenter<NoteHomeActivity> {

  /**
   * 登录后加载勋章列表
   *
   * @param type
   */
  public void loadMedals(int type) {
    // Logged-out calls return without any request. A result that is not ok, and any error, is
    // ignored.
    if (AccountManager2.isLogin()) {
      addDisposable(ApiClient.createMessageApi()
          .getMedalList(AccountManager2.getToken(), type)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Result<List<MedalBean>>>() {
            @Override
            public void accept(Result<List<MedalBean>> listResult) throws Exception {
              if (listResult.isOk()) {
                getView().syncMedals(listResult.getData());
              }
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
              // no op
            }
          })
      );
    }
  }
}
