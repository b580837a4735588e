/*
 * Loads one page of past daily tests for the history screen and appends it to the view's list.
 * Results pass through a filter that keeps only ok responses with data, firstOrError, which turns
 * anything else into an error, and a map that reports the end-of-list flag before extracting the
 * list. The loading flag is set before the call and cleared in doFinally whatever the outcome, and
 * the subscription is registered with the base presenter.
 */
package com.alvonix.calendar.module.dailytest.page;

import com.alvonix.calendar.bean.ListResult;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.dailytest.DailyTestPastActivity;
import com.alvonix.calendar.module.dailytest.bean.DailyTestPast;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.util.AppUtils;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Pages through past daily tests; no account token is sent, unlike the personal list.
 */
public class DailyTestPastPresenter extends BasePresenter<DailyTestPastActivity> {

    /**
     * page and count go straight to the server; the view learns the end through isFinish.
     */
    public void loadPastTests(int page, int count) {
        // Paired with the reset in doFinally, which covers success, error and disposal alike.
        getView().setLoading(true);
        // The argument order differs from the personal list: here the platform string comes before
        // page and count.
        Disposable disposable = ApiClient.getService()
                .getPastDailyTests(AppUtils.getVersionCode(getView()), AnalyticsConfig.getChannel(getView()), "android",
                        page, count)
                .filter(new Predicate<Result<ListResult<ArrayList<DailyTestPast>>>>() {
                    @Override
                    public boolean test(Result<ListResult<ArrayList<DailyTestPast>>> result) throws Exception {
                        // A result dropped here leaves the stream empty, so firstOrError emits an
                        // error and the empty state is shown.
                        return result.isOk() && result.getData() != null;
                    }
                })
                .firstOrError()
                .map(new Function<Result<ListResult<ArrayList<DailyTestPast>>>, ArrayList<DailyTestPast>>() {
                    // Like the personal list, setLoadFinished is called on the io thread, before
                    // the list reaches the main thread.
                    @Override
                    public ArrayList<DailyTestPast> apply(Result<ListResult<ArrayList<DailyTestPast>>> listResult) throws Exception {
                        // The end flag reaches the view before the page itself, so it is already
                        // set when appendData runs.
                        getView().setFinish(listResult.getData().isFinish());
                        // If the inner list is null, RxJava 2 rejects the null returned from map,
                        // and the error consumer shows the empty state.
                        return listResult.getData().data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        getView().setLoading(false);
                    }
                })
                .subscribe(new Consumer<ArrayList<DailyTestPast>>() {
                    @Override
                    public void accept(ArrayList<DailyTestPast> testPasts) throws Exception {
                        // Each page is added to what the view already holds; choosing the next
                        // page number is left to the caller.
                        getView().appendData(testPasts);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Any failure, including a filtered-out result, prints the stack trace and
                        // then shows the empty state.
                        getView().showEmptyState();
                    }
                });
        addDisposable(disposable);
    }
}
