/*
 * Observer base for Result responses: OK results go to onSuccess, and non-OK ones become an
 * ApiException that onFailure may claim by returning true. Anything unclaimed goes to ErrorHandler
 * for a toast.
 */
package com.alvonix.calendar.network;

import com.alvonix.calendar.util.NetworkUtil2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求错误时统一提醒用户
 */
@Deprecated
public abstract class ErrorHandledSubscribe<T> implements Observer<Result<T>> {
    private Disposable mDisposable;

    @Override
    public void onSubscribe(Disposable d) {
        // Stored before the network check so that onError, called from here when offline, can
        // dispose the request at once.
        mDisposable = d;

        if (!NetworkUtil2.isNetworkAvailable()) {
            onError(new ApiException(1, "network interrupt"));
        }
    }

    @Override
    public void onNext(Result<T> result) {
        // The first result disposes the subscription, so at most one result is handled.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (result.isOk()) {
            onSuccess(result.getData());
        } else {
            Throwable throwable = new ApiException(result.getErrno(), result.getErrmsg());
            if (!onFailure(throwable)) {
                ErrorHandler.handleNetworkError(throwable);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        ErrorHandler.handleNetworkError(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T result);

    public boolean onFailure(Throwable throwable) {
        return false;
    }
}
