/*
 * Shows a full-screen, swipeable preview of the stationery list passed in the launching intent,
 * one StationeryFullPreviewFragment per page. On each page change it records an exposure and,
 * unless the preview is local, asks the presenter for the next page once the current page is near
 * the end. The presenter answers through appendStationeries or showLoadError. loading, hasMore and
 * page are shared by these methods: loading blocks overlapping requests, and hasMore stops
 * requests after a short page arrives.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.presenter.StationeryPreviewPresenter;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StationeryPreviewActivity extends VActivity implements ViewPager.OnPageChangeListener {

    private static final String STATIONERY_LIST_KEY = "stationery_list";
    private static final String POSITION_KEY = "position";
    public static final String EXTRA_LOCAL_PREVIEW = "extra_local_preview";
    private static final String FROM_TYPE_KEY = "from_type";
    private static final String CATEGORY_STATIONERY_KEY = "category_stationery";
    private static final String EXTRA_FROM_EDIT_PAGER_KEY = "is_from_edit_pager";
    /**
     * A load starts once at most this many pages remain after the current one.
     */
    private static final int PRELOAD_THRESHOLD = 4;
    public static final int PAGE_SIZE = 9;
    @BindView(R.id.full_preview_viewpager)
    ViewPager mViewPager;
    private ArrayList<Stationery> stationeries;
    private int categoryId;

    private boolean loading;
    private boolean hasMore;
    private int page; // 用来查询下一分页的参数
    private String lastStationeryId;
    private String fromType;

    private PreviewPagerAdapter pagerAdapter;

    private boolean localPreview = false;
    private boolean fromEditPager;

    private int mCurrentPosition;

    private static final String TAG = StationeryPreviewActivity.class.getSimpleName();

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stationery_preview;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        stationeries = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            mCurrentPosition = intent.getIntExtra(POSITION_KEY, 0);
            // Replaces the empty list; it can become null when the extra is absent, and hasMore
            // and getCount both treat null as having no items.
            stationeries = intent.getParcelableArrayListExtra(STATIONERY_LIST_KEY);
            localPreview = intent.getBooleanExtra(EXTRA_LOCAL_PREVIEW, false);
            fromType = intent.getStringExtra(FROM_TYPE_KEY);
            categoryId = intent.getIntExtra(CATEGORY_STATIONERY_KEY, -1);
            fromEditPager = intent.getBooleanExtra(EXTRA_FROM_EDIT_PAGER_KEY, false);
        }
        // A list that ends on a short page already holds every item; a list of full pages may have
        // more.
        hasMore = stationeries != null && stationeries.size() % PAGE_SIZE == 0;
        // The adapter shares this same list object, so items added in appendStationeries also
        // appear in the pager. With the hasMore rule above, 18 items gives 18 % 9 == 0 and more
        // may load, while 20 items leaves a remainder of 2 and nothing more loads.
        pagerAdapter = new PreviewPagerAdapter(getFragmentManager(), stationeries);

        mViewPager.setAdapter(pagerAdapter);
        // Set after the adapter so the requested page exists; an offscreen limit of 1 keeps one
        // neighbour page alive on each side.
        mViewPager.setCurrentItem(mCurrentPosition);
        mViewPager.setOffscreenPageLimit(1);

        mViewPager.addOnPageChangeListener(this);
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void initData(Bundle savedInstance) {

    }

    public StationeryPreviewPresenter createPresenter() {
        return new StationeryPreviewPresenter();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reads the pager's current item, which is the page just selected.
        mCurrentPosition = mViewPager.getCurrentItem();
        Stationery stationery = null;
        if (stationeries != null && mCurrentPosition >= 0 && stationeries.size() > mCurrentPosition) {
            stationery = stationeries.get(position);
        }
        EventTracker.with("NpLPSPreviewExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("name", stationery.getName()).send();
        if (!localPreview) { // 非本地预览时，检查是否需要加载更多
            preloadIfNeeded();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Keeps the live fragments in a SparseArray keyed by position so getItem and getFragmentAt can
     * reuse them; destroyItem removes each entry when the pager drops that page.
     */
    class PreviewPagerAdapter extends FragmentStatePagerAdapter {
        private SparseArray<Fragment> fragments = new SparseArray<>();
        private ArrayList<Stationery> stationeries;

        public PreviewPagerAdapter(FragmentManager fm, ArrayList<Stationery> stationeries) {
            super(fm);
            this.stationeries = stationeries;
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and rebuild the current pages, so
         * they are rebuilt against the grown list.
         */
        @Override
        public int getItemPosition(Object object) {
            ((StationeryFullPreviewFragment) object).getPosition();
            return POSITION_NONE;
        }

        /**
         * Returns the cached fragment for the position if one is live, otherwise a new one built
         * from the list item and the fromEditPager flag.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments.get(position);
            if (fragment == null) {
                fragment = StationeryFullPreviewFragment.newInstance(stationeries.get(position), position, fromEditPager);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return stationeries == null ? 0 : stationeries.size();
        }

        /**
         * Records whatever fragment the base class returns, whether it is new or restored from
         * saved state.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            fragments.put(position, (StationeryFullPreviewFragment) fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * Returns null for negative positions and for positions with no live page.
         */
        public StationeryFullPreviewFragment getFragmentAt(int position) {
            if (position >= 0 && position <= getCount()) {
                return (StationeryFullPreviewFragment) fragments.get(position);
            }
            return null;
        }
    }

    /**
     * With 18 items and current item 13, 18 - 1 - 13 = 4 is within the threshold and a load is
     * tried; at item 12 the gap is 5 and nothing happens.
     */
    private void preloadIfNeeded() {
        if (stationeries.size() - 1 - mViewPager.getCurrentItem() <= PRELOAD_THRESHOLD) {
            loadMoreIfNeeded();
        }
    }

    // 请求更多数据
    private void loadMoreIfNeeded() {
        // loading blocks overlapping requests. hasMore is set in bindUI from the list passed in and
        // updated in appendStationeries.
        if (!loading && hasMore) {
            requestMore();
        }
    }

    private void requestMore() {
        // Offline, no request is made and a toast is shown; the next page change tries again.
        if(NetworkUtil2.isNetworkAvailable()) {
            loading = true;
            if (stationeries.size() > 0) {
                lastStationeryId = stationeries.get(stationeries.size() - 1).getStationeryId();
                // page is taken from the list size: 18 items gives 18 / 9 = 2.
                page = stationeries.size() / PAGE_SIZE;
            }
            switch (fromType) {
                case "分类详情页":
                    // Loads by category only when the intent supplied a category id; -1 means it
                    // did not.
                    if (categoryId != -1) {
                        ((StationeryPreviewPresenter) getP()).loadStationeriesByCategory(categoryId, page++, PAGE_SIZE);
                    }
                    break;

                case "信纸":
                    ((StationeryPreviewPresenter) getP()).loadAllStationeries(page++, PAGE_SIZE);
                    break;

                default:
                    break;
            }
        } else {
            loading = false;
            ToastUtils.showToastRes(R.string.note_stationery_network_error);
        }
    }

    // A failed request clears loading, so a later swipe asks for the page again.
    public void showLoadError() {
        loading = false;
    }

    // 添加更多详细信纸信息，上滑加载处理的数据
    public void appendStationeries(List<Stationery> stationeries) {
        this.stationeries.addAll(stationeries);
        page = this.stationeries.size()/PAGE_SIZE;
        mViewPager.getAdapter().notifyDataSetChanged();
        loading = false;
        if (stationeries.size() == 0) {//没有更多数据了
            hasMore = false;
        } else if (stationeries.size() < PAGE_SIZE) {//返回的数据没有达到分页大小，也是没有更多数据了
            hasMore = false;
        } else if (stationeries.size() == PAGE_SIZE) {
            hasMore = true;
        }
    }

}
