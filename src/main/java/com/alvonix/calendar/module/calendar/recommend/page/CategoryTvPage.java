/*
 * Shows TV items in a three-column grid, paged from the follow API and extended when the list is
 * scrolled to its end. bindUI registers with EventBus, builds the grid and one TV section over the
 * shared tvs list, and installs the scroll listener. initData resets paging, and each loadTvs call
 * appends one page and notifies the adapter. The hasMore and loading flags keep requests from
 * overlapping or going past the last page. onDestroy unregisters from EventBus and disposes the
 * latest request, and follow-change events redraw the affected item.
 */
package com.alvonix.calendar.module.calendar.recommend.page;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.calendar.recommend.BaseRecommendPage;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.follow.FollowChangeEvent;
import com.alvonix.calendar.module.follow.FollowSection2;
import com.alvonix.calendar.module.follow.TVSection;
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

public class CategoryTvPage extends BaseRecommendPage implements EmptyView.RetryListener {

    /**
     * Used by both the grid layout manager and the span lookup, so the two always agree on the
     * column count.
     */
    private static final int SPAN_COUNT = 3;
    RecyclerView mRecyclerView;
    AVLoadingIndicatorView mLoadingView;
    EmptyView mEmptyView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private Disposable mDisposable;
    /**
     * Nine items fill three full rows of the three-column grid; a shorter response ends paging.
     */
    private int pageSize = 9;
    /**
     * Counts successful responses, not items: after two full pages it is 2, not 18.
     */
    private int mOffset = 0;
    private boolean hasMore = false;
    private boolean loading = false;
    private List<TV> tvs;

    @Override
    public Object newP() {
        return createPresenter();
    }

    public CategoryTvPage(Activity context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_list;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLoadingView = (AVLoadingIndicatorView) findViewById(R.id.loading);
        mEmptyView = (EmptyView) findViewById(R.id.empty_layout);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, SPAN_COUNT);
        // The lookup lets sections set how many of the three columns each item takes.
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, SPAN_COUNT));
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds the spacing between grid items.
        mRecyclerView.addItemDecoration(new MediaSpaceItemDecoration(activity));
        mRecyclerView.setAdapter(sectionAdapter);
        mEmptyView.setRetryListener(this);
        tvs = new ArrayList<>();
        TVSection section = new TVSection(activity, 0);
        section.setSource("星推荐Tab页");
        sectionAdapter.addSection(section);
        // loadTvs and initData change tvs in place and never call setData again, so the section
        // keeps this list object.
        section.setData(tvs);

        mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
            @Override
            protected void onScrollToBottom() {
                // Runs only when the last page was full and no request is running.
                if (hasMore && !loading) {
                    loadTvs();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Resets paging; tvs is cleared first so doOnSubscribe sees an empty list and shows the
        // spinner.
        mOffset = 0;
        loading = false;
        tvs.clear();
        loadTvs();
    }

    public void loadTvs() {
        // Set before subscribing so a scroll event that arrives first cannot start a second
        // request.
        loading = true;
        // The category argument is fixed here, while CategoryStarPage reads its category from the
        // arguments; only this latest subscription is disposed in onDestroy.
        mDisposable = ApiClient.createFollowApi().getTvResources(4, AccountManager2.getToken(), pageSize, mOffset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The spinner appears only for the first page; later pages load beneath
                        // the items already shown.
                        if (tvs.isEmpty()) {
                            setLoading(true);
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after success, error or disposal, so the spinner and the
                        // loading flag are cleared in every case.
                        setLoading(false);
                        loading = false;
                    }
                })
                .subscribe(new Consumer<Result<List<TV>>>() {
                    @Override
                    public void accept(Result<List<TV>> result) throws Exception {
                        // A result that is not ok changes nothing on screen; only a thrown error
                        // reaches showEmpty.
                        if (result.isOk()) {
                            List<TV> data = result.getData();
                            // A full page of 9 sets hasMore to true; 5 items, or none, sets it to
                            // false.
                            hasMore = data.size() == pageSize;
                            // Advances even when the page is empty.
                            mOffset++;
                            // An empty page leaves the grid unchanged; hasMore was already set to
                            // false above.
                            if (data.size() > 0) {
                                tvs.addAll(data);
                                sectionAdapter.notifyDataSetChanged();
                                setLoading(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Shows the empty view, whose retry button reaches onRetry.
                        showEmpty();
                    }
                });
    }

    /**
     * Checks mLoadingView for null first, so a call before bindUI does nothing.
     */
    public void setLoading(boolean loading) {
        if (mLoadingView != null) {
            if (loading) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.show();
            } else {
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.hide();
            }
        }
    }

    public void showEmpty() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
        mEmptyView.show();
    }

    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onRetry() {
        // Keeps the items already loaded and the current mOffset rather than starting over as
        // initData does.
        mEmptyView.hide();
        loadTvs();
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no follow event reaches a page that is being destroyed.
        EventBus.getDefault().unregister(this);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    // Refreshes the item showing the changed followable in every section that lists followables.
    @Subscribe
    public void onFollowStateChange(FollowChangeEvent event) {
        // Each section is checked by type and by whether it holds the followable, so the tag
        // itself does not matter here.
        LinkedHashMap<String, Section> sections = sectionAdapter.getSections();
        for (String tag : sections.keySet()) {
            Section section = sections.get(tag);
            if (section instanceof FollowSection2) {
                FollowSection2 followableSection = (FollowSection2) section;
                int index = followableSection.indexOfFollowable(event.followable);
                // A negative index means this section does not hold the followable, so nothing in
                // it is redrawn.
                if (index >= 0) {
                    sectionAdapter.notifyItemChanged(followableSection, index);
                }
            }
        }
    }
}
