/*
 * Callbacks telling one page title whether its page is current.
 */
package com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.abs;

/**
 * 一页的标题控件，随当前页选中或取消
 */
public interface IPagerTitleView {

    void onSelected();

    void onDeselected();
}
