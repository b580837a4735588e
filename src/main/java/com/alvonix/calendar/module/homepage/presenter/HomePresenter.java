/*
 * Fetches the movie detail for the view's tag id and pushes it into the attached
 * MoviePageActivity, toggling its loading state around the request. The request runs on an io
 * thread and results are delivered on the Android main thread, so the view calls in the callbacks
 * happen on the UI thread. The view must be present when loadMovieInfo is called, because its tag
 * id and base context are read while the request is built, before any attached check.
 */
package com.alvonix.calendar.module.homepage.presenter;

import com.alvonix.calendar.data.homepage.StarRecentInfo;
import com.alvonix.calendar.module.homepage.ui.MoviePageActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.ResultObserver;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.module.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HomePresenter extends BasePresenter<MoviePageActivity>{

    public void loadMovieInfo() {
        // The Disposable returned by subscribeWith is what gets handed to addDisposable from the
        // base presenter.
        addDisposable(
                ApiClient.createControlApi()
                        .getMovieDetail(getView().getTagId(), AccountManager2.getToken(), AppUtils.getVersionCode(getView().getBaseContext()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // Fires at subscription, before any response arrives; the attached
                                // check keeps a detached view from being touched.
                                if (isViewAttached()) {
                                    getView().setLoading(true);
                                }
                            }
                        })
                        .subscribeWith(new ResultObserver<StarRecentInfo>() {
                            @Override
                            public void onSuccess(StarRecentInfo info) {
                                handleRecentInfo(info);
                            }

                            public void handleRecentInfo(StarRecentInfo info) {
                                // Loading is cleared only after the info is bound, and only while
                                // a view is attached; a detached view gets neither call.
                                if (isViewAttached()) {
                                    getView().bindStarInfo(info);
                                    getView().setLoading(false);
                                }
                            }

                            // Stream errors go here only; failed results take the observer's own handling.
                            @Override
                            public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                                // On a stream error the view shows its empty state in place of
                                // bound data.
                                getView().showEmptyState();
                            }
                        })

        );
    }
}
