/*
 * Typed counterpart of ApiObserver that is also a Disposable. onSubscribe keeps the upstream
 * Disposable, and dispose and isDisposed forward to it, so a holder can cancel the request through
 * the observer itself. A result with errno 0 delivers its typed payload to onSuccess. A non-zero
 * errno and any upstream error both go through onFailure, shouldSuppressError and handleError in
 * that order.
 */
package com.alvonix.calendar.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of an API result: a result with errno 0 goes to onSuccess, anything else to onFailure
 * and, unless that returns true, to ErrorHandler.
 */
public abstract class ResultObserver<T> implements Observer<Result<T>>, Disposable {

    /**
     * Null until onSubscribe runs; before then dispose does nothing and isDisposed returns false.
     */
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(Result<T> result) {
        if (result.isOk()) {
            onSuccess(result.getData());
        } else {
            // The exception carries the server's errno, so overrides can tell server errors apart
            // through getErrorCode.
            ApiException e = new ApiException(result.getErrno(), result.getErrmsg());
            if (!onFailure(e)) {
                ErrorHandler.handleNetworkError(e);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Any Throwable from upstream takes the same hook chain as a server error, so onFailure
        // overrides must handle both ApiException and other failures.
        if (!onFailure(e)) {
            ErrorHandler.handleNetworkError(e);
        }
    }

    @Override
    public void onComplete() {
    }

    protected Disposable getDisposable() {
        return disposable;
    }

    /**
     * Cancels the subscription, so that {@code addDisposable(source.subscribeWith(observer))}
     * can hold the observer itself.
     */
    @Override
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposable != null && disposable.isDisposed();
    }

    public abstract void onSuccess(T data);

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

    public boolean handleError(Throwable e) {
        // End of the chain: it returns false, so ErrorHandler handles the error. Overriding an
        // earlier hook skips the ones after it.
        return false;
    }
}
