/*
 * Loads TV page detail for TvPageActivity. The request carries only the tag id and token, runs on
 * an io thread and reports on the main thread. The observer passes the payload to
 * handleRecentInfo, which shows it when the view is attached and the resource list exists.
 */
package com.alvonix.calendar.module.homepage.presenter;

import com.alvonix.calendar.data.homepage.StarRecentInfo;
import com.alvonix.calendar.module.homepage.ui.TvPageActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ResultObserver;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TvPresenter extends BasePresenter<TvPageActivity> {

    /**
     * Must be called with a view attached, as the tag id is read before subscribing.
     */
    public void loadTvInfo() {
        addDisposable(
                ApiClient.createControlApi()
                        .getTvPageDetail(getView().getTagId(), AccountManager2.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (getView() != null) {
                                    getView().showLoading(true);
                                }
                            }
                        })
                        .doOnTerminate(new Action() {
                            // doOnTerminate fires on completion or error but, unlike doFinally,
                            // not on disposal, so disposing mid-request leaves the indicator as it
                            // is.
                            @Override
                            public void run() throws Exception {
                                if (getView() != null) {
                                    getView().showLoading(false);
                                }
                            }
                        })
                        .subscribeWith(new ResultObserver<StarRecentInfo>() {
                                       @Override
                                       public void onSuccess(StarRecentInfo info) {
                                           handleRecentInfo(info);
                                       }

                                       public void handleRecentInfo(StarRecentInfo info) {
                                           if (isViewAttached()) {
                                               // A response with a null resource list shows
                                               // nothing, yet loading is still turned off below.
                                               if (info.getResources() != null) {
                                                   getView().showRecentInfo(info);
                                               }
                                               // Also hidden here on success, so the indicator is
                                               // off once content is shown, whenever the terminate
                                               // hook runs.
                                               getView().showLoading(false);
                                           }

                                       }

                                    // Stream errors go here only; failed results take the observer's own handling.
                                    @Override
                                    public void onError(Throwable throwable) {
                                        // Prints the trace and switches the page to its empty
                                        // state.
                                        throwable.printStackTrace();
                                        getView().showEmpty();
                                    }
                                }
                        )
        );
    }


}
