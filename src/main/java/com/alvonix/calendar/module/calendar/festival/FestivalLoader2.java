/*
 * Fetches festival data for a date and delivers it through a Flowable whose subscribe step blocks
 * an io thread until the request finishes. loadFestivals builds that Flowable. When the month is
 * January or February, the subscribe step starts requestFestivals and waits on mLock. The
 * request's success callback, its error callback, or clear() calls notifyWaiter, which wakes that
 * thread. The thread then emits the shared festivalsByMonth map if it holds anything, and
 * completes. The map is filled only by the success callback and is emitted by reference, not as a
 * copy.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.util.SparseArray;

import com.alvonix.calendar.data.Festival;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;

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

/**
 * Requests festival data when the given date is in January or February
 */

public class FestivalLoader2 {
    /**
     * Monitor that the subscribe thread waits on and that notifyWaiter signals from the request
     * callbacks or from clear().
     */
    private Object mLock = new Object();
    /**
     * Subscription of the latest request, kept so clear() can dispose it.
     */
    private Disposable mDisposable;
    /**
     * Shared between the callback thread that writes it and the subscribe thread that emits it;
     * only key 2 is ever written.
     */
    final SparseArray<List<Festival>> festivalsByMonth = new SparseArray<>();

    public Flowable<SparseArray<List<Festival>>> loadFestivals(final Calendar calendar) {
        // Cleared when the Flowable is built, not when it is subscribed; a later call also empties
        // a map that earlier subscribers already received.
        festivalsByMonth.clear();
        return Flowable.create(new FlowableOnSubscribe<SparseArray<List<Festival>>>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<SparseArray<List<Festival>>>
                                          emitter) throws Exception {
                // Calendar.MONTH is zero-based, so a February date gives 1 + 1 = 2 and passes,
                // while March gives 3 and skips the request.
                int month = calendar.get(Calendar.MONTH) + 1;
                if (month < 3) {
                    synchronized (mLock) {
                        try {
                            // The request starts while this thread holds mLock. notifyWaiter must
                            // take the same lock, which it gets only once wait() releases it, so a
                            // fast response cannot signal before this thread waits.
                            requestFestivals(calendar);
                            mLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            emitter.onComplete();
                        }
                    }

                }
                // With no request, an empty result or an error, the map is empty and the stream
                // completes with no item.
                if (festivalsByMonth.size() > 0) {
                    emitter.onNext(festivalsByMonth);
                }
                emitter.onComplete();
            }
        }, BackpressureStrategy.MISSING).subscribeOn(Schedulers.io());
    }

    private void requestFestivals(Calendar calendar) {
        // The filter keeps only ok results with non-null data. firstOrError takes the first such
        // result, or signals an error if none arrives, which sends control to the error consumer.
        mDisposable = ApiClient.createControlApi().getFestivalCards(calendar.getTimeInMillis(), 1)
                .filter(new Predicate<Result<List<Festival>>>() {
                    @Override
                    public boolean test(Result<List<Festival>> listResult)
                            throws Exception {
                        return listResult.isOk() && listResult.getData() != null;
                    }
                })
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Result<List<Festival>>>() {
                    @Override
                    public void accept(Result<List<Festival>> listResult) throws Exception {
                        storeResult(listResult);
                    }

                    public void storeResult(Result<List<Festival>> listResult) throws Exception {
                        // An empty list stores nothing but still wakes the waiter.
                        if (listResult.getData().size() > 0) {
                            festivalsByMonth.put(2, listResult.getData());
                        }
                        notifyWaiter();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors, including firstOrError finding no element, must still wake the
                        // waiter or the subscribe thread stays blocked; the map stays empty.
                        notifyWaiter();
                    }
                });


    }

    /**
     * notify wakes one thread waiting on mLock and has no effect if none is waiting.
     */
    private void notifyWaiter() {
        synchronized (mLock) {
            mLock.notify();
        }
    }

    public void clear() {
        // A disposed request never reaches its callbacks, so a live subscription is disposed and
        // the waiter is released directly.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            notifyWaiter();
        }
    }

}
