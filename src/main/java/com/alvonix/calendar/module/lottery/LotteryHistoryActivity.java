/*
 * Hosts a pager of lottery fragments, one page per ticket type, and opens on the tab that matches
 * the type passed in through start. bindUI reads the type extra, makes the toolbar the action bar
 * with an up arrow, fills mTabs, and gives a TabPagerAdapter to the pager. The adapter turns each
 * CommonTab's type into a fragment through AbstractLotteryFragment.createFragment and uses the
 * tab's name as its title. The sliding tab strip is attached once the pager has its adapter and
 * starting page. The up arrow goes to onBackPressed in onOptionsItemSelected.
 */
package com.alvonix.calendar.module.lottery;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.CommonTab;
import com.alvonix.calendar.bean.LotteryTicket;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;

public class LotteryHistoryActivity extends VActivity {

    public static final String EXTRA_TICKET = "lottery_ticket";
    public static final String EXTRA_TYPE = "lottery_type";

    private LotteryTicket ticket;
    /**
     * Tab order fixes page positions: index 0 is "ssq", 1 is "3d" and 2 is "qlc". Both the
     * type-to-position branch in bindUI and the adapter rely on this order.
     */
    private ArrayList<CommonTab> mTabs = new ArrayList<>();
    private String mType;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;
    @BindView(R.id.sliding_tab_layout)
    public SlidingTabLayout mSlideTab;

    /**
     * Kept as a field so notifyDataSetChanged can run after the tab strip is attached.
     */
    private TabPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.lottery_history_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        // Read before the tab choice below. It is compared with equals, so the intent must carry a
        // non-null type, as start puts it.
        mType = getIntent().getStringExtra(EXTRA_TYPE);

        mToolbar.setTitle(R.string.past_phase_win_info);
        // The toolbar becomes the action bar, so its home button reaches onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Each tab pairs a display name with the type key that createFragment receives and that
        // the type extra is matched against.
        mTabs.add(new CommonTab(getString(R.string.ssq), "ssq"));
        mTabs.add(new CommonTab(getString(R.string.fc3d), "3d"));
        mTabs.add(new CommonTab(getString(R.string.qlc), "qlc"));

        pagerAdapter = new TabPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With only three pages, a limit of 3 keeps every page in range, so none is torn down when
        // the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);// 左右两边可以记住的fragment数量
        mViewPager.setCurrentItem(0);
        mViewPager.setScanScroll(false);

        mSlideTab.setCustomTabView(R.layout.item_pager_tab, R.id.tab_title);
        mSlideTab.setSelectedIndicatorColors(getColor(R.color.calendar_primary));

        // Maps the type to a page: "3d" goes to 1, "qlc" to 2, and any other value, such as "ssq",
        // falls back to 0, matching the order of mTabs.
        if (mType.equals("3d")) {
            mViewPager.setCurrentItem(1);
        } else if (mType.equals("qlc")) {
            mViewPager.setCurrentItem(2);
        } else {
            mViewPager.setCurrentItem(0);
        }

        // Attached only after the pager has its adapter, whose getPageTitle gives each tab its
        // name.
        mSlideTab.setViewPager(mViewPager);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The up arrow enabled above arrives here. It acts like the back button, and the event
            // is reported as handled.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                // Any other menu item is left to the base class.
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Reads mTabs live, so its count, fragments and titles follow whatever that list holds when
     * the pager asks.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            final CommonTab tab = mTabs.get(position);
            // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment
            // yet for that position, so a type's fragment is built once rather than on every
            // swipe.
            return AbstractLotteryFragment.createFragment(tab.type);
        }

        @Override
        public int getCount() {
            // With the three tabs added in bindUI, this is 3.
            return mTabs == null ? 0 : mTabs.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).name;
        }
    }

    /**
     * Opens the activity with type stored under EXTRA_TYPE. "ssq", "3d" or "qlc" picks the
     * starting tab, and any other non-null value starts on the first.
     */
    public static void start(Activity activity, String type) {
        ActivityLauncher
                .getInstance()
                .from(activity)
                .to(LotteryHistoryActivity.class)
                .putString(EXTRA_TYPE, type)
                .launch();
    }
}
