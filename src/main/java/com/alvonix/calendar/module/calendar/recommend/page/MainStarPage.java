/*
 * Shows a row of category tabs over a pager whose pages come from RecommendPageCache, or from
 * RecommendPageFactory when not yet cached. initData asks StarTabPresenter for the tabs, and its
 * callback calls showTabs, which refreshes the adapter, binds the tab strip and selects tab 0.
 * Selecting a tab loads that page's data only while its needRefresh flag is set. setPrimaryItem
 * records the shown position so that reload can repeat that check. A failed tab request shows the
 * empty view, and its retry asks for the tabs again.
 */
package com.alvonix.calendar.module.calendar.recommend.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.recommend.BaseRecommendPage;
import com.alvonix.calendar.module.calendar.recommend.RecommendPageCache;
import com.alvonix.calendar.module.calendar.recommend.RecommendPageFactory;
import com.alvonix.calendar.module.calendar.recommend.presenter.StarTabPresenter;
import com.alvonix.calendar.module.follow.more.CategoryTab;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;

import java.util.List;

public class MainStarPage extends BaseRecommendPage implements ViewPager.OnPageChangeListener, EmptyView.RetryListener {
    NoScrollViewPager mViewPager;
    SlidingTabLayout mTabLayout;
    EmptyView mEmptyView;
    private List<CategoryTab> mTabs;
    private TabPagerAdapter tabAdapter;
    /**
     * The initializer runs after the super constructor has called bindUI, so this is reset to 0
     * then; fields without initializers, such as tabAdapter, keep what bindUI assigns.
     */
    private int currentTab = 0;

    @Override
    public Object newP() {
        return createPresenter();
    }


    public MainStarPage(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_star_page;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mViewPager = (NoScrollViewPager) findViewById(R.id.mViewPager);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab_layout);
        mEmptyView = (EmptyView) findViewById(R.id.empty_layout);
        // This runs from BaseRecommendPage's constructor, so the adapter starts with getCount 0
        // until showTabs sets mTabs.
        tabAdapter = new TabPagerAdapter();
        mViewPager.setAdapter(tabAdapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
        mViewPager.setScanScroll(false);
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setCustomTabView(R.layout.item_pager_tab, R.id.tab_title);
        mTabLayout.setSelectedIndicatorColors(activity.getColor(R.color.calendar_primary));
        mEmptyView.setRetryListener(this);
    }

    public void showTabs(List<CategoryTab> data) {
        mTabs = data;
        tabAdapter.notifyDataSetChanged();
        mTabLayout.setViewPager(mViewPager);
        // Tab 0 is selected explicitly. If its page is not cached yet, selectTab finds nothing and
        // loads no data.
        selectTab(0);
    }

    @Override
    public void initData() {
        ((StarTabPresenter) getP()).loadTabs(2);
    }

    public void showEmpty() {
        mEmptyView.show();
    }

    public StarTabPresenter createPresenter() {
        return new StarTabPresenter();
    }

    @Override
    public void onRetry() {
        mEmptyView.hide();
        ((StarTabPresenter) getP()).loadTabs(2);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // Loads the cached page of the tab only when it is marked for refresh.
    private void selectTab(int position) {
        // Before any tabs arrive, or after an empty tab list, nothing is selected.
        if (mTabs == null || mTabs.isEmpty()) {
            return;
        }
        CategoryTab tab = mTabs.get(position);
        int categoryId = tab.categoryId;
        BaseRecommendPage page = RecommendPageCache.getInstance().getPage(categoryId);
        // Pages not yet in the cache are skipped. A page whose last load succeeded has needRefresh
        // false and is not loaded again until RecommendPageCache.reload marks it.
        if (page != null) {
            if (page.isNeedRefresh()) {
                page.initData();
            }
        }
    }

    public void reload() {
        selectTab(currentTab);
    }

    private class TabPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page's root view as the item key, so the key is compared
            // with the view itself, and destroyItem casts it back to a View.
            return view == o;
        }

        @Override
        public int getCount() {
            return mTabs == null ? 0 : mTabs.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BaseRecommendPage page;
            int categoryId = mTabs.get(position).categoryId;
            page = RecommendPageCache.getInstance().getPage(categoryId);
            // The first time a category is shown, its page is built, given its category id in the
            // bundle and cached; later calls reuse the cached page.
            if (page == null) {
                Bundle bundle = new Bundle();
                bundle.putInt(CATEGORY_ID_KEY, categoryId);
                page = RecommendPageFactory.create(categoryId, activity, container);
                page.setBundle(bundle);
                RecommendPageCache.getInstance().putPage(categoryId, page);
            }
            // getRootView also registers the page on the event bus again when bindUI had
            // registered it and destroyItem's onDestroy has since unregistered it.
            container.addView(page.getRootView());
            return page.getRootView();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            int categoryId = mTabs.get(position).categoryId;
            BaseRecommendPage page = RecommendPageCache.getInstance().getPage(categoryId);
            if (page != null) {
                // The page stays in the cache after onDestroy, so instantiateItem can add the same
                // page back for this category.
                page.onDestroy();
            }
            container.removeView((View) object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).categoryName;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            currentTab = position;
            super.setPrimaryItem(container, position, object);
        }
    }
}
