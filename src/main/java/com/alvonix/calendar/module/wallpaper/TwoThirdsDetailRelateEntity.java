/*
 * A wallpaper cell two thirds of the row wide, spanning two of three columns.
 */
package com.alvonix.calendar.module.wallpaper;

import android.view.ViewGroup;

import com.alvonix.calendar.data.homepage.ResourceItem;

public class TwoThirdsDetailRelateEntity extends WallpaperEntity {


    public TwoThirdsDetailRelateEntity(DisplayStatus displayStatus, ResourceItem wallpaperItem) {
        super(displayStatus, wallpaperItem);

    }

    @Override
    protected ViewGroup.LayoutParams onImageLayoutParams(int fullWidth) {
        int width = fullWidth / 3 * 2;
        // Height uses one third of the width, not this cell's width: for 1080 it is 720 wide and
        // 360 × 16 / 9 = 640 high, the same as a one-third cell.
        int height = fullWidth / 3 * 16 / 9;

        return new ViewGroup.LayoutParams(width, height);
    }

    @Override
    public int getSpanSize(int spanCount) {
        return spanCount / 3 * 2;
    }


}
