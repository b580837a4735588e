/*
 * Lists movies in a three-column grid and pages through them from the follow API, nine per
 * request, adding each page when the list is scrolled to the bottom. initData cancels any running
 * request and starts over from offset 0. loadMovies keeps isLoading, hasMore and mOffset so that
 * scrolling starts no second request while one is running. The page also subscribes to
 * FollowChangeEvent to redraw an item whose follow state changed, and onDestroy unregisters it and
 * cancels the request. createPresenter returns null, so getP stays null.
 */
package com.alvonix.calendar.module.calendar.recommend.page;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.calendar.recommend.BaseRecommendPage;
import com.alvonix.calendar.module.follow.FollowChangeEvent;
import com.alvonix.calendar.module.follow.FollowSection2;
import com.alvonix.calendar.module.follow.MovieSection;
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

public class RecommendPageAFollow extends BaseRecommendPage implements EmptyView.RetryListener {
    private static final int SPAN_COUNT = 3;
    RecyclerView mRecyclerView;
    AVLoadingIndicatorView mLoadingView;
    EmptyView mEmptyView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private Disposable mDisposable;
    private List<Movie> movies;
    /**
     * PAGE_SIZE, mOffset, hasMore and isLoading are set by their initializers after the super
     * constructor's bindUI has run. Fields assigned in bindUI, such as movies and sectionAdapter,
     * have no initializer and so keep those values.
     */
    private int PAGE_SIZE = 9;
    private int mOffset = 0;
    private boolean hasMore = false;
    private boolean isLoading = false;

    @Override
    public Object newP() {
        return createPresenter();
    }

    public RecommendPageAFollow(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_list;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Registered at construction, again by BaseRecommendPage.getRootView when a pager adds the
        // cached page back, and unregistered in onDestroy. EventBus rejects registration of a
        // class with no @Subscribe method, so onFollowStateChange must remain.
        EventBus.getDefault().register(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLoadingView = (AVLoadingIndicatorView) findViewById(R.id.loading);
        mEmptyView = (EmptyView) findViewById(R.id.empty_layout);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, SPAN_COUNT);
        // Span sizes come from SectionSpanSizeLookup, which is given the section adapter and the
        // three-column count.
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, SPAN_COUNT));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new MediaSpaceItemDecoration(activity));
        mRecyclerView.setAdapter(sectionAdapter);
        mEmptyView.setRetryListener(this);
        mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
            @Override
            protected void onScrollToBottom() {
                // The next page loads only when the last response was full and no request is
                // running, so repeated bottom-scroll events start at most one request.
                if (hasMore) {
                    if (!isLoading) {
                        loadMovies();
                    }
                }
            }
        });
        movies = new ArrayList<>();
        MovieSection section = new MovieSection(activity);
        section.setSource("星推荐Tab页");
        sectionAdapter.addSection(section);
        // The section gets this list once. Later loads add to movies and only notify the adapter,
        // and initData clears the list in place rather than replacing it.
        section.setData(movies);
    }

    @Override
    public void initData() {
        // Disposing first stops a response still in flight from adding to the list that is cleared
        // below.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mOffset = 0;
        isLoading = false;
        movies.clear();
        loadMovies();
    }

    public void loadMovies() {
        // This is set before the request is built, so the scroll listener will not start another
        // request meanwhile.
        isLoading = true;
        mDisposable = ApiClient.createFollowApi().getMovieResources(3, AccountManager2.getToken(), PAGE_SIZE, mOffset)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The spinner shows only for the first page; later pages load behind the
                        // items already shown.
                        if (movies.isEmpty()) {
                            showLoading(true);
                        }
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after success, error or disposal, so isLoading is always
                        // cleared and scrolling can request again.
                        showLoading(false);
                        isLoading = false;
                    }
                }).subscribe(new Consumer<Result<List<Movie>>>() {
                    @Override
                    public void accept(Result<List<Movie>> result) throws Exception {
                        if (result.isOk()) {
                            List<Movie> newMovies = result.getData();
                            // A full page means there may be more: 9 movies gives hasMore true,
                            // while 4 gives false and stops further scroll loads.
                            hasMore = newMovies.size() == PAGE_SIZE;
                            // mOffset counts successful responses, not movies, and grows even when
                            // a response was empty; for example, after two full pages it is 2.
                            mOffset++;
                            if (newMovies.size() > 0) {
                                RecommendPageAFollow.this.movies.addAll(newMovies);
                                sectionAdapter.notifyDataSetChanged();
                            }
                            // Clearing needRefresh makes MainStarPage.selectTab skip this page
                            // when the tab is selected again.
                            setNeedRefresh(false);
                        } else {
                            showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        showEmpty();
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
        // mOffset advances only on an ok result, so a retry asks for the same offset that failed
        // and keeps the movies already listed.
        mEmptyView.hide();
        loadMovies();
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in bindUI and the later registration in getRootView.
        // Disposing also stops a pending response from touching the views.
        EventBus.getDefault().unregister(this);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    // Refreshes the item whose follow state changed in every section that can hold it.
    @Subscribe
    public void onFollowStateChange(FollowChangeEvent event) {
        LinkedHashMap<String, Section> sections = sectionAdapter.getSections();
        for (String header : sections.keySet()) {
            Section section = sections.get(header);
            if (section instanceof FollowSection2) {
                FollowSection2 followSection = (FollowSection2) section;
                // indexOfFollowable gives a negative value when the section does not hold that
                // item, and sections that are not FollowSection2 are skipped.
                int position = followSection.indexOfFollowable(event.followable);
                if (position >= 0) {
                    sectionAdapter.notifyItemChangedInSection(followSection, position);
                }
            }
        }
    }
}
