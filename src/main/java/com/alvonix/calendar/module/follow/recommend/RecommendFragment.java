/*
 * Hosts a pager of recommendation tabs. The presenter's loadTabs result arrives through showTabs,
 * which stores the tab list and attaches the tab strip. The adapter turns each tab into the root
 * view of a page looked up by tab type in RecommendPageCache, creating and caching it on first
 * use. Page selection, becoming visible and resume all go through refreshTab, which reads
 * currentPosition as kept by setPrimaryItem. userHidden follows the visibility hint and pause
 * state, and decides whether account events reload the cached pages. bindUI must run before
 * showTabs, because showTabs uses the adapter created there.
 */
package com.alvonix.calendar.module.follow.recommend;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.RecommendTab;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.calendar.recommend.BaseRecommendPage;
import com.alvonix.calendar.module.calendar.recommend.RecommendPageFactory;
import com.alvonix.calendar.module.calendar.recommend.RecommendPageCache;
import com.alvonix.calendar.module.calendar.recommend.page.MainStarPage;
import com.alvonix.calendar.module.search.SearchActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Recommend tab host. Each tab type maps to one shared BaseRecommendPage kept in RecommendPageCache,
 * and pages load lazily when selected or shown.
 */
public class RecommendFragment extends VLazyFragment implements ViewPager.OnPageChangeListener, Toolbar.OnMenuItemClickListener, EmptyView.RetryListener {

    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.sliding_tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;
    @BindView(R.id.container)
    LinearLayout mContainer;

    /**
     * Null until showTabs runs. Until then getCount reports zero, so the pager has no item to
     * instantiate and the adapter methods that index this list are not reached.
     */
    private List<RecommendTab> tabs;
    private RecommendPagerAdapter pagerAdapter;
    /**
     * True while paused or not visible to the user. It is read only by onAccountChangeEvent.
     */
    private boolean userHidden = false;
    /**
     * Index of the pager's primary item. It starts at 0, matching setCurrentItem(0) in bindUI.
     */
    private int currentPosition = 0;

