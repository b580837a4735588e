/*
 * A wallpaper cell one third of the row wide with a 9:16 image; it trims and pads the middle cell
 * differently from the base.
 */
package com.alvonix.calendar.module.wallpaper;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.alvonix.calendar.data.homepage.ResourceItem;

public class OneThirdDetailRelateEntity extends WallpaperEntity {


    public OneThirdDetailRelateEntity(DisplayStatus displayStatus, ResourceItem wallpaperItem) {
        super(displayStatus, wallpaperItem);

    }

    @Override
    protected ViewGroup.LayoutParams onImageLayoutParams(int fullWidth) {
        int width = fullWidth / 3;
        // For fullWidth 1080: width 360, height 360 × 16 / 9 = 640.
        int height = width * 16 / 9;
        // The middle cell loses 2 px after the height is set, so its height still matches its
        // neighbours.
        if (getPositionFlag() == 2) {
            width -= 2;
        }
        return new ViewGroup.LayoutParams(width, height);
    }

    @Override
    public int getSpanSize(int spanCount) {
        return spanCount / 3;
    }

    protected Rect getPadding(Rect outRect, int padding) {
        // Unlike the base, a middle cell gets half padding on both sides.
        switch (getPositionFlag()) {
            case 1: {
                outRect.set(0, 0, padding / 2, padding);
                break;
            }
            case 2: {
                outRect.set(padding / 2, 0, padding / 2, padding);
                break;
            }
            case 3: {
                outRect.set(padding / 2, 0, 0, padding);
                break;
            }
        }
        return outRect;
    }
}
