/*
 * Reuses the music picker's query, check and result logic, pointing it at the device's external
 * video collection and tagging the result differently.
 */
package com.eldeno.clock.starclock.widget.media;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picks a video on the device as the alarm's ringing media; it returns resource type 2.
 */
public class CustomVideoSelectorActivity extends CustomMusicSelectorActivity {
    @Override
    protected Uri getMediaUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected int getResourceType() {
        return 2;
    }
}
