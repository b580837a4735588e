/*
 * Shows recommended varieties in a three-column grid and pages more in as the user scrolls. bindUI
 * builds the views, the sectioned adapter and the shared varieties list, and initData then resets
 * paging and fetches the first page. loadVarieties is the only fetch path, and the scroll listener
 * and onRetry both use it. Paging state lives in mOffset, hasMore and loading, and each reply
 * updates it on the main thread. Follow changes that arrive over EventBus redraw the matching
 * cells, and onDestroy unregisters and cancels any request in flight.
 */
package com.alvonix.calendar.module.calendar.recommend.page;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Variety;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.calendar.recommend.BaseRecommendPage;
import com.alvonix.calendar.module.follow.FollowChangeEvent;
import com.alvonix.calendar.module.follow.FollowSection2;
import com.alvonix.calendar.module.follow.VarietySection;
import com.alvonix.calendar.module.homepage.ui.MediaSpaceItemDecoration;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionSpanSizeLookup;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Paged grid of recommended varieties. Each request asks for pageSize items, and more are appended
 * when the list is scrolled to the bottom. The page registers on EventBus in bindUI, again in
 * BaseRecommendPage.getRootView when a pager adds the cached page back, and unregisters in
 * onDestroy.
 */
public class RecommendPageEFollow extends BaseRecommendPage implements EmptyView.RetryListener {

    /**
     * Column count shared by the grid layout manager and its span lookup, so the two must stay
     * equal.
     */
    private static final int SPAN_COUNT = 3;

    RecyclerView mRecyclerView;
    AVLoadingIndicatorView mLoadingView;
    EmptyView mEmptyView;

    /**
     * Number of items asked for per request; a reply of exactly this many items is taken to mean
     * another page may follow.
     */
    private int pageSize = 9;

    private SectionedRecyclerViewAdapter adapter;
    /**
     * Counts pages received, not items: each OK reply adds one and the value is sent as is, so
     * after two replies the next call sends 2.
     */
    private int mOffset = 0;
    /**
     * Starts false, so scrolling to the bottom does nothing until a full page has arrived.
     */
    private boolean hasMore = false;
    private List<Variety> varieties;
    /**
     * Set while a request is pending so the scroll listener does not start a second one.
     */
    private boolean loading = false;
    /**
     * Handle to the latest request; each loadVarieties call replaces it.
     */
    private Disposable mDisposable;

    public RecommendPageEFollow(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_list;
    }

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public void initData() {
        // Cancels any pending request first so its reply cannot append to the list cleared below;
        // varieties is created in bindUI, so this must run after bindUI.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mOffset = 0;
        loading = false;
        varieties.clear();
        loadVarieties();
    }

    /**
     * Returns null, so newP yields no presenter for this page.
     */
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLoadingView = (AVLoadingIndicatorView) findViewById(R.id.loading);
        mEmptyView = (EmptyView) findViewById(R.id.empty_layout);

        adapter = new SectionedRecyclerViewAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, SPAN_COUNT);
        // Span sizes are resolved through the sectioned adapter against the same SPAN_COUNT.
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, SPAN_COUNT));
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addItemDecoration(new MediaSpaceItemDecoration(activity));

        mRecyclerView.setAdapter(adapter);

        mEmptyView.setRetryListener(this);

        // The same list object is handed to the section below, filled by loadVarieties and emptied
        // by initData; nothing replaces it.
        varieties = new ArrayList<>();

        final VarietySection varietySection = new VarietySection(activity);
        varietySection.setSource("星推荐Tab页");
        adapter.addSection(varietySection);
        varietySection.setData(varieties);
        mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
            @Override
            protected void onScrollToBottom() {
                // Starts a request only when the last reply was a full page and none is pending.
                if (hasMore && !loading) {
                    loadVarieties();
                }
            }
        });
    }

    public void loadVarieties() {
        loading = true;
        // Asks for pageSize items at page mOffset on the io scheduler and handles the reply on the
        // main thread.
        mDisposable = ApiClient.createFollowApi().getVarietyResources(5, AccountManager2.getToken(), pageSize, mOffset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The spinner appears only for the first page, while the grid is still
                        // empty; later pages load behind the items already shown.
                        if (varieties.isEmpty())
                            showLoading(true);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after success, error or disposal, so loading is cleared in every
                        // case and the next scroll can page again.
                        showLoading(false);
                        loading = false;
                    }
                })
                .subscribe(new Consumer<Result<List<Variety>>>() {
                    @Override
                    public void accept(Result<List<Variety>> listResult) throws Exception {
                        // A reply that is not OK changes no paging state, so the same page is
                        // requested next time.
                        if (listResult.isOk()) {
                            List<Variety> data = listResult.getData();
                            // With pageSize 9, a reply of 9 sets hasMore true and a reply of 4
                            // sets it false; mOffset advances either way, even for an empty reply.
                            hasMore = data.size() == pageSize;
                            mOffset++;
                            // An empty page leaves the grid and needRefresh untouched.
                            if (data.size() > 0) {
                                varieties.addAll(data);
                                adapter.notifyDataSetChanged();
                                setNeedRefresh(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The error view replaces the spinner; mOffset is unchanged, so a retry
                        // asks for the same page.
                        showError();
                    }
                });
    }

    public void showLoading(boolean show) {
        if (mLoadingView != null) {
            if (show) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.show();
            } else {
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.hide();
            }
        }
    }

    public void showError() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
        mEmptyView.show();
    }

    @Override
    public void onRetry() {
        // Hides the error view and repeats the request at the current offset.
        mEmptyView.hide();
        loadVarieties();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels a pending request so its reply is not delivered after teardown.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onFollowStateChange(FollowChangeEvent event) {
        // Walks every section and, for each FollowSection2 that holds the followable in the event,
        // redraws just that item; sections of other types are skipped.
        LinkedHashMap<String, Section> sections = adapter.getSections();
        for (String tag : sections.keySet()) {
            Section section = sections.get(tag);
            if (section instanceof FollowSection2) {
                FollowSection2 followSection = (FollowSection2) section;
                int item = followSection.indexOfFollowable(event.followable);
                if (item >= 0) {
                    adapter.notifyItemChangedInSection(followSection, item);
                }
            }
        }
    }
}
