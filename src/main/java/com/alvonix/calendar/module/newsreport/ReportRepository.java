/*
 * Uploads locally stored news reports in throttled batches. report saves the record with LitePal.
 * Only if the SharedPrefs expiry time has passed does it post every stored row as JSON with the
 * account token. An ok Result moves the expiry one minute ahead and empties the table. The
 * pipeline runs on the io scheduler and delivers on the main thread, and the requesting flag
 * allows only one run at a time.
 */
package com.alvonix.calendar.module.newsreport;

import android.util.Log;

import com.alvonix.calendar.bean.NewsReportData;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.JsonUtils;
import com.alvonix.calendar.util.SharedPrefs;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class ReportRepository {
    /**
     * SharedPrefs key holding the epoch-millis time after which the next upload may run; when
     * absent it reads as 0, so the first report always passes.
     */
    public static final String CACHE_KEY = "report_cache_key";
    private static final long ONE_MINUTE = 60 * 1000L;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * True from the start of report until doFinally; calls made in the meantime return at once
     * without saving their data.
     */
    boolean requesting = false;

    /**
     * Id of the latest record that passed the expiry check; report only writes it.
     */
    private Long pendingId;

    public static ReportRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final ReportRepository INSTANCE = new ReportRepository();
    }


    public void report(NewsReportData data) {
        if (!requesting) {
            requesting = true;
            // firstOrError turns the chain into a single result, so a run held back by the expiry
            // check, or one with no ok Result, ends in the error consumer instead of success.
            Disposable disposable = saveReport(data).filter(new Predicate<Long>() {
                @Override
                public boolean test(Long id) throws Exception {
                    return isExpired(id);
                }

                public boolean isExpired(Long id) throws Exception {
                    long cacheTime = SharedPrefs.getLong(CACHE_KEY, 0L);
                    // Example: a success at time T stores T+60000. A report at T+30000 is held
                    // back, and its row stays in the table to go up with the next batch after
                    // T+60000.
                    boolean isExpire = System.currentTimeMillis() > cacheTime;
                    Log.d("ReportApiRepository",
                            "BannerApiRepository : id= " + id + ", cacheTime : " + cacheTime + ", currentTime : " + System.currentTimeMillis() + ", isExpire :" + isExpire);
                    return isExpire;
                }
            }).doOnNext(new Consumer<Long>() {
                @Override
                public void accept(Long id) throws Exception {
                    storePendingId(id);
                }

                public void storePendingId(Long id) throws Exception {
                    pendingId = id;
                }
            }).flatMap(new Function<Long, Flowable<? extends Result>>() {
                @Override
                public Flowable<? extends Result> apply(Long id) throws Exception {
                    return requestForId(id);
                }

                public Flowable<? extends Result> requestForId(Long id) throws Exception {
                    return requestReport(id);
                }
            }).filter(new Predicate<Result>() {
                @Override
                public boolean test(Result result) throws Exception {
                    return isOk(result);
                }

                public boolean isOk(Result result) throws Exception {
                    return result.isOk();
                }
            }).doOnNext(new Consumer<Result>() {
                @Override
                public void accept(Result result) throws Exception {
                    refreshCache(result);
                }

                public void refreshCache(Result result) throws Exception {
                    // Sent rows are deleted only after an ok Result, so a failed request keeps
                    // them for the next batch.
                    SharedPrefs.put(CACHE_KEY, System.currentTimeMillis() + ONE_MINUTE);
                    NewsReportStore.deleteAll();
                }
            }).firstOrError()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Placed after observeOn, so it runs on the main thread. It also runs
                            // when the subscription is disposed, so destroy resets the flag too.
                            requesting = false;
                        }
                    })
                    .subscribe(new Consumer<Result>() {
                        @Override
                        public void accept(Result result) throws Exception {
                            onReportSuccess(result);
                        }

                        public void onReportSuccess(Result result) throws Exception {
                            Log.d("ReportApiRepository", "report success");

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Reached when the request errors, when the expiry check holds the run
                            // back, or when the Result is not ok; the stored rows stay for a later
                            // batch.
                            Log.d("ReportApiRepository", "report failed");

                        }
                    });
            disposables.add(disposable);
        }
    }

    private Flowable<Long> saveReport(final NewsReportData data) {
        return Flowable.create(new FlowableOnSubscribe<Long>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<Long> e) throws Exception {
                if (data != null) {
                    boolean result = NewsReportStore.save(data);
                    // Emits the saved id, or 0 if the save failed or data was null. The flow
                    // continues either way, since later steps do not use the id to choose rows.
                    e.onNext(result ? (long)data.id : 0L);
                } else {
                    e.onNext(0L);
                }
                e.onComplete();
            }
        }, BackpressureStrategy.MISSING);
    }

    private Flowable<Result> requestReport(Long id) {

        // Reads every stored row, not just the given id, so the upload covers the whole backlog.
        String json = JsonUtils.toString(NewsReportStore.findAll());

        return ApiClient.createShareApi().pushNews(AccountManager2.getToken(), json);
    }

    public void destroy() {
        // clear disposes pending runs but keeps the container usable, so report still works
        // afterwards.
        disposables.clear();
    }
}
