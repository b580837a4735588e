/*
 * Gives the app's own package a signing signature whenever a test asks the package manager for
 * one, because Robolectric's package info carries none. Tests switch it on by naming it in
 * @Config(shadows = ...). Every other package manager call falls through to Robolectric's own
 * shadow.
 */
package com.alvonix.calendar;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host: an installed package always carries its signing certificate on a device, and the
 * news flow's location client (started in App.onCreate) reads it; Robolectric's package has none,
 * so this gives it one.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowSignedPackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        // The base shadow resolves the package first, so an unknown name still throws
        // NameNotFoundException.
        PackageInfo info = super.getPackageInfo(packageName, flags);
        // Fills in only when signatures were asked for and none are set, so a package a test
        // installed with its own signatures keeps them.
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
            // A one-element array, so a reader of signatures[0] finds a value.
            info.signatures = new Signature[]{new Signature("3082")};
        }
        return info;
    }
}
