/*
 * Fetches the TV page's recent info for the attached view's tag id on an io thread and handles the
 * result on the main thread. The view's loading indicator is switched on at subscription and off
 * when the stream ends. A success with a resource list goes to showRecentInfo, and any error
 * prints its stack trace and shows the empty view.
 */
package com.alvonix.calendar.module.homepage.presenter;

import com.alvonix.calendar.data.homepage.StarRecentInfo;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BPresent;
import com.alvonix.calendar.module.homepage.ui.TvPageActivity;
import com.alvonix.calendar.network.ErrorHandledConsumer;
import com.alvonix.calendar.network.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the recent info shown on the TV page.
 */
public class TvPagePresenter extends BPresent<TvPageActivity> {

    /**
     * getV() is dereferenced while the request is built, so call this only while a view is
     * attached.
     */
    public void loadTvInfo() {

        // Unlike the movie and star requests, this one sends no version code.
        Disposable disposable = RetrofitHelper.homePageApi()
                .getTvPageDetail(getV().getTagId(), AccountManager2.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The null check covers a subscription that happens after the view has
                        // gone.
                        if (getV() != null) {
                            getV().showLoading(true);
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs once after success, error or disposal, so the loading
                        // indicator is cleared on every path.
                        getV().showLoading(false);
                    }
                })
                .subscribe(new ErrorHandledConsumer<StarRecentInfo>() {
                    @Override
                    public void onSuccess(StarRecentInfo starInfo) {
                        // A response with a null resource list is dropped silently: no TV info and
                        // no empty view.
                        if (getV() != null && starInfo.getResources()!= null) {
                            getV().showRecentInfo(starInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Any failure, network or otherwise, leaves the page showing its empty
                        // view.
                        getV().showEmpty();
                    }
                });

        // The returned Disposable is handed to addDisposable rather than being dropped here.
        addDisposable(disposable);
    }

}
