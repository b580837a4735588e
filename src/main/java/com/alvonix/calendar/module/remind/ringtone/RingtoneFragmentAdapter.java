/*
 * Feeds the pager from two parallel lists: position n gives fragment n and title n, and the page
 * count follows the fragment list. Both lists must therefore have the same length and order.
 */
package com.alvonix.calendar.module.remind.ringtone;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The ringtone tabs: one fragment and one title per page, in the order the activity built them.
 */
public class RingtoneFragmentAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public RingtoneFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        // Stores the caller's own lists, so changing them later changes what the pager reads.
        this.fragments = fragments;
        this.titles = titles;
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
        return titles.get(position);
    }
}
