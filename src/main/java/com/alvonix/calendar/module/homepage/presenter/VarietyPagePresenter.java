/*
 * Loads two independent parts of a variety page for the view's tag id. One is the detail with its
 * resources, which drives a loading indicator and an error view. The other is the episode list,
 * which is filled in silently. Both requests take the current account token, run on an io thread
 * and report on the Android main thread, and neither waits for the other. The view must be present
 * when either load starts, since its tag id is read while the request is built.
 */
package com.alvonix.calendar.module.homepage.presenter;

import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.data.homepage.StarRecentInfo;
import com.alvonix.calendar.module.homepage.ui.VarietyPageActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ResultObserver;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class VarietyPagePresenter extends BasePresenter<VarietyPageActivity> {

    public void loadVarietyInfo() {
        addDisposable(
                ApiClient.createControlApi()
                        .getVarietyDetail(getView().getTagId(), AccountManager2.getToken(), 6)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (isViewAttached()) getView().showLoading(true);
                            }
                        })
                        .doOnTerminate(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (isViewAttached()) getView().showLoading(false);
                            }
                        })
                        .subscribeWith(new ResultObserver<StarRecentInfo>() {
                                       @Override
                                       public void onSuccess(StarRecentInfo info) {
                                           handleRecentInfo(info);
                                       }

                                       public void handleRecentInfo(StarRecentInfo info) {
                                           if (isViewAttached()) {
                                               // A response with null resources leaves the view's
                                               // current content untouched but still clears the
                                               // indicator.
                                               if (info.getResources() != null) {
                                                   getView().setStarRecentInfo(info);
                                               }
                                               getView().showLoading(false);
                                           }
                                       }

                                    // Stream errors go here only; failed results take the observer's own handling.
                                    @Override
                                    public void onError(Throwable throwable) {
                                        throwable.printStackTrace();
                                        // Shows the error view; the loading indicator has already
                                        // been hidden by doOnTerminate at this point.
                                        getView().showError();
                                    }
                                }
                        )
        );
    }

    public void loadVarietyList() {
        addDisposable(
                ApiClient.createControlApi()
                        .getVideoDetail(getView().getTagId(), AccountManager2.getToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ResultObserver<List<ResourceItem>>() {
                            @Override
                            public void onSuccess(List<ResourceItem> resourceItems) {
                                // An empty list is not passed on, so any episodes already set stay
                                // in place; this checks only that getView() is non-null, not
                                // isViewAttached.
                                if (getView() != null && !resourceItems.isEmpty()) {
                                    getView().setEpisodes(resourceItems);
                                }
                            }

                            // Stream errors go here only; failed results take the observer's own handling.
                            @Override
                            public void onError(Throwable throwable) {
                                // Failures are only logged here; the view is not told about them.
                                throwable.printStackTrace();
                            }
                        })

        );
    }

}
