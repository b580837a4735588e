/*
 * Builds a three-page history screen: a tab strip above a ViewPager, with each page holding a
 * WithdrawSubHistoryFragment. onCreateView inflates the layout by resource name and wires the
 * pager to a HistoryPagerAdapter. It registers this fragment as the listener on both the pager and
 * the tab layout, then fills the tabs from tabTitles. The listener callbacks copy the selected
 * index from one widget to the other, so the tab count and the adapter's getCount must stay equal
 * for the indices to line up.
 */
package com.vallavan.lib.leto.mgc;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.tablayout.CommonTabLayout;
import com.pelnefen.game.base.view.tablayout.entity.TabEntity;
import com.pelnefen.game.base.view.tablayout.listener.CustomTabEntity;
import com.pelnefen.game.base.view.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawHistoryFragmentV2 extends Fragment implements ViewPager.OnPageChangeListener, OnTabSelectListener {
    private View rootView;

    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private int viewPagerId;

    /**
     * Tab labels in page order; the adapter takes both its page count and its titles from this
     * list.
     */
    private List<String> tabTitles = Arrays.asList("游戏赚记录", "小游戏赚记录", "提现记录");
    /**
     * Holds one page fragment per position once the adapter has built it, so getItem returns the
     * same instance when that index is asked for again.
     */
    Map<Integer, Fragment> fragmentCache = new HashMap<>();

    @Keep
    public static WithdrawHistoryFragmentV2 create() {
        return new WithdrawHistoryFragmentV2();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Context context = getContext();
        // Layout and view ids are resolved from their resource names through MResource rather than
        // from R constants. The view is inflated without attaching, because the fragment manager
        // attaches the returned view itself.
        rootView = inflater.inflate(MResource.getIdByName(context, "R.layout.leto_mgc_withdraw_history_fragment_v2"), container, false);

        tabLayout = rootView.findViewById(MResource.getIdByName(context, "R.id.tabs"));
        viewPagerId = MResource.getIdByName(context, "R.id.viewPager");
        viewPager = rootView.findViewById(viewPagerId);
        // The adapter is built on the child fragment manager of this fragment, so its pages live
        // and die with it.
        FragmentManager fragmentManager = getChildFragmentManager();
        // With three pages, a limit of 2 keeps every page alive from any position: from page 0,
        // pages 1 and 2 are both within two steps, and the same holds from page 2.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new HistoryPagerAdapter(fragmentManager));

        tabLayout.setOnTabSelectListener(this);
        tabLayout.setTabPadding(20);
        tabLayout.setIndicatorMargin(20, 0, 20, 0);
        tabLayout.setIconVisible(false);
        tabLayout.setIndicatorColor(Color.parseColor("#FF9500"));
        tabLayout.setIndicatorHeight(2);
        tabLayout.setTabSpaceEqual(true);
        tabLayout.setTextSelectColor(Color.parseColor("#333333"));
        tabLayout.setTextUnselectColor(Color.parseColor("#999999"));
        tabLayout.setTextsize(12);

        ArrayList<CustomTabEntity> supportTabList = new ArrayList<>();
        // The bound of 3 matches the three entries in tabTitles, so each tab lines up with the
        // adapter page at the same index.
        for (int i = 0; i < 3; i++) {
            supportTabList.add(new TabEntity(tabTitles.get(i), 0, 0));
        }

        tabLayout.setTabData(supportTabList);
        // Starts on the first tab, matching the pager's default first item.
        tabLayout.setCurrentTab(0);

        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pushes the index only when it differs, so a page change that the tab strip started does
        // not set the same tab again.
        if (tabLayout.getCurrentTab() != position) {
            tabLayout.setCurrentTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelect(int position) {
        // Mirrors onPageSelected in the other direction; the check skips moving the pager to the
        // page it is already showing.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Serves pages from tabTitles and fragmentCache; the state adapter calls getItem only when it
     * needs a fragment for a position it does not currently hold.
     */
    private class HistoryPagerAdapter extends FragmentStatePagerAdapter {

        public HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int i) {
            // Looks up the cached fragment for position i, creating and storing one on first use;
            // the created fragment is given no position argument.
            Fragment fragment = fragmentCache.get(i);
            if (fragment == null) {
                fragment = WithdrawSubHistoryFragment.create();
                fragmentCache.put(i, fragment);
            }
            return fragment;
        }
    }

}
