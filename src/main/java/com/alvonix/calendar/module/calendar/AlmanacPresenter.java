/*
 * Loads the data for the almanac screen into its fragment view: the day's almanac entry, a daily
 * fortune, one ad and two banner groups. Each load builds an RxJava chain that runs network or
 * content-provider work on the io scheduler and delivers the result on the main thread to one view
 * method. Each chain's Disposable goes to addDisposable so the base presenter can cancel it. A day
 * is looked up in the local provider first and fetched from the server only if it is missing
 * there. Most failures hand the view null or a default object instead of leaving it waiting.
 */
package com.alvonix.calendar.module.calendar;

import android.database.Cursor;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.provider.AlmanacProvider;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.module.calendar.almanac.AlmanacAd;
import com.alvonix.calendar.module.calendar.almanac.AlmanacBanner;
import com.alvonix.calendar.module.calendar.almanac.AlmanacDay;
import com.alvonix.calendar.module.calendar.almanac.AlmanacUtil;
import com.alvonix.calendar.module.calendar.almanac.DailyFortune;
import com.alvonix.calendar.module.calendar.almanac.FortuneInfo;
import com.alvonix.calendar.network.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class AlmanacPresenter extends BasePresenter<AlmanacFragment> {

    /**
     * concat subscribes to the remote source only after the local one completes, and firstOrError
     * keeps the first day emitted, so a local hit never reaches the network. Example: no matching
     * row, so queryLocalAlmanac completes empty and fetchRemoteAlmanac runs. If that also emits
     * nothing, firstOrError signals an error.
     */
    public void loadAlmanacDay(String date) {
        // Local database first, then the server.
        final Disposable disposable = Observable.concat(queryLocalAlmanac(date), fetchRemoteAlmanac
                (date))
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AlmanacDay>() {
                    @Override
                    public void accept(AlmanacDay day) throws Exception {
                        showDay(day);
                    }

                    private void showDay(AlmanacDay day) throws Exception {
                        getView().updateDay(day);
                    }
                }, new Consumer<Throwable>() {
                    // Errors include the case where neither source produced a day. Both cases
                    // print the trace, and the user only sees a toast when the network is down.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (!NetworkUtil2.isNetworkAvailable()) {
                            ToastUtils.showToastRes(R.string.network_disconnection_tips);
                        }
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Without saved FortuneInfo no request is made and the view gets a default fortune built from
     * its activity. Otherwise the saved profile fields, token and version code are sent to the
     * server.
     */
    public void loadDailyFortune() {
        FortuneInfo info = AlmanacUtil.getFortuneInfo();
        if (info == null) {
            getView().updateFortune(new DailyFortune(getView().getActivity()));
            return;
        }
        final Disposable disposable = ApiClient.createAlmanacApi()
                .getDailyFate(
                        info.birthday,
                        AccountManager2.getToken(),
                        AppUtils.getVersionCode(App.sContext),
                        info.name,
                        info.gender,
                        info.timeOfBirth,
                        info.telephone)
                .filter(new Predicate<Result<DailyFortune>>() {
                    // A result that is not OK or has null data is dropped, and firstOrError then
                    // turns the empty stream into an error, which leads to the default fortune
                    // below.
                    @Override
                    public boolean test(Result<DailyFortune> result) throws Exception {
                        return result.isOk() && result.getData() != null;
                    }
                })
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<DailyFortune>>() {
                    @Override
                    public void accept(Result<DailyFortune> fortuneResult) throws Exception {
                        getView().updateFortune(fortuneResult.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The fallback needs getView().getActivity(), so it is only built while a
                        // view is still attached.
                        if (hasView()) {
                            getView().updateFortune(new DailyFortune(getView().getActivity()));
                        }
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Fetches one ad for this version code. Any failure, including a result that is not OK or has
     * no data, reaches the error consumer.
     */
    public void loadAd() {
        final Disposable disposable = ApiClient.createAlmanacApi()
                .getFateBanner(AppUtils.getVersionCode(App.sContext))
                .filter(new Predicate<Result<AlmanacAd>>() {
                    @Override
                    public boolean test(Result<AlmanacAd> result) throws Exception {
                        return result.isOk() && result.getData() != null;
                    }
                })
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<AlmanacAd>>() {
                    @Override
                    public void accept(Result<AlmanacAd> result) throws Exception {
                        getView().updateBanner(result.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The cast gives the null argument the static type AlmanacAd, so the view
                        // gets a null ad through the same updateBanner method a success uses.
                        getView().updateBanner((AlmanacAd) null);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Splits one response into two groups. recommend feeds the top ad and grid icons, and daily
     * feeds the bottom banner and its grid icons.
     */
    public void loadBanners() {
        final Disposable disposable = ApiClient.createAlmanacApi().getAlmanacBanner(AppUtils.getVersionCode(App.sContext))
                .filter(new Predicate<Result<AlmanacBanner>>() {
                    @Override
                    public boolean test(Result<AlmanacBanner> result) throws Exception {
                        return result.isOk() && result.getData() != null;
                    }
                })
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<AlmanacBanner>>() {
                    @Override
                    public void accept(Result<AlmanacBanner> result) throws Exception {
                        // A missing recommend or daily part sends null to its two setters;
                        // only the outer data is checked by the filter.
                        AlmanacBanner.SubAdList recommend = result.getData().getRecommend();
                        getView().updateAd(recommend != null ? recommend.data : null);
                        getView().updateGridIcons(recommend != null ? recommend.list : null);

                        AlmanacBanner.SubAdList daily = result.getData().getDaily();
                        getView().updateBottomBanner(daily != null ? daily.data : null);
                        getView().updateBottomGridIcons(daily != null ? daily.list : null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On any failure all four slots get null, the same as a response whose
                        // recommend and daily parts are both missing.
                        getView().updateAd(null);
                        getView().updateGridIcons(null);
                        getView().updateBottomBanner(null);
                        getView().updateBottomGridIcons(null);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Reads the cached day from AlmanacProvider with "date like ?" and the date as the pattern,
     * with no wildcard added. Only the first row is used. The stream emits at most one day and
     * then completes.
     */
    public Observable<AlmanacDay> queryLocalAlmanac(final String date) {
        return Observable.create(new ObservableOnSubscribe<AlmanacDay>() {
            @Override
            public void subscribe(ObservableEmitter<AlmanacDay> observableEmitter) throws Exception {
                AlmanacDay day = null;
                Cursor cursor = App.sContext.getContentResolver().query(AlmanacProvider.CONTENT_URI, null, "date like ?", new String[]{date}, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        try {
                            day = new AlmanacDay(cursor);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } finally {
                    // Closed in finally so the cursor is released even when the lookup throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Completing without emitting is how a cache miss reaches concat. An onError here
                // would end loadAlmanacDay's chain before the server is asked.
                if (day != null) {
                    observableEmitter.onNext(day);
                }
                observableEmitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Requests the day from the server. Results that are not OK or have null data are filtered
     * out, which leaves an empty stream rather than an error. Each kept day gets its display
     * strings filled in before it is emitted.
     */
    public Observable<AlmanacDay> fetchRemoteAlmanac(final String date) {
        return ApiClient.createAlmanacApi().getAlmanacDay(
                date,
                AccountManager2.getToken(),
                AppUtils.getVersionCode(App.sContext))
                .filter(new Predicate<Result<AlmanacDay>>() {
                    @Override
                    public boolean test(Result<AlmanacDay> result) throws Exception {
                        return result.isOk() && result.getData() != null;
                    }
                })
                .flatMap(new Function<Result<AlmanacDay>, ObservableSource<AlmanacDay>>() {
                    @Override
                    public Observable<AlmanacDay> apply(Result<AlmanacDay> result) throws Exception {
                        AlmanacDay day = result.getData();
                        // Each raw list field becomes its almanac_ display string through an
                        // AlmanacUtil helper. cs is passed the count 3, pzbj the count 2, and jsyq
                        // and xsyj use the pair helper.
                        day.almanac_yi = AlmanacUtil.joinWords(day.yi);
                        day.almanac_ji = AlmanacUtil.joinWords(day.ji);
                        day.almanac_cs = AlmanacUtil.joinAlternatingWords(day.cs, 3);
                        day.almanac_pzbj = AlmanacUtil.joinFirstWords(day.pzbj, 2);
                        day.almanac_bz = AlmanacUtil.joinWords(day.bz);
                        day.almanac_scjx = AlmanacUtil.joinWords(day.scjx);
                        day.almanac_jsyq = AlmanacUtil.joinPairsUpToFour(day.jsyq);
                        day.almanac_xsyj = AlmanacUtil.joinPairsUpToFour(day.xsyj);
                        return Observable.just(day);
                    }
                })
                .doOnNext(new Consumer<AlmanacDay>() {
                    @Override
                    public void accept(AlmanacDay alamanacDay) throws Exception {
                        // Runs on the io thread for every day delivered and passes the requested
                        // date string, not a value taken from the returned day.
                        CalendarDataManager.getInstance().loadAlmanac(date);
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
