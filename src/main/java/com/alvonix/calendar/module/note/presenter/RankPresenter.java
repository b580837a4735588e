/*
 * Fetches the rank home data on an io thread and shows it on the main thread. A result that
 * carries data goes to showRank, while a null result, null data or a thrown error all end in
 * showEmpty. No isOk check is made, so the presence of data alone decides which view method runs.
 */
package com.alvonix.calendar.module.note.presenter;

import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.RankData;
import com.alvonix.calendar.module.note.ui.RankActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the current user's rank.
 */
public class RankPresenter extends BasePresenter<RankActivity> {

  public void loadRank() {
    // The stored token, held in uid, is what getRankHome receives.
    String uid = AccountManager2.getToken();
    addDisposable(ApiClient.createMessageApi().getRankHome(uid)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Result<RankData>>() {
              @Override
              public void accept(Result<RankData> result) throws Exception {
                onRankLoaded(result);
              }

              public void onRankLoaded(Result<RankData> result) throws Exception {
                // A missing result or missing data shows the same error as a network failure.
                if (result != null && result.getData() != null) {
                  getView().showRank(result.getData());
                } else {
                  getView().showEmpty();
                }
              }
            }, new Consumer<Throwable>() {
              // Stream errors reach the same empty state as a result without data, so the activity
              // cannot tell the two apart.
              @Override
              public void accept(Throwable throwable) throws Exception {
                getView().showEmpty();
              }
            }));
  }
}
