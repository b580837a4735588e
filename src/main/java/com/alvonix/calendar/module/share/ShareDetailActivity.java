/*
 * Shows a two-tab screen of newly offered shares. bindUI sets up the toolbar, pager and tab strip,
 * and initData starts loadShares. loadShares fetches the shares on an io thread, links each share
 * to a local event by its code, and splits the shares into today, past and per-date future groups
 * inside a ShareListInfo. On success, showShareList adds the tabs and hands that info to the pager
 * adapter, whose fragments read it. On failure, the empty view appears and its retry reloads. A
 * pending load is disposed in onDestroy.
 */
package com.alvonix.calendar.module.share;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.CommonTab;
import com.alvonix.calendar.bean.NewShare;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.bean.ShareList;
import com.alvonix.calendar.bean.ShareListInfo;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * New shares activity.
 *
 */
public class ShareDetailActivity extends VActivity implements EmptyView.RetryListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.sliding_tab_layout)
    public SlidingTabLayout mSlideTab;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoadingView;
    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;
    @BindView(R.id.container)
    RelativeLayout mContainer;

    /**
     * Stays empty until a load succeeds, so getCount is 0 and the pager has no pages before then;
     * showShareList appends two tabs whose type strings "1" and "2" are passed to each fragment.
     */
    private ArrayList<CommonTab> mTabs = new ArrayList<>();
    private ShareDetailPagerAdapter pagerAdapter;
    /**
     * Holds the load subscription so onDestroy can cancel it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private OrderInfo orderInfo;
    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so slot 0
     * is never read; for a Monday, get(DAY_OF_WEEK) returns 2 and picks the third entry.
     */
    private String[] weekDayNames = {"","周日","周一","周二","周三","周四","周五","周六"};

    @Override
    public int getLayoutId() {
        return R.layout.share_detail_layout;
    }

    @Override
    public void initData(Bundle bundle) {
        loadShares();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // The result is dereferenced at once for the toolbar title, so findOrder must not return
        // null here.
        orderInfo = OrderManager.getInstance().findOrder("8");
        mToolbar.setTitle(orderInfo.title);
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        pagerAdapter = new ShareDetailPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both tab fragments alive while moving between them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        mViewPager.setScanScroll(false);
        // Kept hidden until a load finishes, so an empty pager is never shown.
        mContainer.setVisibility(View.INVISIBLE);
        mSlideTab.setCustomTabView(R.layout.item_pager_tab,
                R.id.tab_title);
        mSlideTab.setSelectedIndicatorColors(getColor(R.color.calendar_primary));
        mEmptyView.setRetryListener(this);
    }

    @Override
    public void onRetry() {
        // Hides the error view before reloading; setLoading then shows the indicator again.
        mEmptyView.hide();
        loadShares();
    }

    /**
     * Runs on the main thread after a successful load. The adapter must hold the info before
     * notifyDataSetChanged lets the pager build pages, because getItem passes that info into each
     * new fragment.
     */
    public void showShareList(ShareListInfo shareListInfo){
        mTabs.add(new CommonTab(getString(R.string.new_share_bug),"1"));
        mTabs.add(new CommonTab(getString(R.string.to_listing_share),"2"));
        pagerAdapter.setShareListInfo(shareListInfo);
        mSlideTab.setViewPager(mViewPager);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The null check skips all view work when the bound views are absent. Showing the indicator
     * hides the content container, and hiding the indicator reveals it.
     */
    protected void setLoading(boolean loading) {
        if (mLoadingView != null) {
            if (loading) {
                mLoadingView.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.INVISIBLE);
                mLoadingView.show();
            } else {
                mLoadingView.setVisibility(View.GONE);
                mContainer.setVisibility(View.VISIBLE);
                mLoadingView.hide();
            }
        }
    }

    /**
     * Shows the empty view, whose retry calls onRetry; the container's visibility is left to
     * setLoading.
     */
    protected void showLoadError() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.hide();
            mEmptyView.show();
        }
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    @Override
    protected void onDestroy() {
        // clear disposes the pending load, so its callbacks do not touch views after the activity
        // is destroyed.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
        super.onDestroy();
    }

    /**
     * Loads the new shares and groups them into today's, past and future lists.
     */
    public void loadShares(){
        setLoading(true);
        Disposable disposable = ApiClient.createProductApi().getNewShares()
                .filter(new Predicate<Result<ArrayList<NewShare>>>() {
                    @Override
                    public boolean test(Result<ArrayList<NewShare>> res) throws Exception {
                        // A response that is not ok or has no data ends the stream with an error
                        // here, so the error consumer shows the load error.
                        if (!res.isOk() || res.getData() == null) {
                            throw new IllegalStateException("new shares unavailable");
                        }
                        return true;
                    }
                })
                .map(new Function<Result<ArrayList<NewShare>>, ArrayList<NewShare>>() {
                    @Override
                    public ArrayList<NewShare> apply(Result<ArrayList<NewShare>> res) throws Exception {
                        return res.getData();
                    }
                })
        .map(new Function<ArrayList<NewShare>,ShareListInfo>() {
            // Runs on an io thread, because subscribeOn below moves both the network call and this
            // database read off the main thread.
            @Override
            public ShareListInfo apply(ArrayList<NewShare> shares) throws Exception {
                // Events of this type are keyed below by follow id, so each share can find its
                // event through its numeric code.
                List<Event> events = EventDao.findEventsByTypes(13);
                SparseArray<Event> followIdEvents = new SparseArray<>();
                for (Event event:events) {
                    // If two events share a follow id, the later one replaces the earlier one.
                    followIdEvents.put(event.getFollowId(),event);
                }
                // Sorting by purchase date first makes the future map's insertion order ascending
                // by date. The yyyyMMdd strings compare correctly as text because each has a fixed
                // width.
                Collections.sort(shares, new Comparator<NewShare>() {
                    @Override
                    public int compare(NewShare o1, NewShare o2) {
                        return o1.purchasedate.compareTo(o2.purchasedate);
                    }
                });
                ShareListInfo shareListInfo = new ShareListInfo();
                String nowyyyyMMdd = DateUtils3.formatMillis(System.currentTimeMillis(),"yyyyMMdd");//今天
                ShareList todayShareList = new ShareList();//今天购买新股
                ShareList pastShareList = new ShareList();//往期申购
                LinkedHashMap<String, ShareList> futureShares = new LinkedHashMap<>();//未申购
                int count = shares.size();
                for (int i = 0; i < count; i++) {
                    NewShare share = shares.get(i);
                    String purchasedate = share.purchasedate;
                    // Integer.valueOf throws on a non-numeric code, which ends the stream and
                    // shows the load error. A share with no matching event gets null.
                    Event event = followIdEvents.get(Integer.valueOf(share.code));
                    share.event = event;
                    if (purchasedate.compareTo(nowyyyyMMdd) < 0){//往期
                        pastShareList.list.add(share);
                    }else if(purchasedate.compareTo(nowyyyyMMdd) == 0){//今天
                        // A share bought today goes into both the past list and the today list.
                        pastShareList.list.add(share);
                        todayShareList.list.add(share);
                    }else {//未申购
                        // Each distinct future date gets one ShareList. Because the shares are
                        // sorted, a date's group is created on its first share, and later shares
                        // with that date are appended.
                        if (futureShares.get(purchasedate) == null){
                            ShareList list = new ShareList();
                            list.list.add(share);
                            // Only the first future group, which is the earliest date, gets
                            // hasHead true; for dates A before B, A's group is true and B's is
                            // false.
                            list.hasHead = futureShares.size() == 0;
                            list.title = getString(R.string.future_to_purchase_share);
                            Calendar purC = CalendarUtil.parseCalendar(purchasedate, "yyyyMMdd");
                            list.time = DateUtils3.formatCalendar(purC,"yyyy-MM-dd") + weekDayNames[purC.get(Calendar.DAY_OF_WEEK)];
                            futureShares.put(purchasedate,list);
                        }else {
                            futureShares.get(purchasedate).list.add(share);
                        }
                    }
                }
                // Today's card gets its title and the current date with its weekday even when no
                // share falls on today.
                todayShareList.title = getString(R.string.share_card_title);
                Calendar todayCale = Calendar.getInstance();
                todayShareList.time = DateUtils3.formatCalendar(todayCale,"yyyy-MM-dd") + weekDayNames[todayCale.get(Calendar.DAY_OF_WEEK)];
                shareListInfo.todayShares = todayShareList;
                shareListInfo.pastShares = pastShareList;
                shareListInfo.futureShares = futureShares;
                // Re-sorts the past list by listing date ascending and puts shares with no listing
                // date last. The sort is stable, so those undated shares keep their purchase-date
                // order.
                Collections.sort(pastShareList.list, new Comparator<NewShare>() {
                    @Override
                    public int compare(NewShare o1, NewShare o2) {
                        String d1 = o1.listingdate;
                        String d2 = o2.listingdate;
                        if (TextUtils.isEmpty(d1)){
                            return TextUtils.isEmpty(d2) ? 0 : 1;
                        }else if (TextUtils.isEmpty(d2)){
                            return -1;
                        }else {
                            return d1.compareTo(d2);
                        }
                    }
                });
                return shareListInfo;
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(new Action() {
                    // Runs after either the success or the error callback, so the indicator is
                    // hidden and the container shown in both cases.
                    @Override
                    public void run() throws Exception {
                        setLoading(false);
                    }
                })
        .subscribe(new Consumer<ShareListInfo>() {
                    @Override
                    public void accept(ShareListInfo shareListInfo) throws Exception {
                        showShareList(shareListInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error from the request, the filter or the grouping arrives here.
                        throwable.printStackTrace();
                        showLoadError();
                    }
                });
        // Registering the subscription lets onDestroy dispose it.
        this.mCompositeDisposable.add(disposable);
    }

    /**
     * Launches this screen from the given activity without passing any extras.
     */
    public static void start(Activity context) {
        ActivityLauncher.create().from(context).to(ShareDetailActivity.class).launch();
    }

    /**
     * Its pages mirror mTabs, and each page is a fragment built from the tab's type and the shared
     * ShareListInfo.
     */
    private class ShareDetailPagerAdapter extends FragmentPagerAdapter {

        private ShareListInfo shareListInfo;

        public ShareDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so info set later does not reach fragments that were already created.
            return AbstractShareFragment.newInstance(mTabs.get(position).type,shareListInfo);
        }

        public void setShareListInfo(ShareListInfo shareListInfo) {
            this.shareListInfo = shareListInfo;
        }

        @Override
        public int getCount() {
            return mTabs == null ? 0 : mTabs.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the tab strip's title for each page.
            return mTabs.get(position).name;
        }
    }

}
