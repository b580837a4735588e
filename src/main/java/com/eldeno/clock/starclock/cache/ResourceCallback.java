/*
 * Receives the outcome of a download: the saved file path together with the caller's item, or a
 * failure.
 */
package com.eldeno.clock.starclock.cache;

public interface ResourceCallback<T> {

    void onSuccess(String filePath, T t);

    void onFailure();
}
