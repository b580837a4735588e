/*
 * Shows short videos in a two-column staggered grid inside a pull-to-refresh container and drives
 * fetching through its own SVFPresenter, which it creates and attaches to in initView. A refresh
 * starts one second after the view attaches to a window, on a pull, or on a tap of the error page.
 * A load more starts when scrolling stops at the last item. The presenter calls back through
 * ShortVideoFlowImp, and those methods update the adapter, spinner, error page and toasts. The
 * lifecycle methods take effect only once the host registers this view as a lifecycle observer;
 * ON_DESTROY detaches and resets the presenter.
 */
package com.android.newsflow.shortvideos;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import com.android.newsflow.analytics.EventTracker;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.ScreenUtil;
import com.android.newsflowcore.R;

public class ShortVideoFlow extends ConstraintLayout implements LifecycleObserver, ShortVideoFlowImp {

    public static final String TAG = "ShortVideoFlow";

    private SVFPresenter presenter;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private ViewStub errorStub;

    private VideoListAdapter adapter;
    private Class detailActivity;

    /**
     * paused hides toasts, and loadingMore stops a second load more from being queued. detached
     * starts true so delayed requests do nothing until the view is first attached.
     */
    private volatile boolean paused = false;
    private volatile boolean loadingMore = false;
    private volatile boolean detached = true;

    /**
     * Highest adapter position visible in any column, updated on each scroll.
     */
    private int lastVisiblePosition;
    private int[] lastVisiblePositions;
    private int scrollState;

    /**
     * Raw screen coordinates of the last touch, captured in dispatchTouchEvent and sent with click
     * reports.
     */
    private int touchX = 0;
    private int touchY = 0;

    public ShortVideoFlow(Context context) {
        super(context);
        initView(context);
    }

