package com.vallavan.lib.leto.api.adpush;

/**
 * Hears how a push-app ad ended (the install status of the app).
 */
public interface PushAppListener {
    void onResult(int status);
}
