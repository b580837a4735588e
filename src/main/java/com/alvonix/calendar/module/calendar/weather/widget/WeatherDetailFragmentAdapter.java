/*
 * Supplies a ViewPager with weather pages from a caller-owned list of fragments, and keeps a map
 * from position to each page currently instantiated so callers can reach a live page.
 * instantiateItem and destroyItem keep that map in step with the pager. findFragment reads the map
 * first and only then falls back to the FragmentManager by tag.
 */
package com.alvonix.calendar.module.calendar.weather.widget;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.alvonix.calendar.module.calendar.weather.home.WeatherHomeFragment;

import java.util.List;

/**
 * 天气详情页的adapter
 */

public class WeatherDetailFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<WeatherHomeFragment> fragments;
    private final FragmentManager fragmentManager;
    /**
     * Filled by instantiateItem and emptied by destroyItem, so it holds only the pages the pager
     * has attached right now.
     */
    private final SparseArray<Fragment> shownFragments = new SparseArray<>();

    public WeatherDetailFragmentAdapter(FragmentManager fm, List<WeatherHomeFragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (position >= 0 && position < fragments.size()) {
            return fragments.get(position);
        }
        // Positions outside the list yield null instead of throwing.
        return null;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if(!fragmentManager.isDestroyed()){
            try {
                // Skipped once the FragmentManager is destroyed; any Throwable from committing the
                // pending transaction is logged, not rethrown.
                super.finishUpdate(container);
            } catch (Throwable t) {
                Log.e("WeatherDetailAdapter", "WeatherDetailFragmentAdapter: finishUpdate: Throwable caught", t);
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone makes notifyDataSetChanged rebuild all pages, so changes to
        // the list always show.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        shownFragments.put(position, (Fragment) item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        shownFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment findFragment(int viewId, int position) {
        Fragment shown = shownFragments.get(position);
        if (shown != null) {
            return shown;
        }
        // Builds android:switcher:<viewId>:<position>; for example, view 5 at position 2 gives
        // android:switcher:5:2.
        String findTag = makeFragmentName(viewId, position);
        return fragmentManager.findFragmentByTag(findTag);
    }


    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
