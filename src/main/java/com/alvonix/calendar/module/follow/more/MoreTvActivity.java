/*
 * Shows a three-column grid of TV entries that loads page by page from the follow API, appends
 * each page and asks for the next when the list is scrolled to its end. bindUI builds the adapter
 * and grid. initData then attaches one TVSection over tvList and requests the first page.
 * loadNextPage is the one loader shared by start-up, scrolling and retry. The hasMore and loading
 * flags, set from each response and cleared when a request ends, decide whether scrolling may
 * start another request. A spinner shows only while nothing is listed, and the empty view with its
 * retry appears when a request fails or is not OK while the list is still empty.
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
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.follow.TVSection;
import com.alvonix.calendar.module.homepage.ui.MediaSpaceItemDecoration;
import com.alvonix.calendar.module.search.SearchActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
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

public class MoreTvActivity extends ToolbarActivity implements EmptyView.RetryListener {
        private static final int SPAN_COUNT = 3;

        @BindView(R.id.container)
        RecyclerView mRecyclerView;

        @BindView(R.id.loading)
        AVLoadingIndicatorView mLoadingView;

        @BindView(R.id.empty_layout)
        EmptyView mEmptyView;

        /**
         * Rows shown in the grid. Pages are only ever appended, so isEmpty() means no page has
         * added anything yet.
         */
        private List<TV> tvList;

        private SectionedRecyclerViewAdapter sectionAdapter;

        /**
         * Holds only the most recent request, so that onDestroy can cancel it.
         */
        private Disposable mDisposable;

        /**
         * Nine rows fill three lines of the three-column grid. A page that returns exactly this
         * many is taken to mean more may follow.
         */
        private int pageSize = 9;
        /**
         * Counts pages received, not items: it goes 0, 1, 2 as each OK response arrives, and is
         * sent as the offset argument of the request.
         */
        private int mOffset = 0;

        /**
         * Starts false, so scrolling asks for nothing until a full first page has arrived.
         */
        private boolean hasMore = false;
        /**
         * True from the start of loadNextPage until the request ends, so reaching the bottom
         * during a request does not start a second one.
         */
        private boolean loading = false;


        /**
         * The layout must hold views with ids container, loading and empty_layout, which the
         * binding looks up as required views.
         */
        @Override
        public int getLayoutId() {
                return R.layout.activity_more_movie_list;
        }

        @Override
        public void bindUI(View rootView) {
                super.bindUI(rootView);

                Intent intent = getIntent();
                if (intent != null) {
                        // The from extra is set only by startFrom. When it is absent, the exposure
                        // event reports an empty string.
                        String from = intent.getStringExtra("from");
                        EventTracker.newEvent("TVMoreExp", TrackingConstants.EventTypeNames.EXPOSE)
                                .addParam("from", (from == null) ? "" : from)
                                .report();
                }

                sectionAdapter = new SectionedRecyclerViewAdapter();

                GridLayoutManagerWithScroller layoutManager = new GridLayoutManagerWithScroller(this, SPAN_COUNT);
                // The lookup gets the same column count as the manager, so its span sizes are
                // measured against the same three columns.
                layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, SPAN_COUNT));
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.addItemDecoration(new MediaSpaceItemDecoration(this));
                mRecyclerView.setAdapter(sectionAdapter);
                mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
                        @Override
                        protected void onScrollToBottom() {
                                // Scroll-driven loads go ahead only when the last page was full
                                // and no request is running.
                                if(hasMore && !loading) {
                                        loadNextPage();
                                }
                        }
                });

                mEmptyView.setRetryListener(this);

        }

        @Override
        protected String getToolbarTitle() {
                return getString(R.string.more_tv);
        }

        @Override
        public Object newP() {
                return null;
        }

        @Override
        public void initData(Bundle savedInstanceState) {
                tvList = new ArrayList<>();

                // initData needs sectionAdapter, which bindUI creates, so bindUI must already have
                // run.
                TVSection tvSection = new TVSection(this, 0);
                sectionAdapter.addSection(tvSection);
                // The section is handed tvList, the same list that later pages are added to,
                // before the first request goes out.
                tvSection.setData(tvList);

                loadNextPage();
        }

        private void loadNextPage() {
                // Set before subscribing, so a scroll arriving while the request is in flight is
                // ignored.
                loading = true;
                mDisposable = ApiClient.createFollowApi()
                        .getTvResources(4, AccountManager2.getToken(), pageSize, mOffset)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                        // Only the first load shows the spinner. Later pages load
                                        // behind the rows already shown.
                                        if (tvList.isEmpty()) {
                                                setLoading(true);
                                        }
                                }
                        })
                        .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                        // Runs on success, on error and on disposal, so loading
                                        // cannot stay true and block further scroll loads.
                                        setLoading(false);
                                        loading = false;
                                }
                        })
                        .subscribe(new Consumer<Result<List<TV>>>() {
                                @Override
                                public void accept(Result<List<TV>> listResult) throws Exception {
                                        // A response that is not OK changes no state; with nothing
                                        // listed yet it shows the empty view, as an error does.
                                        if (listResult.isOk()) {
                                                List<TV> tvs = listResult.getData();
                                                // A full page of 9 keeps hasMore true, and 8 clears
                                                // it. If the last page holds exactly 9, one more
                                                // request returns 0 items, which clears hasMore and
                                                // adds nothing.
                                                hasMore = tvs.size() == pageSize;
                                                // Advances on every OK response, even an empty one.
                                                // A failure leaves it unchanged, so a retry asks for
                                                // the same page again.
                                                mOffset++;
                                                if (tvs.size() > 0) {
                                                        tvList.addAll(tvs);
                                                        sectionAdapter.notifyDataSetChanged();
                                                }

                                        } else if (tvList.isEmpty()) {
                                                showEmptyView();
                                        }
                                }
                        }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                        // The empty view is shown only while nothing is listed;
                                        // a failed later page leaves the list for scrolling to
                                        // ask again.
                                        if (tvList.isEmpty()) {
                                                showEmptyView();
                                        }
                                }
                        });
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                // Returning true makes the inflated search menu visible in the toolbar.
                getMenuInflater().inflate(R.menu.menu_search, menu);
                return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                boolean result;
                switch (item.getItemId()) {
                        case R.id.menu_search:
                                // Opens search and passes a fixed tag naming this screen as the
                                // source.
                                SearchActivity.start(this, "电视剧更多页");
                                result = true;
                                break;

                        default:
                                // Items other than search, such as toolbar navigation, go to the
                                // base class.
                                result = super.onOptionsItemSelected(item);
                                break;
                }
                return result;
        }

        /**
         * Toggles both the visibility and the indicator's own show/hide. The null check skips all
         * of this once the binding has cleared the views.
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
         * Hides the spinner before showing the empty view so the two never show together. Nothing
         * happens while the loading view is unbound.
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
                // The empty view appears only while tvList is empty and mOffset unchanged, so this
                // asks for the same first page again and shows the spinner.
                mEmptyView.hide();
                loadNextPage();
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                // Cancels the latest request so its callbacks do not reach views of a destroyed
                // activity.
                if (mDisposable != null && !mDisposable.isDisposed())
                        mDisposable.dispose();
        }

        /**
         * Opens the screen without a from extra, so the exposure event reports an empty source.
         */
        public static void start(Activity activity) {
                ActivityLauncher.getInstance()
                        .from(activity)
                        .to(MoreTvActivity.class)
                        .launch();
        }

        /**
         * fromTag travels as the from extra that bindUI reads for the exposure event.
         */
        public static void startFrom(Activity activity, String fromTag) {
                ActivityLauncher.getInstance()
                        .from(activity)
                        .to(MoreTvActivity.class)
                        .putExtra("from", fromTag)
                        .launch();
        }


}
