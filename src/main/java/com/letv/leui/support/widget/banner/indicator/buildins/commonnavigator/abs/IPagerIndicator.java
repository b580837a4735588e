package com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * 画在标题控件下面、随翻页移动的指示器
 */
public interface IPagerIndicator {

    /**
     * The bounds of each title view, in the indicator's own coordinates, after each layout.
     */
    void onPositionDataProvide(List<Rect> positions);

    /**
     * @param position       the data index of the page on the left while scrolling
     * @param positionOffset 0 to 1, how far the next page has come in
     */
    void onPageScrolled(int position, float positionOffset);
}
