package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

/** Stand-in for LitePal's async save handle. */
public class SaveExecutor extends AsyncExecutor {
    private SaveCallback listener;

    public void listen(SaveCallback callback) {
        this.listener = callback;
        execute();
    }

    public SaveCallback getListener() {
        return listener;
    }
}
