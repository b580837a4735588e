/*
 * Decides for retryWhen whether a failed stream is subscribed again. Each error is mapped either
 * to a timer, whose single item makes retryWhen resubscribe after the delay, or to the error
 * itself, which ends the stream with it.
 */
package com.alvonix.topicpk.network;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * For retryWhen: resubscribes after delayMillis, at most maxRetries times; then the last error
 * goes through.
 */
public class RetryWithTime implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int delayMillis;
    private int retries;

    public RetryWithTime(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                // The pre-increment counts this error first: with maxRetries 2, the first and
                // second errors wait and retry and the third is passed on. The counter lives on
                // the instance and is never reset, so every stream sharing one object draws on the
                // same budget.
                if (++retries <= maxRetries) {
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
