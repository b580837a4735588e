/*
 * Hosts a titled screen of swipeable tabs built from data passed in its launch Intent: a title, a
 * category id, a tag id and a list of RecommendTab entries. bindUI reads these values, gives the
 * list and the tag id to an AlbumMoreAdapter, and links the pager to a SlidingTabLayout. setTabs
 * then selects the page whose tab type equals the category id and reports an exposure event for
 * it. The static start method puts the same extras under the same keys that bindUI reads back. The
 * toolbar's up button finishes the activity.
 */
package com.alvonix.calendar.module.follow.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.RecommendTab;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.EmptyFollowLayout;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class AlbumMorePagerActivity extends VActivity {

    private static final String TAG = "FollowPagerActivity";
    /**
     * Intent extra keys written by start and read by bindUI; FollowFragment also reads CATEGORY_ID
     * and TAG_ID from its arguments bundle.
     */
    public static final String TITLE = "title";
    public static final String CATEGORY_ID = "category_id";
    public static final String TAB_LIST = "tab_list";
    public static final String TAG_ID = "tagId";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.empty_follow_layout)
    EmptyFollowLayout mEmptyFollowLayout;

    FragmentPagerAdapter pagerAdapter;
    PageChangeListener pageChangeListener;
    private ArrayList<RecommendTab> mTabs;
    private int categoryId;
    private int tagId;

    /**
     * Returns null, so newP hands the base class no presenter.
     */
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_pager;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        String title = getIntent().getStringExtra(TITLE);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        // A missing category id becomes 0 and a missing tag id becomes -1.
        categoryId = intent.getIntExtra(CATEGORY_ID, 0);
        tagId = intent.getIntExtra(TAG_ID, -1);
        mTabs = intent.getParcelableArrayListExtra(TAB_LIST);
        pagerAdapter = new AlbumMoreAdapter(getFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so swiping among nearby
        // tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(4);

        mTabLayout.setCustomTabView(R.layout.item_pager_tab, R.id.tab_title);
        mTabLayout.setSelectedIndicatorColors(getColor(R.color.calendar_primary));
        pageChangeListener = new PageChangeListener();
        // Registered here and removed in onDestroy, so the pager holds no listener after the
        // activity is destroyed.
        mViewPager.addOnPageChangeListener(pageChangeListener);
        setTabs(mTabs);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Gives the tabs and tag id to the adapter, refreshes it, then binds the tab strip to the
     * pager. The loop then scans mTabs for entries whose type equals categoryId. For example, with
     * types [3, 4, 5] and categoryId 4, page 1 is selected and one event is reported with that
     * tab's name. If several tabs match, each one is reported and the last match stays selected.
     * If none match, setCurrentItem is not called.
     */
    public void setTabs(List<RecommendTab> tabs) {
        ((AlbumMoreAdapter) pagerAdapter).setTabs(tabs, tagId);
        pagerAdapter.notifyDataSetChanged();
        mTabLayout.setViewPager(mViewPager);
        for (int index = 0; index < mTabs.size(); index++) {
            if (mTabs.get(index).type == categoryId) {
                mViewPager.setCurrentItem(index);
                EventTracker.newEvent("StarWorkMoreExp", TrackingConstants.EventTypeNames.EXPOSE)
                        .addParam("from", mTabs.get(index).name)
                        .report();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true because the home case is handled here; every other item takes the
        // superclass result.
        boolean handle = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handle = super.onOptionsItemSelected(item);
        }

        return handle;
    }

    @Override
    protected void onDestroy() {
        // Detaches the page listener before the base teardown runs.
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        super.onDestroy();
    }

    /**
     * Packs the arguments under the keys that bindUI reads and opens this activity from the given
     * one.
     */
    public static void start(Activity activity, int categoryId, String title, int tagId, ArrayList<RecommendTab> tabs) {
        ActivityLauncher.getInstance()
                .from(activity)
                .target(AlbumMorePagerActivity.class)
                .putInt(CATEGORY_ID, categoryId)
                .putString(TITLE, title)
                .putInt(TAG_ID, tagId)
                .putParcelableList(TAB_LIST, tabs)
                .launch();
    }

    /**
     * Page-change callbacks registered on the pager in bindUI.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
