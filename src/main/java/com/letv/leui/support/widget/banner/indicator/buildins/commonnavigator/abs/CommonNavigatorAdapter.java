/*
 * Abstract content source for a page navigator: getCount gives the page count, getTitleView builds
 * one title per index, and getIndicator builds a single indicator shared by all pages.
 */
package com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * 为CommonNavigator提供每页的标题控件和指示器
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /**
     * The view returned must be an android.view.View.
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * The view returned must be an android.view.View, or null for no indicator.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
