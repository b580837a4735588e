/*
 * Unwraps a typed Result for subscribe(Consumer) callers. The default onFailure returns false, so
 * every failed result reaches ErrorHandler unless a subclass overrides it. A Consumer receives no
 * stream errors, so those go to whatever error consumer the subscriber passes.
 */
package com.alvonix.calendar.network;

import io.reactivex.functions.Consumer;

/**
 * Consumer of an API result: the payload of a successful result goes to onSuccess, a failed one
 * to ErrorHandler.
 */
public abstract class ErrorHandledConsumer<T> implements Consumer<Result<T>> {

    @Override
    public void accept(Result<T> result) throws Exception {
        if (result.isOk()) {
            onSuccess(result.getData());
        } else {
            ApiException e = new ApiException(result.getErrno(), result.getErrmsg());
            if (!onFailure(e)) {
                ErrorHandler.handleNetworkError(e);
            }
        }
    }

    public abstract void onSuccess(T data);

    public boolean onFailure(Throwable e) {
        return false;
    }
}
