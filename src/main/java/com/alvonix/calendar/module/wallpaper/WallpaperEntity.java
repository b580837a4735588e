/*
 * Base for wallpaper grid cells, pairing a ResourceItem with a DisplayStatus whose position flag
 * drives layout. Subclasses supply the span count and, optionally, the image size, and getPadding
 * sets item spacing from the same flag.
 */
package com.alvonix.calendar.module.wallpaper;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.alvonix.calendar.data.homepage.ResourceItem;

public abstract class WallpaperEntity {

    private final DisplayStatus mDisplayStatus;
    private final ResourceItem mWallpaperItem;

    public WallpaperEntity(DisplayStatus displayStatus, ResourceItem wallpaperItem) {
        mDisplayStatus = displayStatus;
        mWallpaperItem = wallpaperItem;

    }

    public ResourceItem getWallpaperItem() {
        return mWallpaperItem;
    }


    int getPositionFlag() {
        return mDisplayStatus.getPositionFlag();
    }


    /**
     * Default for subclasses that do not set a size: the image fills its parent.
     */
    protected ViewGroup.LayoutParams onImageLayoutParams(int fullWidth) {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }


    public abstract int getSpanSize(int spanCount);

    /**
     * 根据 positionFlag 决定间距
     */
    protected Rect getPadding(Rect outRect, int padding) {
        // Left (1) gets half padding on its right and right (3) half on its left, both with a full
        // bottom gap; flag 2 or any other value leaves outRect as passed in.
        switch (getPositionFlag()) {
            case 1: {
                outRect.set(0, 0, padding / 2, padding);
                break;
            }

            case 2:
                break;
            case 3: {
                outRect.set(padding / 2, 0, 0, padding);
                break;
            }
        }
        return outRect;
    }

}
