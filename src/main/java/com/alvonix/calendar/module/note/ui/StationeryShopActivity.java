/*
 * Shows the stationery shop as three swipeable pages, home, category and mine, each a
 * NoteStationeryFragment given its tab title and the Stationery parcel that start put into the
 * launching intent. bindUI reads that parcel, builds the three fragments and their titles in
 * matching order, hands both lists to StationeryPagerAdapter and ties the ViewPager to the
 * TabLayout. Tab selection is listened to only to send one exposure event per tab. On back press
 * the default handling runs and then canGoBack is called on the mine page fragment.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;

import java.util.ArrayList;
import java.util.List;

public class StationeryShopActivity extends VActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.note_stationery_tab_layout)
    TabLayout mTablayout;
    @BindView(R.id.note_stationery_viewpager)
    ViewPager mStationeryViewPager;

    /**
     * Stationery read from the launch intent under the key start uses; stays null when there is no
     * intent or no such extra, and is passed as is to every page.
     */
    private Stationery stationery;
    private NoteStationeryFragment homeFragment;
    private NoteStationeryFragment categoryFragment;
    /**
     * Kept as a field because onBackPressed calls it; stays null until bindUI has run.
     */
    private NoteStationeryFragment myFragment;


    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stationery_layout;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        Intent intent = getIntent();
        if (intent != null) {
            stationery = intent.getParcelableExtra("stationery");
        }

        // Titles and fragments must be added in the same order, since the adapter looks both up by
        // one page index: 0 is home, 1 category, 2 mine.
        List<String> tabNameList = new ArrayList<>();
        tabNameList.add(getString(R.string.note_stationery_tab_home));
        tabNameList.add(getString(R.string.note_stationery_tab_category));
        tabNameList.add(getString(R.string.note_stationery_tab_my));

        List<Fragment> fragments = new ArrayList<>();
        homeFragment = new NoteStationeryFragment().newInstance(getString(R.string.note_stationery_tab_home), stationery, true);
        categoryFragment = new NoteStationeryFragment().newInstance(getString(R.string.note_stationery_tab_category), stationery, true);
        myFragment = new NoteStationeryFragment().newInstance(getString(R.string.note_stationery_tab_my), stationery, true);

        fragments.add(homeFragment);
        fragments.add(categoryFragment);
        fragments.add(myFragment);

        StationeryPagerAdapter adapter = new StationeryPagerAdapter(getFragmentManager(), fragments, tabNameList);
        mStationeryViewPager.setAdapter(adapter);
        mStationeryViewPager.addOnPageChangeListener(this);
        // A limit of 3 with only three pages keeps every page alive while swiping, so no page
        // fragment is torn down and rebuilt when it leaves the screen.
        mStationeryViewPager.setOffscreenPageLimit(3);
        // Runs after setAdapter so the tabs are built from the adapter's page count and page
        // titles.
        mTablayout.setupWithViewPager(mStationeryViewPager);

        // Added after setupWithViewPager; this listener only sends tracking events on top of the
        // tab and pager syncing that call sets up.
        mTablayout.addOnTabSelectedListener(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.note_stationery_shop);

    }

    @Override
    public Object newP() {
        return null;
    }


    /**
     * Serves pages from fixed lists of fragments and titles given at construction; the lists must
     * be the same length, because getPageTitle indexes the title list with any position below the
     * fragment count.
     */
    private static class StationeryPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;
        private List<String> mTabs;

        StationeryPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> tabs) {
            super(fm);
            this.mFragments = fragments;
            this.mTabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position);
        }
    }

    /**
     * Puts the Stationery under the same key bindUI reads, then records a click event after the
     * launch call returns.
     */
    public static void start(Activity context, Stationery stationery) {
        ActivityLauncher.create()
                .from(context)
                .putParcelable("stationery", stationery)
                .to(StationeryShopActivity.class)
                .launch();

        EventTracker.with("NpLetterPageStoreClk",
                TrackingConstants.EventTypeNames.CLICK)
                .send();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions follow the page order built in bindUI; any other position sends nothing.
        switch (tab.getPosition()) {
            case 0:
                EventTracker.with("NpLPSHomeExp", TrackingConstants.EventTypeNames.EXPOSE).send();
                break;
            case 1:
                EventTracker.with("NpLPSCategoryExp", TrackingConstants.EventTypeNames.EXPOSE).send();
                break;
            case 2:
                EventTracker.with("NpLPSMyExp", TrackingConstants.EventTypeNames.EXPOSE).send();
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; canGoBack on the mine page is called afterwards, and
        // only once bindUI has created that fragment.
        super.onBackPressed();
        if (myFragment != null) {
            myFragment.canGoBack();
        }
    }
}
