/*
 * Pager adapter whose pages are the container views of a list of NewsItem objects. Each container
 * is added on instantiate, removed on destroy and returned as the page key, so isViewFromObject
 * compares by identity.
 */
package com.android.newsflow.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.newsflow.home.news.NewsItem;

import java.util.ArrayList;

public class NewsPagerAdapter extends PagerAdapter {

    private ArrayList<NewsItem> newsList;

    public NewsPagerAdapter(ArrayList<NewsItem> newsList) {

        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList != null ? newsList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = null;
        // A position past the end of the list returns null with nothing added.
        if (position < newsList.size()) {

            container.addView(newsList.get(position).getContainer());
            view = newsList.get(position).getContainer();
        }

        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (newsList != null && newsList.size() > 0) ? newsList.get(position).getTitle() : "";
    }

    /**
     * Clears the list passed to the constructor, which the caller still holds, then drops the
     * reference so getCount returns 0.
     */
    public void release() {
        if (newsList != null && newsList.size() > 0) {
            newsList.clear();
        }

        newsList = null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages whose container has lost its content are recreated
        return ((ViewGroup)object).getChildAt(0) == null ? POSITION_NONE : POSITION_UNCHANGED;
    }

}
