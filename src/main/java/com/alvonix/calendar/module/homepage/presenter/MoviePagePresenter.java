/*
 * Loads details for the movie whose tag id the view supplies and binds the result to the view
 * unchanged. Unlike the star page, no extra section is added to the resource list. A loading flag
 * is set when the request is subscribed and cleared when it ends. An error prints the trace and
 * shows the empty state. Work runs on the io scheduler, and callbacks run on the main thread.
 */
package com.alvonix.calendar.module.homepage.presenter;

import com.alvonix.calendar.data.homepage.StarRecentInfo;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BPresent;
import com.alvonix.calendar.module.homepage.ui.MoviePageActivity;
import com.alvonix.calendar.network.ErrorHandledConsumer;
import com.alvonix.calendar.network.RetrofitHelper;
import com.alvonix.calendar.utils.AppUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MoviePagePresenter extends BPresent<MoviePageActivity> {

    public void loadMovieRecentInfo() {

        Disposable disposable = RetrofitHelper.homePageApi()
                .getMovieDetail(getV().getTagId(), AccountManager2.getToken(), AppUtil.getVersionCode(getV().getBaseContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (getV() != null) {
                            getV().setLoading(true);
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (getV() != null) {
                            getV().setLoading(false);
                        }
                    }
                })
                .subscribe(new ErrorHandledConsumer<StarRecentInfo>() {
                    @Override
                    public void onSuccess(StarRecentInfo starInfo) {
                        if (getV() != null) {
                            getV().bindStarInfo(starInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // A failed load leaves an empty state rather than stale or partial
                        // content.
                        getV().showEmptyState();
                    }
                });

        addDisposable(disposable);
    }

}
