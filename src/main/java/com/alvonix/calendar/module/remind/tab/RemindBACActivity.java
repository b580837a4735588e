/*
 * Shows the three reminder tabs in a ViewPager whose pages come from TabAdapter, each page a
 * RemindTabFragment for one event type. bindUI must run before initData, which moves the pager to
 * the tab named in the launch intent. The add menu item later reads the pager's current page to
 * pick which add screen to open. TAB_TYPES and TAB_TITLES are read by the same position, so they
 * must keep the same length and order.
 */
package com.alvonix.calendar.module.remind.tab;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.remind.BirthdayActivity;

import java.util.Calendar;

/**
 * Birthdays, anniversaries and countdowns in three tabs (index 0, 1, 2, event types 2, 3, 4). The
 * add button adds one of the shown tab's kind.
 */
public class RemindBACActivity extends ToolbarActivity {

    private static final String EXTRA_INDEX = "tab_index";
    /**
     * Maps each tab position to an event type. getCount, getItem and the add button all index this
     * array, so its length sets the tab count.
     */
    private static final int[] TAB_TYPES = {2, 3, 4};
    private static final int[] TAB_TITLES = {R.string.birthday, R.string.anniversary, R.string.countdown};

    private ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_remind_bac;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.remind_bac_title);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mViewPager = findViewById(R.id.remind_bac_view_pager);
        TabLayout tabLayout = findViewById(R.id.remind_bac_tab_layout);
        mViewPager.setAdapter(new TabAdapter(getFragmentManager()));
        tabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Out-of-range values such as -1 or 3 are ignored and leave the pager on its first page. A
        // missing extra defaults to 0, which gives the same result.
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        if (index >= 0 && index < TAB_TYPES.length) {
            mViewPager.setCurrentItem(index);
        }
    }

    private class TabAdapter extends FragmentPagerAdapter {

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position, so
            // each tab's fragment is created once and then reused.
            return RemindTabFragment.newInstance(TAB_TYPES[position]);
        }

        @Override
        public int getCount() {
            return TAB_TYPES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TAB_TITLES[position]);
        }
    }

    /**
     * The reminder toolbar menu, with only its right icon (add) kept.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.remind_toolbar, menu);
        menu.findItem(R.id.remind_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.remind_right_icon) {
            // The current page index equals the tab position, so it maps straight to an event
            // type; for example, page 1 gives type 3.
            int type = TAB_TYPES[mViewPager.getCurrentItem()];
            if (type == 2) {
                // Birthdays have their own editor, opened in add mode with -1 in the id slot.
                // Types 3 and 4 go to BACAddActivity with the current time.
                BirthdayActivity.start(RemindBACActivity.this, BirthdayActivity.TYPE_ADD, -1, null);
            } else {
                BACAddActivity.start(RemindBACActivity.this, Calendar.getInstance(), type);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * index 0 shows birthdays, 1 anniversaries, 2 countdowns.
     */
    public static void startWithIndex(Activity from, int index) {
        // The index is not checked here; only initData checks its range when the screen reads it.
        ActivityLauncher.create().from(from).to(RemindBACActivity.class).putInt2(EXTRA_INDEX, index).launch();
    }
}
