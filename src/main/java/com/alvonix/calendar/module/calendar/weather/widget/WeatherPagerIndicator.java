/*
 * Shows which weather page is current as a row of dot images. setTotalPageSize adds or removes
 * dots until the child count matches the page count. setCurrentPage marks one dot selected and the
 * rest unselected, so the drawable's selected state decides how the current dot looks. Every dot
 * is added with the one wrap-content params object built in initParams.
 */
package com.alvonix.calendar.module.calendar.weather.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;

/**
 * 自定义指示器
 */

public class WeatherPagerIndicator extends LinearLayout {

    private LayoutParams dotParams;

    public WeatherPagerIndicator(Context context) {
        super(context);
        initParams();
    }

    public WeatherPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initParams();
    }

    public WeatherPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
    }

    private void initParams() {
        dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 3.75dp on each side puts 7.5dp between neighbouring dots.
        dotParams.setMargins((int) dpToPx(3.75f), 0, (int) dpToPx(3.75f), 0);
    }

    public void setTotalPageSize(int pageSize) {
        //pagesize = 1 不绘制page
        if (pageSize == 1) {
            removeAllViews();
        } else if (pageSize != getChildCount()) {
            // New dots are appended and surplus ones removed from the end, so existing dots keep
            // their indices; a size of 0 removes them all.
            if (pageSize > getChildCount()) {
                while (getChildCount() < pageSize) {
                    ImageView dot = new ImageView(getContext());
                    dot.setImageResource(R.drawable.weather_pager_indicator);
                    addView(dot, dotParams);
                }
            } else {
                while (getChildCount() > pageSize) {
                    removeViewAt(getChildCount() - 1);
                }
            }
        }
    }

    public int getPageCount() {
        return getChildCount();
    }

    public void setCurrentPage(int page) {
        if (getChildCount() > 0) {
            // Wraps out-of-range pages: with 5 dots, page 7 selects dot 2. A negative page gives a
            // negative remainder, so no dot is selected.
            page = page % getChildCount();
            for (int i = 0; i < getChildCount(); i++) {
                View dot = getChildAt(i);
                if (i == page) {
                    dot.setSelected(true);
                } else {
                    dot.setSelected(false);
                }
            }
        }
    }


    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.instance.getResources().getDisplayMetrics());
    }
}
