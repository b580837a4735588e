/*
 * Shows one category's stars as a single-section vertical list, paged from the follow API and
 * extended when the list is scrolled to its end. readArguments takes the category id, bindUI
 * builds the views and the star section over the shared stars list, and initData resets paging
 * before the first request. Each loadStars call appends one page to stars and notifies the
 * adapter. The hasMore and loading flags keep the scroll listener from starting a request while
 * one is running or after the last page. A failed load shows the empty view, whose retry calls
 * loadStars again.
 */
package com.alvonix.calendar.module.calendar.recommend.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.calendar.recommend.BaseRecommendPage;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.follow.StarSection;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CategoryStarPage extends BaseRecommendPage implements EmptyView.RetryListener {

    RecyclerView mRecyclerView;
    AVLoadingIndicatorView mLoadingView;
    EmptyView mEmptyView;
    protected SectionedRecyclerViewAdapter sectionAdapter;
    protected List<Star> stars;
    protected int categoryId;
    private Disposable mDisposable;
    /**
     * Size of one page; a response with fewer items than this ends paging.
     */
    private int pageSize = 10;
    /**
     * Counts successful responses, not items: after two full pages it is 2, not 20.
     */
    private int mOffset = 0;
    private boolean hasMore = false;
    private boolean loading = false;

    @Override
    public Object newP() {
        return createPresenter();
    }

    public CategoryStarPage(Activity context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recyclerview_layout;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLoadingView = (AVLoadingIndicatorView) findViewById(R.id.loading);
        mEmptyView = (EmptyView) findViewById(R.id.empty_layout);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(sectionAdapter);
        mEmptyView.setRetryListener(this);

        mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
            @Override
            protected void onScrollToBottom() {
                // Both flags must allow it: loading blocks a second request while one is running,
                // and hasMore blocks requests after a short page.
                if (hasMore && !loading) {
                    loadStars();
                }
            }
        });
        // loadStars and initData change this list in place and never call setData again, so the
        // section keeps the list object it is given here.
        stars = new ArrayList<>();
        StarSection section = new StarSection(activity, 0, 0);
        section.setData(stars);
        section.setSource("星推荐Tab页");
        // The tag is categoryId as it stands when bindUI runs.
        sectionAdapter.addSection(String.valueOf(categoryId), section);
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Bundle.getInt gives 0 when the key is absent, so a missing argument requests category 0.
        categoryId = mBundle.getInt("category_id");
    }

    @Override
    public void initData() {
        // Resets paging to the first page; stars is cleared before the request so doOnSubscribe
        // sees an empty list and shows the spinner.
        mOffset = 0;
        loading = false;
        stars.clear();
        loadStars();
    }

    public void loadStars() {
        // Set before subscribing so a scroll event that arrives before the response cannot start a
        // second request.
        loading = true;
        // Only the latest subscription is kept here, and it is the one onDestroy disposes.
        mDisposable = ApiClient.createFollowApi().getStarResources(categoryId, AccountManager2.getToken(), pageSize, mOffset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The spinner appears only for the first page; later pages load beneath
                        // the rows already shown.
                        if (stars.isEmpty()) {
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
                .subscribe(new Consumer<Result<List<Star>>>() {
                    @Override
                    public void accept(Result<List<Star>> result) throws Exception {
                        // Only the adapter is checked before the list is changed.
                        if (sectionAdapter != null) {
                            if (result.isOk()) {
                                List<Star> data = result.getData();
                                // A full page of 10 sets hasMore to true; 7 items, or none, sets
                                // it to false.
                                hasMore = data.size() == pageSize;
                                // Advances even when the page is empty.
                                mOffset++;
                                // An empty page leaves the list and screen unchanged; hasMore was
                                // already set to false above.
                                if (data.size() > 0) {
                                    stars.addAll(result.getData());
                                    sectionAdapter.notifyDataSetChanged();
                                    setLoading(false);
                                }
                            } else {
                                // A result that is not ok shows the empty view and its retry
                                // button.
                                showEmpty();
                            }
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

    /**
     * Hides the spinner and shows the empty view; its retry reaches onRetry through the listener
     * set in bindUI.
     */
    public void showEmpty() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.hide();
        mEmptyView.show();
    }

    /**
     * newP returns this value, so the page has no presenter unless this method is overridden.
     */
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onRetry() {
        // Unlike initData, keeps the stars already loaded and the current mOffset, and requests
        // the next page from there.
        mEmptyView.hide();
        loadStars();
    }

    @Override
    public void onDestroy() {
        // Disposing triggers doFinally, which clears the spinner and the loading flag.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
