/*
 * Pairs a wallpaper ResourceItem with its DisplayStatus, with the status stored as the Pair's
 * first value and the item as its second.
 */
package com.alvonix.calendar.module.wallpaper;

import android.util.Pair;

import com.alvonix.calendar.data.homepage.ResourceItem;

/**
 * A wallpaper with its grid display status.
 */
public class WallpaperPair extends Pair<DisplayStatus, ResourceItem> {

    public WallpaperPair(DisplayStatus status, ResourceItem item) {
        super(status, item);
    }
}
