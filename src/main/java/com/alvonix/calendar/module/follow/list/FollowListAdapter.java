/*
 * Pager adapter that shows one page per category in a SparseArray, in the array's key order. Each
 * page is an AbstractFragment built with -1 and an Intent that carries the category. Page titles
 * come from the category names.
 */
package com.alvonix.calendar.module.follow.list;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.alvonix.calendar.data.follow.Category;
import com.alvonix.calendar.module.follow.more.AbstractFragment;

public class FollowListAdapter extends FragmentPagerAdapter {

    private SparseArray<Category> categories;

    public FollowListAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCategories(SparseArray<Category> categories) {
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        Intent intent = new Intent();
        // The position indexes the SparseArray by order through valueAt, not by key, so page 0 is
        // the category with the smallest key.
        intent.putExtra(AbstractFragment.CATEGORY, categories.valueAt(position));
        return AbstractFragment.newInstance(-1, intent);
    }

    @Override
    public int getCount() {
        // Reports zero pages until categories are set, so the pager asks for no page before then.
        return categories == null ? 0 : categories.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return categories == null ? "" : categories.valueAt(position).getCategoryName();
    }
}
