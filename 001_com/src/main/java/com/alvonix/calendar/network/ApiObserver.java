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

    /** Returns true when the subclass has handled the error itself. */
    public boolean onFailure(Throwable e) {
        return false;
    }
}
