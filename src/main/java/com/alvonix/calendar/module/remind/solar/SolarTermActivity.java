/*
 * Hosts a three-tab pager whose tabs hold the festival, solar-term and holiday lists. bindUI
 * styles the sliding tabs, installs a FragmentPagerAdapter that makes one SolarTermFragment per
 * position, and links the tabs to the pager. The page position doubles as the fragment's data
 * type. The activity keeps no presenter and loads no data itself.
 */
package com.alvonix.calendar.module.remind.solar;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;

public class SolarTermActivity extends ToolbarActivity {

    /**
     * Tab indexes match the adapter positions and the data types that SolarTermFragment switches
     * on.
     */
    public static final int TAB_FESTIVAL = 0;
    public static final int TAB_SOLAR_TERM = 1;
    public static final int TAB_HOLIDAY = 2;

    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTab;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    PagerAdapter mPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_solar_term;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mSlidingTab.setSelectedIndicatorColors(getColor(R.color.calendar_primary));
        mSlidingTab.setCustomTabView(R.layout.item_pager_tab, R.id.tab_title);

        mPagerAdapter = new SolarTermPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 3 covers both neighbours of any page, so none of the three fragments is torn
        // down while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mSlidingTab.setViewPager(mViewPager);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.festival_solar_term);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public Object newP() {
        return null;
    }

    private class SolarTermPagerAdapter extends FragmentPagerAdapter {


        public SolarTermPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SolarTermFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Must stay in step with the three cases in getPageTitle and in SolarTermFragment's
            // switch.
            return 3;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 get an empty title.
            String title = "";
            switch (position) {
                case 0:
                    title = getString(R.string.public_festival);
                    break;
                case 1:
                    title = getString(R.string.solar_term);
                    break;
                case 2:
                    title = getString(R.string.holiday);
                    break;
            }
            return title;
        }
    }

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void start(Activity activity) {
        ActivityLauncher.create()
                .from(activity)
                .to(SolarTermActivity.class)
                .launch();
    }
}
