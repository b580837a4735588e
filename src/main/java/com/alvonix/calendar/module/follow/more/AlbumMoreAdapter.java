/*
 * Pager adapter that turns a list of recommend tabs into album pages, one per tab. Each page is
 * built by AlbumFragment.createFragment from the tab's type and a tag id shared by all pages. Tab
 * names give the page titles.
 */
package com.alvonix.calendar.module.follow.more;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentPagerAdapter;

import com.alvonix.calendar.bean.RecommendTab;

import java.util.List;

public class AlbumMoreAdapter extends FragmentPagerAdapter {
    private List<RecommendTab> mTabs;
    private int tagId;

    public AlbumMoreAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Tabs and tag id are set together, and every page built afterwards uses this one tagId.
     */
    public void setTabs(List<RecommendTab> tabs, int tagId) {
        mTabs = tabs;
        this.tagId = tagId;
    }

    @Override
    public Fragment getItem(int position) {
        return AlbumFragment.createFragment(mTabs.get(position).type, tagId);
    }

    @Override
    public int getCount() {
        // Reports zero pages until setTabs has supplied a list.
        return mTabs == null ? 0 : mTabs.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).name;
    }
}
