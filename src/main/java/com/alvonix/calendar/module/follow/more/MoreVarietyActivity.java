/*
 * Shows a three-column grid of variety entries fetched page by page from the follow API. bindUI
 * builds the adapter and grid and installs the scroll and retry hooks; initData then attaches a
 * section backed by varietyList and requests the first page, so it depends on sectionAdapter
 * already existing. Each request goes through loadNextPage, whose responses append to varietyList,
 * advance mOffset and set hasMore, while the loading flag keeps requests from overlapping. A
 * failure that leaves the list empty shows the empty view, and retrying from it calls loadNextPage
 * again.
 */
package com.alvonix.calendar.module.follow.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Variety;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.follow.VarietySection;
import com.alvonix.calendar.module.homepage.ui.MediaSpaceItemDecoration;
import com.alvonix.calendar.module.search.SearchActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.GridLayoutManagerWithScroller;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionSpanSizeLookup;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid screen listing variety entries, paged the same way as the TV list: load on scroll to
 * bottom, retry from the empty view.
 */
public class MoreVarietyActivity extends ToolbarActivity implements EmptyView.RetryListener {
        /**
         * Used by both the layout manager and the span lookup, so sections spanning the full width
         * cover all three columns.
         */
        private static final int SPAN_COUNT = 3;

        @BindView(R.id.container)
        RecyclerView mRecyclerView;

        /**
         * setLoading and showEmptyView check this view for null before touching either bound view.
         */
        @BindView(R.id.loading)
        AVLoadingIndicatorView mLoadingView;

        @BindView(R.id.empty_layout)
        EmptyView mEmptyView;

        /**
         * Shared with the section as its data; it only grows through addAll, and whether it is
         * empty decides between the spinner and the empty view.
         */
        private List<Variety> varietyList;

        private SectionedRecyclerViewAdapter sectionAdapter;

        /**
         * Holds only the latest request, overwritten on each loadNextPage call.
         */
        private Disposable mDisposable;

        /**
         * Sent as the page size; a response of exactly this many items marks that another page may
         * exist.
         */
        private int pageSize = 9;
        /**
         * Page index rather than item count; it rises by one for each successful response.
         */
        private int mOffset = 0;

        /**
         * Stays false until a full page arrives, so no scroll-triggered load happens before the
         * first response.
         */
        private boolean hasMore = false;
        /**
         * Set before each request and cleared in doFinally, so it is reset on success, error and
         * disposal.
         */
        private boolean loading = false;


        @Override
        public int getLayoutId() {
                // The layout must provide the container, loading and empty_layout ids bound above.
                return R.layout.activity_more_movie_list;
        }

