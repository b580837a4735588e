/*
 * Shows an almanac article list with a side index bar that slides in while the user scrolls or
 * touches it and slides out after a pause. Articles for the date passed in the launch intent are
 * fetched with RxJava, turned into a flat list of indexed entries and handed both to the
 * RecyclerView adapter and to the IndexBar. The bar and the list stay in step both ways: scrolling
 * updates the bar's selection, and touching the bar scrolls the list to that section's first row.
 * The shared Handler runs all delayed hiding and posted UI updates; onDestroy clears it together
 * with the subscriptions and the animator.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.StatusBarUtils;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.index.IndexBar;
import com.alvonix.calendar.widget.index.IndexEntity;
import com.alvonix.calendar.widget.index.IndexRecyclerAdapter;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlmanacModernActivity extends ToolbarActivity implements EmptyView.RetryListener {
    /**
     * Length of the slide-in and slide-out animation, in milliseconds.
     */
    public static final int ANIMATION_DURATION = 300;
    /**
     * Milliseconds the index bar stays visible after the last scroll or touch before it slides
     * out.
     */
    public static final int HIDE_DELAY = 3000;
    private static final String TAG = "AlmanacModernActivity";
    /**
     * Intent extra keys written by start and read back in bindUI.
     */
    private static final String DATE = "date";
    private static final String INDEX = "index";
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.index_bar)
    IndexBar mIndexBar;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoadingView;
    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;
    private LinearLayoutManager layoutManager;
    private IndexRecyclerAdapter<ArticleSubInfo> indexAdapter;
    private String date;
    /**
     * Holds the load subscriptions so onDestroy can dispose them before the views go away.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs HIDE_DELAY ms after the last interaction. It checks for null because view fields can be
     * cleared while a post is still pending.
     */
    private Runnable hideIndexRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIndexBar == null) return;
            if (mIndexBar.getVisibility() == View.VISIBLE)
                show(false);
        }
    };
    /**
     * Distance in pixels the bar is moved along X to push it off screen: the bar's width plus a
     * small extra dimension.
     */
    private int indexBarOffset;
    /**
     * Section to jump to once data arrives. Without the extra it is 0, which means the top of the
     * list.
     */
    private int mIndex;
    /**
     * Kept so a running slide can be cancelled before a new one starts, and cancelled again in
     * onDestroy.
     */
    private ObjectAnimator indexBarAnimator;

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recyclerview_with_index_layout;
    }

    @Override
    public void bindUI(View rootView) {
        Intent intent = getIntent();
        date = intent.getStringExtra(DATE);
        mIndex = intent.getIntExtra(INDEX, 0);
        super.bindUI(rootView);
        indexAdapter = new IndexRecyclerAdapter<>();
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(indexAdapter);
        mEmptyView.setRetryListener(this);
        // Dragging brings the bar back and cancels any pending hide. Becoming idle schedules a new
        // hide. The settling state changes nothing, so the hide timer only starts once scrolling
        // fully stops.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateIndexSelection();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mHandler.removeCallbacks(hideIndexRunnable);
                    if (mIndexBar.getVisibility() == View.INVISIBLE)
                        show(true);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mHandler.postDelayed(hideIndexRunnable, HIDE_DELAY);
                }
            }
        });


        // This cast requires the bar's parent to be a RelativeLayout. The top margin centres the
        // bar vertically in the screen height left after subtracting the status bar, the bar's own
        // height and two fixed dimensions. For example, with 1920 px height, a 72 px status bar,
        // an 800 px bar and dimensions of 144 and 24 px: (1920-72-800-144-24)/2 = 440 px. Integer
        // division drops any half pixel.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIndexBar.getLayoutParams();
        if (layoutParams != null) {
            int indexHeight = mIndexBar.getIndexHeight();
            layoutParams.topMargin = (getResources().getDisplayMetrics().heightPixels
                    - StatusBarUtils.getStatusBarHeight(this)
                    - indexHeight
                    - (this.getResources().getDimensionPixelOffset(R.dimen.size_dimen_48))
                    - getResources().getDimensionPixelOffset(R.dimen.home_page_smaller_margin)
            ) / 2;
        }

        indexBarOffset = mIndexBar.getIndexWidth() + getResources().getDimensionPixelOffset(R.dimen.size_dimen_6);
        // The bar starts hidden, so the first drag or touch makes show(true) slide it in.
        mIndexBar.setVisibility(View.INVISIBLE);
        mIndexBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A negative position means the touch missed every label. The event is still
                // consumed so the list does not react to it.
                int position = mIndexBar.findIndexAt(event.getY());
                if (position < 0)
                    return true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        mHandler.removeCallbacks(hideIndexRunnable);
                        // The list is scrolled only when the selection changes, so repeated MOVE
                        // events on the same label do no extra work. Position 0 jumps to the very
                        // top. Other positions look up the first adapter row of the chosen
                        // section.
                        if (position != mIndexBar.getSelectionPosition()) {
                            mIndexBar.setSelectionPosition(position);
                            if (position == 0)
                                layoutManager.scrollToPositionWithOffset(0, 0);
                            else
                                layoutManager.scrollToPositionWithOffset(mIndexBar.getFirstRecyclerViewPositionBySelection(), 0);
                        }
                        // Each DOWN or MOVE restarts the hide timer, so the bar hides HIDE_DELAY
                        // ms after the last touch. UP is not handled, so the timer from the last
                        // MOVE stands.
                        mHandler.postDelayed(hideIndexRunnable, HIDE_DELAY);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * findFirstVisibleItemPosition returns -1 while the list is empty, and the selection is left
     * alone in that case.
     */
    private void updateIndexSelection() {
        int pos = layoutManager.findFirstVisibleItemPosition();
        if (pos != -1)
            mIndexBar.setSelection(pos);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadData();
    }

    /**
     * Results that are not OK or have no data are filtered out, so firstOrError then emits an
     * error and the flow reaches onLoadError. Network work and entity building run on the io
     * scheduler, and results are delivered on the main thread. doFinally hides the spinner after
     * both success and error.
     */
    private void loadData() {
        showLoading(true);
        Disposable disposable = ApiClient.createAlmanacApi().getAlmanacArticles(date, AppUtils.getVersionCode(this))
                .filter(AlmanacModernActivity.this::isResultValid)
                .firstOrError()
                .map(AlmanacModernActivity.this::toIndexEntities)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> showLoading(false))
                .subscribe(AlmanacModernActivity.this::onDataLoaded,
                        AlmanacModernActivity.this::onLoadError);
        disposables.add(disposable);
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.almanac_article);
    }

    private boolean isResultValid(Result<AlmanacArticles> articlesResult) throws Exception {
        return articlesResult.isOk()
                && articlesResult.getData() != null;
    }

    /**
     * getData is non-null here because isResultValid already passed.
     */
    private ArrayList<IndexEntity<ArticleSubInfo>> toIndexEntities(Result<AlmanacArticles> articlesResult) {
        AlmanacArticles articles = articlesResult.getData();
        return buildEntities(articles);
    }

    private void onDataLoaded(ArrayList<IndexEntity<ArticleSubInfo>> indexEntities) throws Exception {
        showData(indexEntities);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        showError();
    }

    /**
     * Sets the delegate before the entities so rows can bind when the data-set change is notified.
     * The bar receives the same entity list and the label array, so it can map each selection to
     * an adapter position. It then jumps to the section from the intent.
     */
    private void showData(ArrayList<IndexEntity<ArticleSubInfo>> indexEntities) {
        indexAdapter.setDelegate(new AlmanacRecyclerAdapter(this));
        indexAdapter.setEntities(indexEntities);
        indexAdapter.notifyDataSetChanged();

        List<String> indices = Arrays.asList(getResources().getStringArray(R.array.almanac_index));
        mIndexBar.setData(indexEntities, indices);
        scrollToIndex(mIndex);
    }

    /**
     * Uses the same positioning rule as the touch handler: 0 scrolls to the top, any other index
     * scrolls to that section's first row.
     */
    private void scrollToIndex(int index) {
        mIndexBar.setSelectionPosition(index);
        if (index == 0)
            layoutManager.scrollToPositionWithOffset(0, 0);
        else
            layoutManager.scrollToPositionWithOffset(mIndexBar.getFirstRecyclerViewPositionBySelection(), 0);
    }

    public BasePresenter<AlmanacActivity> createPresenter() {
        return null;
    }

    /**
     * Posting through the main-looper Handler lets callers on any thread use this. The view is
     * checked again inside the Runnable because it may have been unbound before the post runs.
     */
    public void showLoading(final boolean show) {
        if (mLoadingView != null)
            mHandler.post(new Runnable() {
                @Override
                public void run() {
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
            });
    }

    /**
     * Replaces the spinner with the empty view. The user can then retry, which returns through
     * onRetry.
     */
    public void showError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                    mLoadingView.hide();
                    mEmptyView.show();
                }
            }
        });
    }

    @Override
    public void onRetry() {
        mEmptyView.hide();
        loadData();
    }

    /**
     * Sections are appended in a fixed order, and any field that is null is skipped. The yiji
     * block uses one index label for all its entries so the bar treats it as one section. Its
     * entries are: a type 0 header with yiji.bk, then a type 3 label and one type 4 row per yi
     * item, a type 5 entry with no data, a type 3 label and one type 4 row per ji item, and a type
     * 2 closing entry with no data. With 2 yi and 3 ji items this gives 1+1+2+1+1+3+1 = 10
     * entries.
     */
    private ArrayList<IndexEntity<ArticleSubInfo>> buildEntities(AlmanacArticles articles) {
        ArrayList<IndexEntity<ArticleSubInfo>> indexEntities = new ArrayList<>();
        //宜忌
        if (articles.yiji != null) {
            IndexEntity<ArticleSubInfo> entity;
            AlmanacArticles.SubInfoList yiji = articles.yiji;
            entity = new IndexEntity<>();
            entity.index = getString(R.string.almanac_yj);
            String index = entity.index;
            entity.itemType = 0;
            entity.data = new ArticleSubInfo(entity.index, yiji.bk);
            indexEntities.add(entity);

            ArrayList<ArticleSubInfo> yi = yiji.yi;
            entity = new IndexEntity<>();
            entity.index = index;
            entity.itemType = 3;
            entity.data = new ArticleSubInfo(entity.index, getString(R.string.should));
            indexEntities.add(entity);
            for (ArticleSubInfo info : yi) {
                entity = new IndexEntity<>();
                entity.index = index;
                entity.itemType = 4;
                // Overwrites bk on the item objects received from the response, so each type 4 row
                // carries its group label.
                info.bk = getString(R.string.should);
                entity.data = info;
                indexEntities.add(entity);
            }

            entity = new IndexEntity<>();
            entity.index = index;
            entity.itemType = 5;
            indexEntities.add(entity);

            ArrayList<ArticleSubInfo> ji = yiji.ji;
            entity = new IndexEntity<>();
            entity.index = index;
            entity.itemType = 3;
            entity.data = new ArticleSubInfo(entity.index, getString(R.string.avoid));
            indexEntities.add(entity);
            for (ArticleSubInfo info : ji) {
                entity = new IndexEntity<>();
                entity.index = index;
                entity.itemType = 4;
                info.bk = getString(R.string.avoid);
                entity.data = info;
                indexEntities.add(entity);
            }
            entity = new IndexEntity<>();
            entity.index = index;
            entity.itemType = 2;
            indexEntities.add(entity);
        }

        if (articles.cs != null) {
            indexEntities.addAll(buildSingleSection(articles.cs, getString(R.string.almanac_cs), getString(R.string.almanac_cs)));
        }
        if (articles.zs != null)
            indexEntities.addAll(buildSingleSection(articles.zs, getString(R.string.almanac_zs), getString(R.string.almanac_zs)));
        if (articles.wx != null)
            indexEntities.addAll(buildSingleSection(articles.wx, getString(R.string.almanac_wx), getString(R.string.almanac_wx)));
        if (articles.js != null)
            indexEntities.addAll(buildSection(articles.js, getString(R.string.almanac_jsh), getString(R.string.almanac_jsyq)));
        if (articles.xs != null) {
            indexEntities.addAll(buildSection(articles.xs, getString(R.string.almanac_xsh), getString(R.string.almanac_xsyj)));
        }

        if (articles.ts != null) {
            indexEntities.addAll(buildSingleSection(articles.ts, getString(R.string.almanac_tsh), getString(R.string.almanac_ts)));
        }
        if (articles.pzbj != null) {
            indexEntities.addAll(buildSection(articles.pzbj, getString(R.string.almanac_pz), getString(R.string.almanac_pzbj)));
        }
        if (articles.jc != null) {
            indexEntities.addAll(buildSingleSection(articles.jc, getString(R.string.almanac_jc), getString(R.string.almanac_ses)));
        }
        if (articles.xx != null) {
            indexEntities.addAll(buildSingleSection(articles.xx, getString(R.string.almanac_xxi), getString(R.string.almanac_xx)));
        }
        return indexEntities;
    }

    /**
     * Always returns three entries under one index label: a type 0 header whose text is content
     * and whose bk is data.bk, a type 1 row holding data itself, and a type 2 closing entry with
     * no data. index is the section key for the bar, and content is the header text; these differ
     * for some callers.
     */
    private ArrayList<IndexEntity<ArticleSubInfo>> buildSingleSection(ArticleSubInfo data, String index, String content) {
        ArrayList<IndexEntity<ArticleSubInfo>> indexEntities = new ArrayList<>();
        IndexEntity<ArticleSubInfo> entity = new IndexEntity<>();
        entity.index = index;
        entity.itemType = 0;
        entity.data = new ArticleSubInfo(content, data.bk);
        indexEntities.add(entity);

        entity = new IndexEntity<>();
        entity.index = index;
        entity.itemType = 1;
        entity.data = data;
        indexEntities.add(entity);

        entity = new IndexEntity<>();
        entity.index = index;
        entity.itemType = 2;
        indexEntities.add(entity);
        return indexEntities;
    }

    /**
     * Like buildSingleSection, but with one type 1 row per item in infoList.data, so n items give
     * n+2 entries.
     */
    private ArrayList<IndexEntity<ArticleSubInfo>> buildSection(AlmanacArticles.SubInfoList infoList,
                                                                String index,
                                                                String content) {
        ArrayList<IndexEntity<ArticleSubInfo>> indexEntities = new ArrayList<>();
        IndexEntity<ArticleSubInfo> entity = new IndexEntity<>();
        entity.index = index;
        entity.itemType = 0;
        entity.data = new ArticleSubInfo(content, infoList.bk);
        indexEntities.add(entity);

        for (ArticleSubInfo info : infoList.data) {
            entity = new IndexEntity<>();
            entity.index = index;
            entity.itemType = 1;
            entity.data = info;
            indexEntities.add(entity);
        }

        entity = new IndexEntity<>();
        entity.index = index;
        entity.itemType = 2;
        indexEntities.add(entity);
        return indexEntities;
    }

    /**
     * Clearing the subscriptions stops late results from touching views. Removing all Handler
     * messages drops pending hides and posted loading updates. Cancelling the animator stops its
     * listener from changing the bar's visibility after destroy.
     */
    @Override
    protected void onDestroy() {
        if (disposables != null)
            disposables.clear();
        mHandler.removeCallbacksAndMessages(null);
        if (indexBarAnimator != null)
            indexBarAnimator.cancel();
        super.onDestroy();
    }

    @TargetApi(14)
    public void show(final boolean show) {
        int start = show ? indexBarOffset : 0;
        int end = show ? 0 : indexBarOffset;
        if (indexBarAnimator != null)
            indexBarAnimator.cancel();
        indexBarAnimator = ObjectAnimator.ofFloat(mIndexBar, View.TRANSLATION_X, start, end);
        indexBarAnimator.setInterpolator(AnimationUtils.loadInterpolator(this, R.interpolator.eui_c_interpolator));
        indexBarAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show)
                    mIndexBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Setting translation and visibility at start makes a bar that was INVISIBLE
                // appear from the right starting point. Only the hide case sets INVISIBLE at the
                // end, which the scroll handler checks before showing the bar again.
                mIndexBar.setTranslationX(start);
                mIndexBar.setVisibility(View.VISIBLE);
            }
        });
        indexBarAnimator.setDuration(ANIMATION_DURATION);
        indexBarAnimator.start();
    }

    /**
     * Passes date and section index as extras, which bindUI reads back under the same keys.
     */
    public static void start(Activity activity, String date,
                             int index) {
        ActivityLauncher.create()
                .from(activity)
                .to(AlmanacModernActivity.class)
                .putString(DATE, date)
                .putInt(INDEX, index)
                .launch();
    }
}