    public ShortVideoFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.short_video_layout, this, true);
        swipeRefresh = findViewById(R.id.swipe);
        recyclerView = findViewById(R.id.video_list);
        errorStub = findViewById(R.id.error_page_stub);

        presenter = new SVFPresenter();
        presenter.attachView(this);
        // The cast means the view must be created with an Activity context; the adapter shares the
        // presenter's list object.
        adapter = new VideoListAdapter((Activity) context, presenter.getVideoList());

        swipeRefresh.setColorSchemeColors(Color.RED);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                presenter.refresh();
                hideErrorPage();
                EventTracker.getInstance().reportShortVideoRefresh("pull");
            }
        });

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, ScreenUtil.dp2px(getContext(), 5.0F), true));
        recyclerView.setItemAnimator(null);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) manager;
                    staggeredLayoutManager.invalidateSpanAssignments();
                    scrollState = newState;
                    int visibleItemCount = staggeredLayoutManager.getChildCount();
                    int totalItemCount = staggeredLayoutManager.getItemCount();
                    LogUtil.d.alwaysPrint(TAG, "visibleItemCount: " + visibleItemCount + " totalItemCount: " + totalItemCount +
                            " lastVisibleItemPosition: " + lastVisiblePosition);
                    // Load more fires only when no refresh is running, the list has children,
                    // scrolling has stopped, the last visible position is at least the item count
                    // minus one, and no load more is pending. Example: with 20 items and position
                    // 19 visible, 19 >= 19 starts a load; at position 18 it does not.
                    if (!swipeRefresh.isRefreshing() && visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= --totalItemCount && !loadingMore) {
                        // load state 1: loading more
                        if (adapter.getLoadState() != 1) adapter.setLoadState(1);
                        // Set before the delayed post so further idle events cannot queue another
                        // request; onLoadMoreSuccess, onLoadMoreError and an item click clear it.
                        loadingMore = true;
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If the view left the window during the one second delay, no
                                // request is sent.
                                if (!detached) {
                                    presenter.loadMore();
                                    EventTracker.getInstance().reportShortVideoRefresh("loadmore");
                                }
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) manager;
                    // Allocated once with one slot per span; findLastVisibleItemPositions fills it
                    // in place.
                    if (lastVisiblePositions == null) lastVisiblePositions = new int[staggeredLayoutManager.getSpanCount()];
                    staggeredLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                    lastVisiblePosition = findMaxPosition(lastVisiblePositions);
                }
            }
        });
        adapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, int itemPointX, int itemPointY) {
                if (detailActivity != null && getContext() != null) {
                    // Marks the presenter stale and clears the spinner and the loading flag, so
                    // responses arriving while the detail screen is open are dropped and the list
                    // is not left showing a load in progress.
                    presenter.markStale();
                    swipeRefresh.setRefreshing(false);
                    loadingMore = false;
                    Intent intent = new Intent(getContext(), detailActivity);
                    // The detail screen receives the clicked adapter position under the "position"
                    // extra.
                    intent.putExtra("position", position);
                    getContext().startActivity(intent);
                    ShortVideoReporter.reportClick(presenter.getVideoList().get(position), touchX, touchY, itemPointX, itemPointY);
                    EventTracker.getInstance().reportShortVideoClick();
                }
            }
        });
        // The stub inflates on its first setVisibility(VISIBLE), and from then on a tap on the
        // error page retries with a forced refresh.
        errorStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                inflated.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        forceRefresh(1000);
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setDetailActivity(Class activity) {
        detailActivity = activity;
    }

    /**
     * Ignored while detached or already refreshing, so repeated taps cannot stack requests; the
     * spinner shows at once and the request follows after delay milliseconds.
     */
    public void forceRefresh(int delay) {
        if (!detached && !swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
            hideErrorPage();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!detached) {
                        presenter.refresh();
                        EventTracker.getInstance().reportShortVideoRefresh("click");
                    }
                }
            }, delay);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        paused = false;
        LogUtil.d.alwaysPrint(TAG, "onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        paused = true;
        LogUtil.d.alwaysPrint(TAG, "onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        LogUtil.d.alwaysPrint(TAG, "onDestroy");
        presenter.detachView();
        presenter.reset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before the event reaches the children, so an item click handler sees the
        // coordinates of the touch that caused it.
        touchX = (int) ev.getRawX();
        touchY = (int) ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        // Same sequence as forceRefresh with a one second delay; it runs on every attach and is
        // reported as a pull.
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
            hideErrorPage();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!detached) {
                        presenter.refresh();
                        EventTracker.getInstance().reportShortVideoRefresh("pull");
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @Override
    public void onRefreshSuccess(int size) {
        swipeRefresh.setRefreshing(false);
        if (size > 0) {
            // The presenter inserted refreshed items at index 0, so the range starts there and the
            // list scrolls back to the top.
            adapter.notifyItemRangeInserted(0, size);
            recyclerView.scrollToPosition(0);
            adapter.enableLoadMore();
        } else {
            // An empty refresh before any data has loaded shows the error page through
            // onRefreshError; once load more is enabled it only shows the no-more-data toast.
            if (!adapter.isLoadMoreEnabled()) onRefreshError();
            else showToast(R.string.home_stream_data_no_more);
        }
    }

    @Override
    public void onLoadMoreSuccess(int size) {
        loadingMore = false;
        if (size > 0) {
            // Appended items sit at the end: with 30 items after adding 10, the inserted range is
            // positions 20 to 29.
            adapter.notifyItemRangeInserted(presenter.getVideoList().size() - size, size);
            // load state 0: idle, 2: nothing more to load
            adapter.setLoadState(0);
        } else {
            adapter.setLoadState(2);
        }
    }

    @Override
    public void onRefreshError() {
        swipeRefresh.setRefreshing(false);
        // The error page replaces the list only before anything has loaded; otherwise a toast is
        // shown and the current items stay.
        if (!adapter.isLoadMoreEnabled()) errorStub.setVisibility(VISIBLE);
        else showToast(R.string.network_error_hint);
    }

    @Override
    public void onLoadMoreError() {
        loadingMore = false;
        // load state 3: load failed
        adapter.setLoadState(3);
    }

    @Override
    public void setCurrentPosition(int position) {
        // Positions outside the presenter's list are ignored.
        if (position >= 0 && position < presenter.getVideoList().size()) {
            recyclerView.scrollToPosition(position);
        }
    }

    private void showToast(int msgId) {
        // Uses the application context and is suppressed while paused.
        if (!paused) Toast.makeText(getContext().getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
    }

    private void hideErrorPage() {
        if (errorStub != null && errorStub.getVisibility() == VISIBLE) errorStub.setVisibility(GONE);
    }

    /**
     * Returns the largest of the per-span last positions; positions must hold at least one entry.
     */
    private int findMaxPosition(int[] positions) {
        int max = positions[0];
        for (int pos : positions) {
            max = pos > max ? pos : max;
        }
        return max;
    }
}
