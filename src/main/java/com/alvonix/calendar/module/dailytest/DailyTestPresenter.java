/*
 * Backs the daily test screen with two RxJava server calls. One fetches a test's details by id and
 * hands them to the view. The other posts the user's choice for that id. Both send the account
 * token, the app version code, the analytics channel and the platform string "android", run the
 * request on the io scheduler and deliver results on the main thread. Each subscription is passed
 * to addDisposable from the base presenter.
 */
package com.alvonix.calendar.module.dailytest;

import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.dailytest.bean.DailyTestDetails;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.ApiClient;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a single daily test and uploads the user's chosen answer.
 */
public class DailyTestPresenter extends BasePresenter<DailyTestActivity> {

    /**
     * The loading indicator is turned off in doFinally, so it is hidden after success, error, or
     * disposal.
     */
    public void loadDailyTestDetails(int id) {
        // The indicator is switched on before the request is built and only doFinally switches it
        // off, so every outcome of this call pairs one on with one off.
        getView().showLoading(true);
        // The view also serves as the Context for reading the version code and the analytics
        // channel, so a view must be attached when this runs.
        Disposable disposable = ApiClient
                .getService()
                .getDailyTestDetails(id, AccountManager2.getToken(), AppUtils.getVersionCode(getView()),
                        AnalyticsConfig.getChannel(getView()), "android")
                .filter(new Predicate<Result<DailyTestDetails>>() {
                    // An ok result with null data is treated as failure and shows the load error.
                    @Override
                    public boolean test(Result<DailyTestDetails> result) throws Exception {
                        // A dropped emission leaves the stream empty, and firstOrError then
                        // signals an error instead of completing silently.
                        return result.isOk() && result.getData() != null;
                    }
                })
                .firstOrError()
                .map(new Function<Result<DailyTestDetails>, DailyTestDetails>() {
                    @Override
                    public DailyTestDetails apply(Result<DailyTestDetails> result) throws Exception {
                        // Never null here, because the filter has already rejected results without
                        // data.
                        return result.getData();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        getView().showLoading(false);
                    }
                })
                .subscribe(new Consumer<DailyTestDetails>() {
                    @Override
                    public void accept(DailyTestDetails testDetails) throws Exception {
                        // Runs on the main thread because of observeOn, so the view can be updated
                        // directly.
                        getView().setDetails(testDetails);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network errors, non-ok results and null data all end here with the same
                        // view state, and the throwable itself is not logged.
                        getView().showPastEmpty();
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Fire-and-forget upload: the result body is ignored and failures are only logged, so the UI
     * is never told.
     */
    public void uploadDailyTestResult(int id,int choice) {
        // Unlike loading, there is no filter or firstOrError here, so any Result that arrives, ok
        // or not, reaches the success consumer.
        Disposable disposable = ApiClient
                .getService()
                .uploadDailyTestResult(id,AccountManager2.getToken(),choice, AppUtils
                        .getVersionCode(getView()), AnalyticsConfig.getChannel(getView
                        ()), "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        // Logged even when the server reports a non-ok result, since isOk is never
                        // checked.
                        AppLog.logDebug("upload success");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The throwable is dropped; only a fixed message is logged.
                        AppLog.logError("upload error");
                    }
                });
        // Added to the presenter's disposables so the request is disposed along with the view.
        addDisposable(disposable);
    }
}
