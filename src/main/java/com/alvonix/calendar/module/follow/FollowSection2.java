/*
 * Base for follow list sections that have no header or footer. It holds the list of followable
 * items and finds an item's position while copying in its latest status. It also derives a
 * three-column item width and a matching height from the screen width, which subclasses read
 * through mViewWidth and itemHeight once measureItemSize has run.
 */
package com.alvonix.calendar.module.follow;

import android.content.Context;
import android.util.DisplayMetrics;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.Section;

import java.util.List;

public abstract class FollowSection2<T extends Followable> extends Section {

    protected List<T> items;

    protected int mViewWidth;

    protected int itemHeight;

    public FollowSection2(SectionConfig sectionConfig) {
        this(sectionConfig, 0);
    }

    public FollowSection2(SectionConfig sectionConfig, int gapHeight) {
        super(sectionConfig, gapHeight);
        setHasHeader(false);
        setHasFooter(false);
    }

    public void setData(List<T> items) {
        this.items = items;
    }

    /**
     * Returns the index of the first stored item equal to the argument, or -1 when nothing matches
     * or no data has been set. On a match it also copies the argument's status onto the stored
     * item, so the list holds the new follow state. The argument must not be null, since equals is
     * called on it.
     */
    public int indexOfFollowable(Followable followable) {
        if (items != null) {
            for (int i = 0; i < items.size(); ++i) {
                Followable followableInItem = items.get(i);
                if (followable.equals(followableInItem)) {
                    followableInItem.setStatus(followable.getStatus());
                    return i;
                }
            }
        }
        return -1;
    }

    public void measureItemSize(Context context) {
        int totalMargin = context.getResources().getDimensionPixelOffset(R.dimen.size_dimen_12);
        int itemMargin = context.getResources().getDimensionPixelOffset(R.dimen.size_dimen_14);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Removes both margins from each side and splits the rest into three columns; with a 1080
        // px screen and margins of 36 and 42, the width is (1080 - 156) / 3 = 308.
        mViewWidth = (dm.widthPixels - (totalMargin + itemMargin) * 2) / 3;

        int RATIO_WIDTH = 30;
        int RATIO_HEIGHT = 45;
        // Keeps a 30:45 width-to-height ratio, so a width of 308 gives 1.5 * 308 = 462 px,
        // truncated to int.
        itemHeight = (int) (RATIO_HEIGHT / (RATIO_WIDTH * 1.0f) * mViewWidth);
    }
}
