/*
 * Loads one page of the user's past daily tests into DailyTestMineActivity. The request carries
 * the account token, version code, channel, page and count. An accepted response first updates the
 * view's finished flag and then appends its list. Any failure or rejected response shows the empty
 * state instead. The subscription is handed to BasePresenter through addDisposable.
 */
package com.alvonix.calendar.module.dailytest.page;

import com.alvonix.calendar.bean.ListResult;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.dailytest.DailyTestMineActivity;
import com.alvonix.calendar.module.dailytest.bean.DailyTestPast;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.util.AppUtils;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class DailyTestMinePresenter extends BasePresenter<DailyTestMineActivity> {
    
    public void loadMineTests(int page, int count) {
        Disposable disposable = ApiClient.getService()
                .getMineDailyTests(AccountManager2.getToken(), AppUtils.getVersionCode(getView()), AnalyticsConfig.getChannel(getView()), page, count, "android")
                .filter(new Predicate<Result<ListResult<ArrayList<DailyTestPast>>>>() {
                    @Override
                    public boolean test(Result<ListResult<ArrayList<DailyTestPast>>> listResult) throws Exception {
                        return listResult.isOk() && listResult.getData() != null;
                    }
                })
                .firstOrError()
                .map(new Function<Result<ListResult<ArrayList<DailyTestPast>>>, ArrayList<DailyTestPast>>() {
                    @Override
                    public ArrayList<DailyTestPast> apply(Result<ListResult<ArrayList<DailyTestPast>>> listResult) throws Exception {
                        // This map sits before observeOn, so setFinished is called on the io
                        // scheduler thread. It runs before appendPastTests receives the same page
                        // on the main thread.
                        getView().setFinished(listResult.getData().isFinish());
                        return listResult.getData().data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<DailyTestPast>>() {
                    @Override
                    public void accept(ArrayList<DailyTestPast> testPasts) throws Exception {
                        getView().appendPastTests(testPasts);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        getView().showEmptyState();
                    }
                });
        addDisposable(disposable);
    }
}
