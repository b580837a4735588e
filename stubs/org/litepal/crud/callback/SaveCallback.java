package org.litepal.crud.callback;

/** Stand-in for LitePal's async save callback. */
public interface SaveCallback {
    void onFinish(boolean success);
}
