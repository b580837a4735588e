/*
 * Loads the server cards shared by the calendar homes and hands each result to a Callback on the
 * main thread. Most loaders build a request and pass it to load(), which runs it on the io
 * scheduler and reduces the Result to its data, or to null when the result is missing or not ok.
 * themeIcon narrows a list to its first item, shares turns the list into ShareListInfo through
 * ShareListBuilder before reaching the main thread, and steps reads StepManager synchronously.
 * Every request loader returns a Disposable that the caller keeps and disposes to stop a pending
 * callback.
 */
package com.alvonix.calendar.module.calendar;

import com.alvonix.calendar.App;
import com.alvonix.calendar.bean.AlmanacCardAd;
import com.alvonix.calendar.bean.NewShare;
import com.alvonix.calendar.bean.ShareListInfo;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.game.GameOrderInfo;
import com.alvonix.calendar.module.step.StepManager;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppUtils;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The cards the calendar homes (constellation, female) share: the ads, marquee, theme icon,
 * shares, game and steps. Each load hands its data (null when the server has none) to the
 * callback on the main thread.
 */
public final class HomeCards {

    /**
     * Called on the main thread. A failed request never calls it; an empty or not-ok response
     * calls it with null.
     */
    public interface Callback<T> {
        /** @param data null when there is none */
        void onData(T data);
    }

    private HomeCards() {
    }

    /**
     * The analytics channel of the app, sent with every card request alongside the version code.
     */
    private static String channel() {
        return AnalyticsConfig.getChannel(App.context);
    }

    private static int version() {
        return AppUtils.getVersionCode(App.context);
    }

    /**
     * Subscribes at once. A network error is only printed and the callback is skipped, so the
     * caller hears nothing for that card.
     */
    static <T> Disposable load(Observable<Result<T>> source, final Callback<T> callback) {
        return source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<T>>() {
                    @Override
                    public void accept(Result<T> result) throws Exception {
                        // A null Result and a not-ok one both map to null, so callers handle a
                        // single empty case.
                        callback.onData(result != null && result.isOk() ? result.getData() : null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /** type "float" is the floating ad, "almanac" the ad under the almanac card. */
    public static Disposable homeAd(String type, Callback<JumpInfo> callback) {
        return load(ApiClient.createSyncApi().getHomeAd(channel(), "calendar", version(), type), callback);
    }

    public static Disposable marquee(Callback<ArrayList<JumpInfo>> callback) {
        return load(ApiClient.createSyncApi().getRotateCards(channel(), "calendar", version(), "marquee"), callback);
    }

    public static Disposable almanacAd(Callback<AlmanacCardAd> callback) {
        return load(ApiClient.createSyncApi().getAlmanacCard(AccountManager2.getToken(), version(), channel(), "calendar"), callback);
    }

    /** The first theme icon of today. */
    public static Disposable themeIcon(final Callback<JumpInfo> callback) {
        // The request takes today's midnight in seconds, e.g. a day start of 1700000000000 ms is
        // sent as 1700000000.
        return load(ApiClient.createControlApi().getThemeInfos(CalendarUtil.toDayStart(Calendar.getInstance()).getTimeInMillis() / 1000,
                channel(), "calendar", version(), "icon"), new Callback<List<JumpInfo>>() {
            @Override
            public void onData(List<JumpInfo> data) {
                // A missing or empty list becomes null; otherwise only the first icon is passed
                // on.
                callback.onData(data == null || data.isEmpty() ? null : data.get(0));
            }
        });
    }

    /** The new shares grouped for the card; other days than today get null. */
    public static Disposable shares(boolean isToday, final Callback<ShareListInfo> callback) {
        // Other days need no request: the callback runs synchronously before this returns, and the
        // already disposed handle can be added to a CompositeDisposable like any other.
        if (!isToday) {
            callback.onData(null);
            return io.reactivex.disposables.Disposables.disposed();
        }
        // Grouping runs in map on the io thread because ShareListBuilder reads stored events. A
        // not-ok result or null data still yields a ShareListInfo, built from an empty list.
        return ApiClient.createProductApi().getNewShares()
                .subscribeOn(Schedulers.io())
                .map(new Function<Result<ArrayList<NewShare>>, ShareListInfo>() {
                    @Override
                    public ShareListInfo apply(Result<ArrayList<NewShare>> result) throws Exception {
                        return ShareListBuilder.build(App.context, result.isOk() && result.getData() != null
                                ? result.getData() : new ArrayList<NewShare>());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShareListInfo>() {
                    @Override
                    public void accept(ShareListInfo info) throws Exception {
                        callback.onData(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /** The punch game subscribed; other days or no login get null. */
    public static Disposable game(boolean isToday, Callback<GameOrderInfo> callback) {
        // Without a login there is no token to ask with, so it is treated like another day.
        if (!isToday || !AccountManager2.isLogin()) {
            callback.onData(null);
            return io.reactivex.disposables.Disposables.disposed();
        }
        return load(ApiClient.createChannelApi().getSubscriptionInfo(AccountManager2.getToken()), callback);
    }

    /**
     * Today's steps and the goal, or {-1, -1} (hidden card) for other days or without a step
     * sensor.
     */
    public static long[] steps(boolean isToday) {
        StepManager steps = StepManager.getInstance();
        // {-1, -1} also covers a device that supports steps but has the card turned off
        // (isStepShown false).
        if (!isToday || !steps.supportStepFunction() || !steps.isStepShown()) {
            return new long[]{-1, -1};
        }
        // refresh() runs before the counts are read, all on the caller's thread.
        steps.refresh();
        return new long[]{steps.getTodayStep(), steps.getStepTarget()};
    }
}
