/*
 * A centred single-line text title for one page; onSelected and onDeselected only flip the view's
 * selected state, so selector-based text colours and backgrounds follow the current page.
 */
package com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 一页的文字标题，当前页时处于选中状态（文字颜色、背景可按选中状态变化）
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    @Override
    public void onSelected() {
        setSelected(true);
    }

    @Override
    public void onDeselected() {
        setSelected(false);
    }
}