        @Override
        public void bindUI(View rootView) {
                super.bindUI(rootView);

                Intent intent = getIntent();
                if (intent != null) {
                        // The extra is read but its value is not used.
                        intent.getStringExtra("from");
                }

                sectionAdapter = new SectionedRecyclerViewAdapter();

                GridLayoutManagerWithScroller layoutManager = new GridLayoutManagerWithScroller(this, SPAN_COUNT);
                // Must be given the same adapter that is set on mRecyclerView below, so that span
                // sizes follow its sections.
                layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, SPAN_COUNT));
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.addItemDecoration(new MediaSpaceItemDecoration(this));
                mRecyclerView.setAdapter(sectionAdapter);
                // Fires on each scroll to the bottom, so the guard below decides whether a request
                // starts.
                mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
                        @Override
                        protected void onScrollToBottom() {
                                // Prevents requests past the last short page and duplicate
                                // requests while one is pending.
                                if(hasMore && !loading) {
                                        loadNextPage();
                                }
                        }
                });

                // Makes this activity's onRetry run when the empty view's retry is used.
                mEmptyView.setRetryListener(this);

        }

        @Override
        protected String getToolbarTitle() {
                return getString(R.string.more_variety);
        }

        @Override
        public Object newP() {
                return null;
        }

        @Override
        public void initData(Bundle savedInstanceState) {
                varietyList = new ArrayList<>();

                // The section shares varietyList, so pages are appended in place and then
                // notified.
                VarietySection varietySection = new VarietySection(this);
                // The section is added before its data is set; both refer to the same list, so
                // later appends show up after a notify.
                sectionAdapter.addSection(varietySection);
                varietySection.setData(varietyList);

                // hasMore is still false here, so scrolling cannot start a second request until a
                // full page has arrived.
                loadNextPage();
        }

        private void loadNextPage() {
                // Set before subscribing, so a bottom-scroll callback during the request is
                // ignored.
                loading = true;
                mDisposable = ApiClient.createFollowApi()
                        .getVarietyResources(5, AccountManager2.getToken(), pageSize, mOffset)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                        // The spinner is shown only while nothing is listed yet.
                                        if (varietyList.isEmpty()) {
                                                setLoading(true);
                                        }
                                }
                        })
                        .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                        // Hides the spinner after every request, including later
                                        // pages where it was never shown.
                                        setLoading(false);
                                        // Clearing the flag here rather than in the handlers
                                        // resets it whichever way the stream ends.
                                        loading = false;
                                }
                        })
                        .subscribe(new Consumer<Result<List<Variety>>>() {
                                @Override
                                public void accept(Result<List<Variety>> listResult) throws Exception {
                                        // A response that is not OK leaves mOffset and hasMore
                                        // unchanged.
                                        if (listResult.isOk()) {
                                                List<Variety> varieties = listResult.getData();
                                                // Example: 9 results keep paging on; any smaller
                                                // count, including 0, ends it.
                                                hasMore = varieties.size() == pageSize;
                                                // Incremented even for an empty page; hasMore is
                                                // already false then, so no further request follows.
                                                mOffset++;
                                                // An empty page skips the notify, since nothing was
                                                // added.
                                                if (varieties.size() > 0) {
                                                        varietyList.addAll(varieties);
                                                        sectionAdapter.notifyDataSetChanged();
                                                }

                                        } else if (varietyList.isEmpty()) {
                                                // With nothing listed yet, a response that is not
                                                // OK shows the empty view, as a thrown error does.
                                                showEmptyView();
                                        }
                                }
                        }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                        // A failed later page keeps the list; since hasMore was
                                        // not changed, a later scroll can request the same offset
                                        // again.
                                        if (varietyList.isEmpty()) {
                                                showEmptyView();
                                        }
                                }
                        });
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                // Adds the search action handled in onOptionsItemSelected.
                getMenuInflater().inflate(R.menu.menu_search, menu);
                return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                boolean result;
                switch (item.getItemId()) {
                        case R.id.menu_search:
                                // Opens search with a fixed source label for this screen.
                                SearchActivity.start(this, "综艺更多页");
                                result = true;
                                break;

                        default:
                                // Any other item goes to the base class.
                                result = super.onOptionsItemSelected(item);
                                break;
                }
                return result;
        }

        /**
         * Shows or hides the full-screen spinner; does nothing once mLoadingView is null.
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
         * Hides the spinner before showing the empty view, so the two never show together.
         */
        public void showEmptyView() {
                if (mLoadingView != null) {
                        mLoadingView.setVisibility(View.GONE);
                        mLoadingView.hide();
                        mEmptyView.show();
                }
        }


        @Override
        public void onRetry() {
                // varietyList is still empty here, so the new request shows the spinner again.
                mEmptyView.hide();
                // Retrying keeps mOffset, so the same page is fetched again.
                loadNextPage();
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                // Only the most recent request is held, so only it is disposed here.
                if (mDisposable != null && !mDisposable.isDisposed())
                        mDisposable.dispose();
        }

        /**
         * Launches without a "from" extra, so bindUI reads null for it.
         */
        public static void start(Activity activity) {
                ActivityLauncher.getInstance()
                        .from(activity)
                        .to(MoreVarietyActivity.class)
                        .launch();
        }

        /**
         * Puts fromTag in the "from" extra that bindUI reads.
         */
        public static void startFrom(Activity activity, String fromTag) {
                ActivityLauncher.getInstance()
                        .from(activity)
                        .to(MoreVarietyActivity.class)
                        .putExtra("from", fromTag)
                        .launch();
        }
}
