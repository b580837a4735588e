/*
 * A wallpaper cell half the row wide over half the spans, with height 8/9 of its width.
 */
package com.alvonix.calendar.module.wallpaper;

import android.view.ViewGroup;

import com.alvonix.calendar.data.homepage.ResourceItem;

/**
 * 宽高比：9:8
 */

public class HalfDetailRelateEntity extends WallpaperEntity {


    public HalfDetailRelateEntity(DisplayStatus displayStatus, ResourceItem wallpaperItem) {
        super(displayStatus, wallpaperItem);

    }

    @Override
    protected ViewGroup.LayoutParams onImageLayoutParams(int fullWidth) {
        int width = fullWidth / 2;
        // For fullWidth 1080: 540 × 8 / 9 = 480; each integer division truncates.
        int height = fullWidth / 2 * 8 / 9;

        return new ViewGroup.LayoutParams(width, height);
    }

    @Override
    public int getSpanSize(int spanCount) {
        return spanCount / 2;
    }


}
