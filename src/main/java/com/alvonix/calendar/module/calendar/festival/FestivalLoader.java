/*
 * Wraps a callback-based holiday-card request in a Flowable that emits at most one festival map
 * and then completes. On subscription, an IO thread starts the request while holding mLock and
 * then waits on that lock. The request's success and error callbacks, and clear(), wake it through
 * releaseWaiter. observeFestivals empties the shared festivals map, the success callback fills it,
 * and it is emitted only if non-empty.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.util.SparseArray;

import com.alvonix.calendar.App;
import com.alvonix.calendar.data.Festival;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppUtils;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

public class FestivalLoader {

    /**
     * Shared between the request callback and the emitting thread. The same instance is emitted on
     * every call, and the list is stored under key 1.
     */
    final SparseArray<List<Festival>> festivals = new SparseArray<>();
    /**
     * Latest request subscription, kept so clear() can cancel it.
     */
    private Disposable mDisposable;
    /**
     * Monitor for the wait/notify handshake between the subscribing thread and the request
     * callbacks.
     */
    private Object mLock = new Object();

    public Flowable<SparseArray<List<Festival>>> observeFestivals(final Calendar day) {

        // The map is emptied when this method is called, not when the stream is subscribed. A
        // second call therefore also empties the map an earlier subscriber received.
        festivals.clear();

        return Flowable.create(new FlowableOnSubscribe<SparseArray<List<Festival>>>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<SparseArray<List<Festival>>> emitter) throws Exception {
                synchronized (mLock) {
                    try {
                        // The request starts while mLock is held. wait() then releases the monitor
                        // so a callback can take it and notify.
                        requestFestivals(day);
                        // blocks until the request finishes or is cleared
                        mLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        emitter.onComplete();
                    }
                }

                // If the response list was empty or the request failed, the stream completes
                // without emitting.
                if (festivals.size() > 0) {
                    emitter.onNext(festivals);
                }
                emitter.onComplete();

            }
        }, BackpressureStrategy.MISSING)
                .subscribeOn(Schedulers.io());
    }

    private void requestFestivals(Calendar day) {

        // Sends the day's millis, the analytics channel, the platform string "android", the app
        // version code and the ads id as a string.
        mDisposable = ApiClient.createControlApi().getHolidayCards(day.getTimeInMillis(), AnalyticsConfig.getChannel(App.appContext), "android", AppUtils.getVersionCode(App.appContext),
                "" + AccountSettings.getAdsId())
                .filter(new Predicate<Result<List<Festival>>>() {
                    @Override
                    public boolean test(Result<List<Festival>> listResult) throws Exception {
                        return listResult.isOk() && listResult.getData() != null;
                    }
                })
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Result<List<Festival>>>() {
            @Override
            public void accept(Result<List<Festival>> listResult) throws Exception {
                // An empty list is not stored, so the subscriber sees no item.
                if (listResult.getData().size() > 0) {
                    festivals.put(1, listResult.getData());
                }
                releaseWaiter();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Every error, including no accepted response, only wakes the waiter, and the map
                // stays empty.
                releaseWaiter();
            }
        });

    }

    private void releaseWaiter() {
        synchronized (mLock) {
            // notify wakes one thread waiting on mLock, which matches one waiting subscriber per
            // request.
            mLock.notify();
        }
    }

    /**
     * Acts only on a live request. Once disposed, the callbacks will not run, so this method wakes
     * the blocked subscriber itself.
     */
    public void clear() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            releaseWaiter();
        }

    }
}
