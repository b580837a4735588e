/*
 * Fetches festival cards for the given date on an IO thread, but only when the date falls in
 * January or February, and emits them as a one-item Flowable. The subscribe body starts the
 * request, then blocks on mLock until a success callback, error callback or clear() calls
 * notifyFinished. A successful non-empty result is stored in sparseArray under key 2. The array is
 * emitted only if it holds an entry, and the Flowable then completes.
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

public class ConventionModel {

    private Disposable mDisposable;
    /**
     * One shared instance that every load clears and refills; subscribers receive this same
     * object, not a copy.
     */
    final SparseArray<List<Festival>> sparseArray = new SparseArray<>();
    private Object mLock = new Object();

    public Flowable<SparseArray<List<Festival>>> load(final Calendar calendar) {
        // Runs when load is called, not when the Flowable is subscribed.
        sparseArray.clear();
        return Flowable.create(new FlowableOnSubscribe<SparseArray<List<Festival>>>() {
            @Override
            public void subscribe(final FlowableEmitter<SparseArray<List<Festival>>> e) throws Exception {
                // MONTH is zero-based, so January gives 0 + 1 = 1 and February gives 2, and both
                // fetch; March gives 3, so nothing is fetched and only completion is sent.
                if (calendar.get(Calendar.MONTH) + 1 < 3) {
                    synchronized (mLock) {
                        try {
                            // The request starts while mLock is held, and notifyFinished needs
                            // mLock, which wait releases, so the wake-up cannot be lost before
                            // wait starts.
                            getTraditionalFestival(calendar);
                            mLock.wait();
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                            e.onComplete();
                        }
                    }
                }
                // When nothing was stored, the subscriber gets completion with no item.
                if (sparseArray.size() > 0) {
                    e.onNext(sparseArray);
                }
                e.onComplete();
            }
        }, BackpressureStrategy.MISSING)
                .subscribeOn(Schedulers.io());
    }

    private void getTraditionalFestival(Calendar calendar) {
        mDisposable = RetrofitHelper.homePageApi()
                .getFestivalCards(calendar.getTimeInMillis(), 1)
                .filter(new Predicate<Result<List<Festival>>>() {
                    @Override
                    public boolean test(Result<List<Festival>> result) throws Exception {
                        // Results failing this check are dropped, and if none pass, firstOrError
                        // signals an error that reaches the error consumer below.
                        return result.isOk() && result.getData() != null;
                    }
                })
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Result<List<Festival>>>() {
                    @Override
                    public void accept(Result<List<Festival>> result) throws Exception {
                        // An empty list stores nothing, so load emits no item.
                        if (result.getData().size() > 0) {
                            sparseArray.put(2, result.getData());
                        }
                        notifyFinished();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request still wakes the waiting thread so that load can
                        // complete.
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
        // Disposing stops the callbacks, so without this notify the subscribe thread would stay
        // blocked in wait.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            notifyFinished();
        }
    }
}
