/*
 * Adapts a list to the banner pager by creating each page with a viewManager and filling it with
 * that page's list item. In loop mode getCount is Integer.MAX_VALUE, and toRealPositoin folds any
 * pager position back into the list by modulo, giving an endless sequence. Otherwise pager
 * positions are list indexes.
 */
package com.letv.leui.support.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播图适配器
 * 用于展示图片或其他
 */
public class LeBannerPagerAdapter<T> extends PagerAdapter {

    @SuppressWarnings("rawtypes")
    protected viewManager viewManager;
    protected List<T> mDatas;

    private boolean canLoop = true;

    @SuppressWarnings("rawtypes")
    public LeBannerPagerAdapter(viewManager viewManager, List<T> mDatas, boolean canLoop) {
        this.viewManager = viewManager;
        this.mDatas = mDatas;
        this.canLoop = canLoop;
    }

    public void setmDatas(List<T> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    @Override
    public int getCount() {
        return canLoop ? Integer.MAX_VALUE : getDataCount();
    }

    private int getDataCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The returned view is the page key, which is why isViewFromObject compares by identity.
        View v = getView(canLoop ? toRealPositoin(position) : position, container);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int toRealPositoin(int position) {
        final int count = getDataCount();
        // Returns 0 for an empty or null list instead of dividing by zero; e.g. 1203 with 4 items
        // gives 3.
        return count == 0 ? 0 : position % count;
    }

    @SuppressWarnings("unchecked")
    public View getView(int position, ViewGroup container) {
        // A new view is built for every page; UpdateUI is skipped when there is no data.
        View cv = viewManager.createView(container.getContext());
        if (mDatas != null && !mDatas.isEmpty()) viewManager.UpdateUI(container.getContext(), position, mDatas.get(position));
        return cv;
    }

    public static interface viewManager<T> {

        public View createView(Context context);

        public void UpdateUI(Context context, int position, T date);
    }
}
