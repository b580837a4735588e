/*
 * Fetches festival cards for the given date on an IO thread, for every date, and emits them as a
 * one-item Flowable. The subscribe body starts the request, then blocks on mLock until a success
 * callback, error callback or clear() calls notifyFinished. A successful non-empty result is
 * stored in sparseArray under key 1. The array is emitted only when it holds that entry.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.util.SparseArray;

import com.alvonix.calendar.data.Festival;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.RetrofitHelper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

/**
 * IO 线程中加载数据
 */

public class SolarFestivalModel {

    private Disposable mDisposable;
    /**
     * Cleared on every load call and emitted as the same shared instance.
     */
    final SparseArray<List<Festival>> sparseArray = new SparseArray<>();
    private Object mLock = new Object();

    public Flowable<SparseArray<List<Festival>>> load(final Calendar calendar) {
        sparseArray.clear();
        return Flowable.create(new FlowableOnSubscribe<SparseArray<List<Festival>>>() {
            @Override
            public void subscribe(final FlowableEmitter<SparseArray<List<Festival>>> e) throws Exception {
                // The request starts under mLock, and notifyFinished must take the same lock, so
                // it can only notify once wait has released it.
                synchronized (mLock) {
                    try {
                        getFestival(calendar);
                        mLock.wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        e.onComplete();
                    }
                }
                // No entry means the subscriber sees completion only.
                if (sparseArray.size() > 0) {
                    e.onNext(sparseArray);
                }
                e.onComplete();
            }
        }, BackpressureStrategy.MISSING)
                .subscribeOn(Schedulers.io());
    }

    private void getFestival(Calendar calendar) {
        mDisposable = RetrofitHelper.homePageApi()
                .getFestivalCards(calendar.getTimeInMillis(), 1)
                .filter(new Predicate<Result<List<Festival>>>() {
                    @Override
                    public boolean test(Result<List<Festival>> result) throws Exception {
                        // When no result passes this check, firstOrError errors and the error
                        // consumer below runs.
                        return result.isOk() && result.getData() != null;
                    }
                })
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Result<List<Festival>>>() {
                    @Override
                    public void accept(Result<List<Festival>> result) throws Exception {
                        if (result.getData().size() > 0) {
                            sparseArray.put(1, result.getData());
                        }
                        notifyFinished();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors still wake the waiting thread so the Flowable completes.
                        notifyFinished();
                    }
                });
    }

    private void notifyFinished() {
        synchronized (mLock) {
            mLock.notify();
        }
    }

    /**
     * 清理掉网络请求
     */
    public void clear() {
        // The notify releases the blocked subscribe thread, because a disposed request never calls
        // back.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            notifyFinished();
        }
    }
}
