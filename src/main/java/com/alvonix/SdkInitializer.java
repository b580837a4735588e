/*
 * Picks one of two Leto.init forms, depending on whether the account string is empty.
 */
package com.alvonix;

import android.app.Application;
import android.text.TextUtils;

import com.vallavan.lib.leto.Leto;

/**
 * Starts the game SDK for a screen that comes up outside the main start-up: with the signed-in
 * account's uid when there is one, as App does, otherwise without.
 */
public class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Application application, String account) {
        if (TextUtils.isEmpty(account)) {
            // A null or empty account uses the plain form.
            Leto.init(application);
        } else {
            // The account goes in with the other three arguments left null.
            Leto.init(application, account, null, null, null);
        }
    }
}
