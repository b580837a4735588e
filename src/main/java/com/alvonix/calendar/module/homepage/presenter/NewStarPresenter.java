/*
 * Loads a star's home data for NewStarPageActivity and drives its loading, content and empty
 * states. loadNewStarInfo runs one request on an io thread, delivers on the main thread and keeps
 * only a successful result that carries data. The resulting subscription is handed to
 * addDisposable.
 */
package com.alvonix.calendar.module.homepage.presenter;

import com.alvonix.calendar.bean.StarInfo;
import com.alvonix.calendar.module.homepage.ui.NewStarPageActivity;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.module.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class NewStarPresenter extends BasePresenter<NewStarPageActivity> {

    /**
     * The view is dereferenced at once for the tag id and context, so this must be called while a
     * view is attached.
     */
    public void loadNewStarInfo() {
        addDisposable(
                ApiClient.createControlApi()
                        .getStarHome(getView().getTagId(), AccountManager2.getToken(), AppUtils.getVersionCode(getView().getBaseContext()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            // Runs on subscription, before the request goes out.
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (getView() != null) {
                                    getView().showLoading(true);
                                }
                            }
                        })
                        .filter(new Predicate<Result<StarInfo>>() {
                            @Override
                            public boolean test(Result<StarInfo> starInfoResult) throws Exception {
                                // A failed result or one with null data is dropped here.
                                // firstOrError then turns the empty stream into a
                                // NoSuchElementException, so such responses reach the error
                                // consumer and show the empty state just like a network failure.
                                return starInfoResult.isOk() && starInfoResult.getData() != null;
                            }
                        })
                        .firstOrError()
                        .subscribe(new Consumer<Result<StarInfo>>() {
                                    @Override
                                    public void accept(Result<StarInfo> starInfoResult) throws Exception {
                                        // On success it binds the data and then turns off the
                                        // loading indicator, but only while the view is still
                                        // attached.
                                        if (isViewAttached()) {
                                            getView().bindStarInfo(starInfoResult.getData());
                                            getView().showLoading(false);
                                        }
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Handles network errors and filtered-out results alike.
                                        throwable.printStackTrace();
                                        getView().showEmpty();
                                    }
                                })
        );
    }

}
