/*
 * Builds the stationery pager of the dress-up tab from three tab titles. Each title makes one
 * NoteStationeryFragment page, and the two lists of pages and titles stay in the same order.
 * DressPagerAdapter serves those lists to the ViewPager. The TabLayout is then linked to the
 * pager, so it takes its labels from the adapter's page titles.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VLazyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The "dress up" tab of the note home: the stationery shop's home, category and my-stationery
 * pages, opened from the home rather than from the editor.
 */
public class NoteDressFragment extends VLazyFragment {

    public static NoteDressFragment newInstance() {
        return new NoteDressFragment();
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stationery_layout;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        TabLayout tabLayout = rootView.findViewById(R.id.note_stationery_tab_layout);
        ViewPager viewPager = rootView.findViewById(R.id.note_stationery_viewpager);
        final List<String> tabs = new ArrayList<>();
        tabs.add(getString(R.string.note_stationery_tab_home));
        tabs.add(getString(R.string.note_stationery_tab_category));
        tabs.add(getString(R.string.note_stationery_tab_my));
        final List<Fragment> fragments = new ArrayList<>();
        for (String tab : tabs) {
            // Each page gets its tab title as the first argument, null and false. Because pages
            // are built in the loop over tabs, page i and title i always match.
            fragments.add(new NoteStationeryFragment().newInstance(tab, null, false));
        }
        viewPager.setAdapter(new DressPagerAdapter(getChildFragmentManager(), fragments, tabs));
        // The limit equals the page count (3), so every page stays attached while the user swipes
        // and none is rebuilt on return.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Serves fixed, pre-built pages. getCount uses the fragment list and getPageTitle indexes the
     * title list by the same position, so both lists must be the same length.
     */
    private static class DressPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;
        private final List<String> tabs;

        DressPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> tabs) {
            super(fm);
            // Both lists are kept by reference, not copied.
            this.fragments = fragments;
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }
    }
}