    @Override
    public Object newP() {
        // initData and onRetry cast getP() to RecommendPresenter, so an override of
        // createPresenter must keep returning that type.
        return createPresenter();
    }

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        EventBus.getDefault().register(this);
        // The cast requires the host activity to be MainActivity. The container's top padding is
        // set to that activity's getInsetTop value.
        mContainer.setPadding(0, ((MainActivity) getActivity()).getInsetTop(), 0, 0);
        mToolbar.setTitle("");
        mToolbar.inflateMenu(R.menu.menu_search);
        mToolbar.setOnMenuItemClickListener(this);
        // The adapter is created only here. Calling showTabs before bindUI would dereference a
        // null pagerAdapter.
        pagerAdapter = new RecommendPagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 5 keeps up to five pages on each side alive, so page views are rarely
        // destroyed and rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setScanScroll(false);
        mViewPager.setCurrentItem(0);
        mTabLayout.setCustomTabView(R.layout.item_pager_tab, R.id.tab_title);
        mTabLayout.setSelectedIndicatorColors(getActivity().getColor(R.color.calendar_primary));
        mViewPager.addOnPageChangeListener(this);
        mEmptyView.setRetryListener(this);
    }

    /**
     * The list is stored as given. notifyDataSetChanged lets getCount report the new size before
     * the tab strip is attached and reads titles from getPageTitle. For an empty list,
     * refreshTab(0) does nothing because of its guard.
     */
    public void showTabs(List<RecommendTab> tabs) {
        this.tabs = tabs;
        pagerAdapter.notifyDataSetChanged();
        mTabLayout.setViewPager(mViewPager);
        // Loading data for the first tab is triggered explicitly, because onPageSelected does not
        // fire for the initial page.
        refreshTab(0);
        EventTracker.newEvent("TabRecommendClk", TrackingConstants.EventTypeNames.CLICK).report();
    }

    /**
     * super.initData is not called here. The method only starts the tab request, and the tabs
     * arrive later through showTabs.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        ((RecommendPresenter) getP()).loadTabs();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                // Returning true marks every item as handled, including ids that fall to the
                // default branch.
                SearchActivity.start(getActivity(), "\u661f\u63a8\u8350");
                break;
            default:
                break;
        }
        return true;
    }

    public void showError() {
        // mEmptyView is checked because this can be called when views are not bound.
        if (mEmptyView != null) {
            mEmptyView.show();
        }
    }

    @Override
    public void onRetry() {
        // The empty view is hidden first, then the same tab request that initData makes is sent
        // again.
        mEmptyView.hide();
        ((RecommendPresenter) getP()).loadTabs();
    }

    public RecommendPresenter createPresenter() {
        return new RecommendPresenter();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        // The refresh uses the newly selected position, which is passed in directly.
        refreshTab(position);
        if (tabs != null && !tabs.isEmpty()) {
            // currentPosition is used here, not position, so the event follows whatever
            // setPrimaryItem last recorded.
            int tabType = tabs.get(currentPosition).type;
            switch (tabType) {
                case 1:
                    EventTracker.newEvent("TabRecommendClk", TrackingConstants.EventTypeNames.CLICK).report();
                    break;
                case 2:
                    EventTracker.newEvent("TabStarClk", TrackingConstants.EventTypeNames.CLICK).report();
                    break;
                case 3:
                    EventTracker.newEvent("TabFilmClk", TrackingConstants.EventTypeNames.CLICK).report();
                    break;
                case 4:
                    EventTracker.newEvent("TabTVplayClk", TrackingConstants.EventTypeNames.CLICK).report();
                    break;
                case 5:
                    EventTracker.newEvent("TabVarietyClk", TrackingConstants.EventTypeNames.CLICK).report();
                    break;
                default:

                    break;
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The page is found by tab type, not by index. For example, with tabs of types [1, 3] and
     * position 1, the type 3 page is used. A page not yet created by the adapter is skipped, and
     * initData runs only when the page reports isNeedRefresh.
     */
    private void refreshTab(int position) {
        if (tabs != null && !tabs.isEmpty()) {
            // position must be a valid index into tabs. Callers pass 0, the selected position or
            // currentPosition.
            int type = tabs.get(position).type;
            BaseRecommendPage tabPage = RecommendPageCache.getInstance().getPage(type);
            if (tabPage != null && tabPage.isNeedRefresh()) {
                tabPage.initData();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // userHidden is stored as the inverse of the hint before any refresh, so an account event
        // arriving while hidden triggers a reload.
        userHidden = !isVisibleToUser;
        if (isVisibleToUser) {
            // The current tab is refreshed first. The type 2 page is then also reloaded
            // unconditionally, even when refreshTab found it needed no refresh.
            refreshTab(currentPosition);
            if (tabs != null && !tabs.isEmpty()) {
                // The type 2 page is assumed to be a MainStarPage that already exists. Otherwise
                // the cast or the reload call fails.
                if (tabs.get(currentPosition).type == 2) {
                    ((MainStarPage) RecommendPageCache.getInstance().getPage(2)).reload();
                }
            }
        }
    }

    @Override
    protected void onResumeFragment() {
        super.onResumeFragment();
        // This reads as "hidden" when the visible hint is false, the same as what
        // setUserVisibleHint stores.
        userHidden = !getUserVisibleHint();
        if (!userHidden) {
            refreshTab(currentPosition);
            if (tabs != null && !tabs.isEmpty()) {
                if (tabs.get(currentPosition).type == 2) {
                    ((MainStarPage) RecommendPageCache.getInstance().getPage(2)).reload();
                }
            }
        }

    }

    @Override
    protected void onPauseFragment() {
        super.onPauseFragment();
        // Marking the fragment hidden on pause lets account changes during that time reload the
        // cached pages.
        userHidden = true;
    }

    @Override
    public void onDestroyView() {
        // Unregistered here to match the register in bindUI, so a rebuilt view does not register
        // twice.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangeEvent(AccountEvent accountEvent) {
        // pages are reloaded only while this fragment is hidden
        if(userHidden){
            // Only login, logout and token expiry reload the cache. Every other status is ignored.
            switch (accountEvent.getStatus()){
                case AccountEvent.STATUS_LOGIN:
                case AccountEvent.STATUS_LOGOUT:
                case AccountEvent.STATUS_TOKEN_EXPIRED:
                    RecommendPageCache.getInstance().reload();
                    break;
                default:
                    break;
            }
        }

    }

    private class RecommendPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page's root view as the key object, so identity
            // comparison is enough here.
            return view == o;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Pages are cached by type, not position, so two tabs of the same type would share one
            // view.
            int type = tabs.get(position).type;
            // The lookup and creation are keyed by type. The first tab of a given type creates the
            // page, and later calls reuse the cached instance.
            BaseRecommendPage page = RecommendPageCache.getInstance().getPage(type);
            if (page == null) {
                page = RecommendPageFactory.create(type, getActivity(), container);
                RecommendPageCache.getInstance().putPage(type, page);
            }

            // The view that is added is also returned, which keeps isViewFromObject's identity
            // check consistent with destroyItem's removeView.
            container.addView(page.getRootView());
            return page.getRootView();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page is looked up by the tab type at this position, the same key instantiateItem
            // used.
            int type = tabs.get(position).type;
            BaseRecommendPage page = RecommendPageCache.getInstance().getPage(type);
            if (page != null) {
                // The cached page is torn down but stays in the manager, and the next
                // instantiateItem reuses it.
                page.onDestroy();
            }
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, so the pager shows nothing until showTabs runs.
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            // Tab titles come straight from each tab's name, which the tab strip reads after
            // setViewPager in showTabs.
            return tabs.get(position).name;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // This keeps currentPosition in step with the page the pager considers current.
            currentPosition = position;
            super.setPrimaryItem(container, position, object);
        }
    }



}
