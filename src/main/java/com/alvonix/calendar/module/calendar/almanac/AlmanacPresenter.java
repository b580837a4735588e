/*
 * Loads the almanac screen's data and hands each result to the attached view: one day's almanac,
 * the user's daily fortune, a top banner, and two ad sections with icon grids. Each load runs on
 * the io scheduler, delivers on the main thread, and registers its subscription through
 * addDisposable. A day is read from the content provider first and is fetched from the API only
 * when nothing is stored. Remote days get their word lists turned into display strings. A server
 * reply counts only when isOk holds and it carries data. On failure the view gets a null or
 * default value instead.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.database.Cursor;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.calendar.CalendarDataManager;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.ApiFactory;
import com.alvonix.calendar.provider.AlmanacProvider;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class AlmanacPresenter extends BasePresenter<AlmanacActivity> {

    /**
     * The same date string is used both as the LIKE argument of the provider query and as the API
     * request parameter.
     */
    public void loadAlmanacDay(String date) {
        Observable<AlmanacDay> localDay, remoteDay;
        localDay = queryLocalDay(date);
        // Building remoteDay does not subscribe it. concat subscribes to remoteDay only after
        // localDay completes empty, and firstOrError stops after the first item. If neither emits,
        // the error consumer gets a NoSuchElementException.
        remoteDay = fetchRemoteDay(date);

        // Local data wins; the network is only asked when nothing is stored
        addDisposable(Observable.concat(localDay, remoteDay)
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AlmanacDay>() {
                    @Override
                    public void accept(AlmanacDay day) throws Exception {
                        getView().updateDay(day);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged. These include an empty result from both sources
                        // and a parse failure on a remote day. The toast appears only when the
                        // device is offline, so a server failure while online leaves the view's
                        // day untouched without a message.
                        throwable.printStackTrace();

                        if (!NetworkUtil2.isNetworkAvailable()) {
                            ToastUtils.showToastRes(R.string.network_disconnection_tips);
                        }
                    }
                }));
    }

    public void loadFortune() {
        // Without a saved birth profile no request is made, and the view gets a DailyFortune built
        // from itself.
        FortuneInfo info = AlmanacUtil.getFortuneInfo();
        if (info == null) {
            getView().updateFortune(new DailyFortune(getView()));
            return;
        }

        // The birth time is sent with colons turned into dashes, so 08:30 is sent as 08-30. The
        // token comes from the account, and the version code comes from the installed app.
        addDisposable(ApiFactory.createAlmanacApi()
                .getDailyFate(info.birthday, AccountManager2.getToken(),
                        AppUtils.getVersionCode(App.instance),
                        info.name,
                        info.gender,
                        // the birth time is optional in the profile; without it none is sent
                        info.timeOfBirth == null ? null : info.timeOfBirth.replace(":", "-"),
                        info.telephone)
                .filter(new Predicate<Result<DailyFortune>>() {
                    // Only a successful reply with a body passes. Anything else leaves the stream
                    // empty, which firstOrError then turns into an error, and the error consumer
                    // sends the default fortune.
                    private boolean isValid(Result<DailyFortune> result) throws Exception {
                        return result.isOk() && result.getData() != null;
                    }

                    @Override
                    public boolean test(Result<DailyFortune> r) throws Exception {
                        return isValid(r);
                    }
                })
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<DailyFortune>>() {
                               // getData is non-null here because the filter only lets such
                               // replies through.
                               private void handleResult(Result<DailyFortune> r) throws Exception {
                                   DailyFortune data = r.getData();
                                   getView().updateFortune(data);
                               }

                               @Override
                               public void accept(Result<DailyFortune> r) throws Exception {
                                   handleResult(r);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network errors, rejected replies and an empty stream all end
                                // here, so the view still receives a fortune object.
                                getView().updateFortune(new DailyFortune(getView()));
                            }
                        }));
    }

    /**
     * Fetches the top banner. A rejected or failed reply clears it by passing null.
     */
    public void loadAd() {
        addDisposable(ApiFactory.createAlmanacApi()
                .getFateBanner(AppUtils.getVersionCode(App.instance))
                .filter(new Predicate<Result<AlmanacAd>>() {
                    private boolean isValid(Result<AlmanacAd> result) throws Exception {
                        return result.isOk() && result.getData() != null;
                    }

                    @Override
                    public boolean test(Result<AlmanacAd> r) throws Exception {
                        return isValid(r);
                    }
                })
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Result<AlmanacAd>>() {
                            private void handleResult(Result<AlmanacAd> r) throws Exception {
                                AlmanacAd data = r.getData();
                                getView().updateFirstBanner(data);
                            }

                            @Override
                            public void accept(Result<AlmanacAd> r) throws Exception {
                                handleResult(r);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The cast gives the null the AlmanacAd type that the call is
                                // resolved against.
                                getView().updateFirstBanner((AlmanacAd) null);
                            }
                        }));
    }

    /**
     * One request fills two sections. The recommend part feeds the ad section and the first icon
     * grid, and the daily part feeds the second banner and the second grid.
     */
    public void loadBanners() {
        addDisposable(ApiFactory.createAlmanacApi()
                .getAlmanacBanner(AppUtils.getVersionCode(App.instance))
                .filter(new Predicate<Result<AlmanacBanner>>() {
                    private boolean isValid(Result<AlmanacBanner> result) throws Exception {
                        return result.isOk() && result.getData() != null;
                    }

                    @Override
                    public boolean test(Result<AlmanacBanner> r) throws Exception {
                        return isValid(r);
                    }
                })
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Result<AlmanacBanner>>() {
                            // r.getData() cannot be null here because the filter rejected replies
                            // without data.
                            private void handleResult(Result<AlmanacBanner> r) throws Exception {
                                AlmanacBanner.SubAdList subAdList;
                                // A missing recommend or daily part sends null to its two setters.
                                subAdList = r.getData().getRecommend();
                                getView().updateAdSection(subAdList != null ? subAdList.data : null);
                                getView().updateFirstGridIcons(subAdList != null ? subAdList.list : null);
                                subAdList = r.getData().getDaily();
                                getView().updateSecondBanner(subAdList != null ? subAdList.data : null);
                                getView().updateSecondGridIcons(subAdList != null ? subAdList.list : null);
                            }

                            @Override
                            public void accept(Result<AlmanacBanner> r) throws Exception {
                                handleResult(r);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any failure clears all four slots, which is the same as a reply
                                // that has neither part.
                                getView().updateAdSection(null);
                                getView().updateFirstGridIcons(null);
                                getView().updateSecondBanner((AlmanacAd) null);
                                getView().updateSecondGridIcons(null);
                            }
                        }));
    }

    /**
     * Emits at most one stored day for date and then completes. Completing empty is what lets
     * concat in loadAlmanacDay move on to the network.
     */
    public Observable<AlmanacDay> queryLocalDay(final String date) {
        return Observable.create(new ObservableOnSubscribe<AlmanacDay>() {
            @Override
            public void subscribe(ObservableEmitter<AlmanacDay> e) throws Exception {
                AlmanacDay local = null;
                // The selection matches the date column with LIKE against the given date, and only
                // the first matching row is read.
                Cursor cursor = App.instance.getContentResolver().query(AlmanacProvider.CONTENT_URI_ALMANACDAY,
                        null, "date like ?", new String[]{date}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    try {
                        local = new AlmanacDay(cursor);
                    } catch (Exception exp) {
                        // A row that AlmanacDay cannot parse is logged and treated as absent, so
                        // the stream completes empty and the remote fetch runs.
                        exp.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (cursor != null) {
                    // The cursor is closed on both paths: after reading the first row, or right
                    // away when the query returned no rows.
                    cursor.close();
                }
                if (local != null) {
                    e.onNext(local);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The reply passes the same isOk-and-data check as the other loads. Each accepted day has its
     * display strings filled, and then it triggers a CalendarDataManager load for the same date.
     */
    public Observable<AlmanacDay> fetchRemoteDay(final String date) {
        return ApiFactory.createAlmanacApi()
                .getAlmanacDay(date, AccountManager2.getToken(), AppUtils.getVersionCode(App.instance))
                .filter(new Predicate<Result<AlmanacDay>>() {
                    private boolean isValid(Result<AlmanacDay> result) throws Exception {
                        return result.isOk() && result.getData() != null;
                    }

                    @Override
                    public boolean test(Result<AlmanacDay> r) throws Exception {
                        return isValid(r);
                    }
                })
                .flatMap(new Function<Result<AlmanacDay>, Observable<AlmanacDay>>() {
                    @Override
                    public Observable<AlmanacDay> apply(Result<AlmanacDay> r) throws Exception {
                        // The day from the reply is changed in place, and each list field becomes
                        // a joined string in its almanac_ field. A null list makes the join throw,
                        // and that exception reaches the subscriber as an error.
                        AlmanacDay day = r.getData();
                        day.almanac_yi = AlmanacUtil.joinWords(day.yi);
                        day.almanac_ji = AlmanacUtil.joinWords(day.ji);
                        // cs keeps at most three words, glued in pairs, so [a, b, c, d] gives "ab
                        // c". pzbj keeps at most its first two words.
                        day.almanac_cs = AlmanacUtil.joinAlternatingWords(day.cs, 3);
                        day.almanac_pzbj = AlmanacUtil.joinFirstWords(day.pzbj, 2);
                        day.almanac_bz = AlmanacUtil.joinWords(day.bz);

                        day.almanac_scjx = AlmanacUtil.joinWords(day.scjx);
                        // jsyq and xsyj keep at most four items, with a space after each even
                        // index, so [a, b, c, d, e] gives "a bc d".
                        day.almanac_jsyq = AlmanacUtil.joinPairsUpToFour(day.jsyq);
                        day.almanac_xsyj = AlmanacUtil.joinPairsUpToFour(day.xsyj);
                        return Observable.just(day);
                    }
                })
                .doOnNext(new Consumer<AlmanacDay>() {
                    private void handleDay(AlmanacDay almanacDay) throws Exception {
                        // Side effect per remote day: CalendarDataManager loads the same date. The
                        // emitted day itself is not used.
                        CalendarDataManager.getInstance().loadAlmanac(date);
                    }

                    @Override
                    public void accept(AlmanacDay day) throws Exception {
                        handleDay(day);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

}
