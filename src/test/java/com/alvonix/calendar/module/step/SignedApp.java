package com.alvonix.calendar.module.step;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.alvonix.calendar.App;

/**
 * The app with a signing certificate on its package, as an installed app has (the test host gives
 * none), so that App's own set-up runs whole.
 */
public class SignedApp extends App {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{0x30, 0x01})};
        super.onCreate();
    }
}
