/*
 * Shows followables in tabbed pages whose fragments are built from two parallel lists, titles and
 * pageArgs. initData wires the pager and asks the presenter for a category's tabs or, with id -1,
 * for the user's follows. The presenter answers through showTabs, showCategories or showError.
 * Each answer refills the lists, and showPages has the pager and tabs rebuild from them.
 * myFollows, set once from the id, picks the fragment class for every page.
 */
package com.alvonix.calendar.module.follow.more;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Category;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.widget.EmptyFollowLayout;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of followables, one tab each: with a category id, the category's tabs; with -1, the
 * user's own follows by category (stars, films, TV, variety), or the empty follow view when
 * there are none.
 */
public class FollowPagerActivity extends ToolbarActivity<FollowPresenter> {
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_TITLE = "title";

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private EmptyFollowLayout emptyFollowLayout;
    private AVLoadingIndicatorView loadingView;
    /**
     * Entry i of titles and pageArgs is one tab's title and its fragment arguments; the adapter
     * reads both by position.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Bundle> pageArgs = new ArrayList<>();
    /**
     * True when no category id was passed; fixes the fragment type of every page.
     */
    private boolean myFollows;

    public static void start(Activity activity, int id, String title) {
        Intent intent = new Intent(activity, FollowPagerActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected String getToolbarTitle() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        return title == null ? "" : title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_pager;
    }

    @Override
    public FollowPresenter newP() {
        return new FollowPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab_layout);
        emptyFollowLayout = (EmptyFollowLayout) findViewById(R.id.empty_follow_layout);
        loadingView = (AVLoadingIndicatorView) findViewById(R.id.loading);
        // Each tab is inflated from item_pager_tab, with its title in tab_title.
        tabLayout.setCustomTabView(R.layout.item_pager_tab, R.id.tab_title);
        tabLayout.setSelectedIndicatorColors(getColor(R.color.calendar_primary));
        viewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Created only when the pager needs a position, with the arguments stored at that
                // position.
                Fragment fragment = myFollows ? new FollowListFragment() : new FollowFragment();
                fragment.setArguments(pageArgs.get(position));
                return fragment;
            }

            @Override
            public int getCount() {
                return pageArgs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // -1 when no id was passed, which means my-follows mode.
        int id = getIntent().getIntExtra(EXTRA_ID, -1);
        myFollows = id == -1;
        if (myFollows) {
            // My follows come from the presenter's recommend-home load.
            getP().loadRecommendHome();
        } else {
            getP().loadCategoryTabs(id);
        }
    }

    public void showLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /** The tabs of one category: each tab lists the category's followables of the tab's tag. */
    public void showTabs(List<CategoryTab> tabs) {
        // The category id is read again from the intent; every tab gets it together with its own
        // tab id as the tag id.
        int id = getIntent().getIntExtra(EXTRA_ID, -1);
        titles.clear();
        pageArgs.clear();
        for (CategoryTab tab : tabs) {
            Bundle args = new Bundle();
            args.putInt(AlbumMorePagerActivity.CATEGORY_ID, id);
            args.putInt(AlbumMorePagerActivity.TAG_ID, tab.categoryId);
            titles.add(tab.categoryName);
            pageArgs.add(args);
        }
        showPages();
    }

    /** The user's follows, one tab per category that has any. */
    public void showCategories(SparseArray<Category> categories, boolean empty) {
        titles.clear();
        pageArgs.clear();
        // When the user follows nothing, the empty follow view shows instead of pages.
        if (empty) {
            emptyFollowLayout.show();
            return;
        }
        emptyFollowLayout.hide();
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.valueAt(i);
            // Categories without followables get no tab.
            if (category.getTags() == null || category.getTags().isEmpty()) {
                continue;
            }
            // The category travels inside an Intent under FRAGMENT_ARGS, the key
            // FollowMoreActivity also uses for its launching intent.
            Intent args = new Intent();
            args.putExtra("category", category);
            Bundle bundle = new Bundle();
            bundle.putParcelable(AbstractFragment.FRAGMENT_ARGS, args);
            titles.add(category.getName());
            pageArgs.add(bundle);
        }
        showPages();
    }

    private void showPages() {
        // The adapter is refreshed before the tab strip is rebound, so the tabs are rebuilt from
        // the new count and titles.
        viewPager.getAdapter().notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
    }

    public void showError() {
        // Errors reuse the empty follow view.
        emptyFollowLayout.show();
    }
}
