/*
 * Unwraps a raw Result envelope for RxJava subscribers that take its payload as an untyped Object.
 * Stream errors from onError follow the same failure route as a non-zero errno. onSubscribe drops
 * the Disposable, so this observer cannot cancel its own subscription.
 */
package com.alvonix.calendar.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of an API result whose payload the caller reads as a plain object: a result with
 * errno 0 goes to onSuccess, anything else to onFailure and, unless that returns true, to
 * ErrorHandler.
 */
public abstract class ApiObserver implements Observer<Result> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Result result) {
        if (result.isOk()) {
            onSuccess(result.getData());
        } else {
            // errno and errmsg travel inside the exception, so onFailure overrides can read
            // getErrorCode.
            ApiException e = new ApiException(result.getErrno(), result.getErrmsg());
            if (!onFailure(e)) {
                ErrorHandler.handleNetworkError(e);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!onFailure(e)) {
            ErrorHandler.handleNetworkError(e);
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(Object data);

    /**
     * Returns true when the subclass has handled the error itself. The observers of the app name
     * this hook onFailure, shouldSuppressError or handleError; each hands on to the next.
     */
    public boolean onFailure(Throwable e) {
        return shouldSuppressError(e);
    }

    public boolean shouldSuppressError(Throwable e) {
        return handleError(e);
    }

    /**
     * End of the hook chain: it returns false, so ErrorHandler receives the error. Overriding one
     * hook skips the hooks after it, for example overriding onFailure means shouldSuppressError
     * and handleError never run.
     */
    public boolean handleError(Throwable e) {
        return false;
    }
}
