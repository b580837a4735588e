/*
 * Screen that shows medal pages in a ViewPager: a note medal page always, plus a step medal page
 * and visible tabs only when StepManager reports that steps are shown. bindUI reads the launch
 * intent, sends an exposure event tagged with the caller's "from" label, and stores the requested
 * tab. initData then builds the pages and selects that tab, reset to 0 when no page exists at that
 * index. The static start methods put those extras.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.note.data.MedalBean;
import com.alvonix.calendar.module.note.ui.step.StepMedalFragment;
import com.alvonix.calendar.module.step.StepManager;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class AchievementHallActivity extends ToolbarActivity {

    /**
     * Key of an optional MedalBean extra, read only when the "from" label matches the medal detail
     * source; neither start method here puts it.
     */
    private static final String EXTRA_MEDAL_INFO = "medal_info";
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.medal_view_pager)
    ViewPager viewPager;
    @BindView(R.id.medal_tab_layout)
    SlidingTabLayout tabLayout;

    private MedalPagerAdapter pagerAdapter;
    /**
     * Requested page index; stays 0 unless the intent has a "tab" extra, and initData resets it to
     * 0 when it is above the last page index.
     */
    private int tab = 0;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.note_achievement_hall_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_medal_new_layout;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        Intent extras = getIntent();
        if (extras != null) {
            String from = extras.getStringExtra("from");
            if (from != null) {
                EventTracker eventTracker = EventTracker.with("FindMedalExp", TrackingConstants.EventTypeNames.EXPOSE)
                        .addProp("from", from);

                // Only for this exact source label is the medal extra read and its title added as
                // the event's "type" property.
                if ("勋章详情页".equals(from)) {
                    MedalBean medal = (MedalBean) extras.getSerializableExtra(EXTRA_MEDAL_INFO);
                    if (medal != null) {
                        eventTracker.addProp("type", medal.getTitle());
                    }
                }
                // The event is sent whenever "from" is present, with or without the medal
                // property.
                eventTracker.send();
            }
            
            if (extras.hasExtra("tab")) {
                tab = extras.getIntExtra("tab", 0);
            }
        }
        mToolBar.setTitleTextColor(0xFFFFFFFF);
        mToolBar.setNavigationIcon(R.drawable.ic_medal_back);

        // Clears any system UI flags, such as fullscreen, that were set on the decor view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        tabLayout.setSelectedIndicatorColors(getColor(R.color.white));
        // Tabs are inflated from a custom layout, and the tab layout fills the given title view
        // with each page title.
        tabLayout.setCustomTabView(R.layout.item_medal_pager_tab, R.id.tab_title);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Fragments and tab titles are built in the same order, so index i of each list refers to
        // the same page; both lists gain a second entry only when steps are shown.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NoteMedalFragment.newInstance("NoteMedalFragment"));

        boolean stepShown = StepManager.getInstance().isStepShown();
        if (stepShown) {
            fragments.add(StepMedalFragment.newInstance());
        }
        List<String> tabs = new ArrayList<>();
        tabs.add(getString(R.string.note));
        if (stepShown) {
            tabs.add(getString(R.string.step_2));
        }
        pagerAdapter = new MedalPagerAdapter(getFragmentManager(), fragments, tabs);
        viewPager.setAdapter(pagerAdapter);

        // A limit of 2 covers every page this screen can have, so no page is torn down while
        // swiping.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);

        // Resets the tab when it is past the last page: with steps shown the pages are 0 and 1, so
        // tab 3 becomes 0; without them only page 0 exists, so tab 1 also becomes 0.
        if (stepShown) {
            if (tab > 1) {
                tab = 0;
            }
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            if (tab > 0) {
                tab = 0;
            }
            tabLayout.setVisibility(View.GONE);
        }

        viewPager.setCurrentItem(tab);
    }

    @Override
    public Object newP() {
        // This screen uses no presenter.
        return null;
    }

    public static void start(Activity activity, String from) {
        ActivityLauncher.create().from(activity)
                .putString("from", from)
                .to(AchievementHallActivity.class)
                .launch();
    }

    /**
     * Same as start, but also asks for the page at the given index, which initData resets to 0 if
     * that page does not exist.
     */
    public static void startWithTab(Activity activity, String from, int tab) {
        ActivityLauncher.create().from(activity)
                .putString("from", from)
                .putInt("tab", tab)
                .to(AchievementHallActivity.class)
                .launch();
    }

    /**
     * Serves the prebuilt fragment list; FragmentPagerAdapter keeps the fragments it has created
     * in the FragmentManager and calls getItem only for positions it has not created yet.
     */
    private static class MedalPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;
        private List<String> mTabs;

        MedalPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> tabs) {
            super(fm);
            mFragments = fragments;
            mTabs = tabs;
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
            // Titles are read by the same index as fragments, so both lists must be the same
            // length.
            return mTabs.get(position);
        }
    }
}
