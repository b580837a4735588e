package org.litepal.crud.callback;

/** Stand-in for LitePal's async update/delete callback. */
public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
