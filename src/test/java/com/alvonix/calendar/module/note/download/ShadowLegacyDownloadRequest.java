/*
 * Robolectric shadow for DownloadManager.Request that sets a public-directory destination without
 * the runtime's standard-folder check. It resolves the directory itself and hands it to the base
 * shadow's setDestinationFromBase.
 */
package com.alvonix.calendar.module.note.download;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The app targets API 28, where a download may go to any folder of the public external storage
 * (the notes keep theirs under StarNote/); the test runtime (API 35) allows only the standard
 * folders, so this request takes the API 28 rule.
 */
@Implements(DownloadManager.Request.class)
public class ShadowLegacyDownloadRequest extends ShadowDownloadManager.ShadowRequest {

    /**
     * The real Request behind this shadow, returned so callers can keep chaining builder calls.
     */
    @RealObject
    private DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        // Joins subPath under the public directory for dirType, so any subfolder is accepted.
        setDestinationFromBase(Environment.getExternalStoragePublicDirectory(dirType), subPath);
        return request;
    }
}
