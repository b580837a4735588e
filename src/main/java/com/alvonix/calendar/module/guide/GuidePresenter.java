/*
 * Fetches boot-time recommendations for the guide screen and hands them to the attached guide
 * activity. The request runs on the io scheduler, and the callbacks run on the Android main
 * thread. If the request fails, the guide is finished instead, so the user is not left on an empty
 * guide. The subscription is passed to addDisposable so the base presenter keeps hold of it.
 */
package com.alvonix.calendar.module.guide;

import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BPresent;
import com.alvonix.calendar.module.follow.recommend.RecommendHome;
import com.alvonix.calendar.network.ErrorHandledConsumer;
import com.alvonix.calendar.network.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GuidePresenter extends BPresent<CalendarGuideActivity> {
    public void loadGuideData() {

        // The request is built from the current account token on each call, so a later call picks
        // up a changed token.
        Disposable subscribe = RetrofitHelper.homePageApi()
                .getBootRecommend(AccountManager2.getToken(), 8, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandledConsumer<RecommendHome>() {
                    @Override
                    public void onSuccess(RecommendHome recommendHome) {
                        getV().addRecommendPage(recommendHome);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error ends the guide rather than showing an error state, and only
                        // then is the trace printed.
                        getV().finishGuide();
                        throwable.printStackTrace();
                    }
                });

        addDisposable(subscribe);
    }
}
