package com.android.newsflow.cloudcontrol;

import android.content.Context;

/**
 * Per-function version bookkeeping, keyed by the loader's function index.
 */
public interface CloudVersionStore {
    Context getContext();

    boolean isVersionValid(int functionIndex);

    boolean isLocalOnly();

    String getVersionName(int functionIndex);

    String getVersionPath(int functionIndex);

    boolean needsUpdate(int functionIndex);

    void saveVersionData(int functionIndex, String data);

    /**
     * The return value is passed back by the loader's completion and error handlers.
     */
    int onUpdateResult(int functionIndex);

    void markVersionUpdated(int functionIndex);

    /**
     * Whether the function's data may be taken from the network when its version is checked.
     */
    void setSyncFromNetwork(int functionIndex, boolean syncFromNetwork);
}
