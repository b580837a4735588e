/*
 * Pages through views built beforehand, one per NewsItem tab. The pager adds the view at a
 * position when it instantiates that page and removes it when it destroys the page, and the tab's
 * title becomes the page title. The page count follows the tabs list, so views must be
 * index-aligned with tabs and hold at least as many entries.
 */
package com.android.newsflow.home.news;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HomeNewStreamPagerAdapter extends PagerAdapter {
    private ArrayList<NewsItem> tabs;
    ArrayList<View> views;

    public HomeNewStreamPagerAdapter(ArrayList<NewsItem> tabs, ArrayList<View> views) {
        this.tabs = tabs;
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null or empty tabs list yields zero pages.
        if (tabs != null && tabs.size() > 0) {
            return tabs.size();
        }
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(views.get(position));
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabs != null && tabs.size() > 0) {
            return tabs.get(position).getTitle();
        }
        return null;
    }

}
