package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

/** Stand-in for LitePal's async update/delete handle. */
public class UpdateOrDeleteExecutor extends AsyncExecutor {
    private UpdateOrDeleteCallback listener;

    public void listen(UpdateOrDeleteCallback callback) {
        this.listener = callback;
        execute();
    }

    public UpdateOrDeleteCallback getListener() {
        return listener;
    }
}
