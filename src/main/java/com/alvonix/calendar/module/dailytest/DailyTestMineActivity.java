/*
 * Lists the user's past daily tests in a RecyclerView that loads one page at a time. loadNextPage
 * asks DailyTestMinePresenter for the current page, and appendPastTests adds each result to the
 * list the section shows and moves to the next page. Reaching the bottom of the list loads another
 * page unless the presenter has marked the list finished or a load is running. The empty layout
 * shows an error or empty state, and its retry action loads the same page again.
 */
package com.alvonix.calendar.module.dailytest;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.dailytest.bean.DailyTestPast;
import com.alvonix.calendar.module.dailytest.page.DailyTestMinePresenter;
import com.alvonix.calendar.module.dailytest.view.EmptyTestLayout;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.StatusBarUtils;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

public class DailyTestMineActivity extends ToolbarActivity {
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBar;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoadingView;
    @BindView(R.id.empty_test_layout)
    EmptyTestLayout mEmptyTestLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Page numbers start at 1 and advance only in appendPastTests, so a failed load is retried
     * with the same page.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * isFinish comes from setFinished; isLoading follows showLoading and is cleared by
     * appendPastTests and showEmptyState, and together they gate scroll loading.
     */
    private boolean isFinish, isLoading;
    /**
     * The section keeps this same list, so addAll plus notifyDataSetChanged shows new items
     * without passing the data again.
     */
    private ArrayList<DailyTestPast> pastList = new ArrayList<>();
    protected boolean hasLoaded = false;

    private SectionedRecyclerViewAdapter adapter;
    private DailyTestPastSection pastSection;

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.daily_test_mine);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_test_past_layout;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        adapter = new SectionedRecyclerViewAdapter();
        pastSection = new DailyTestPastSection(this, true);
        adapter.addSection(pastSection);
        // The list starts empty; rows appear once the first page is appended.
        pastSection.setData(pastList);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
            @Override
            protected void onScrollToBottom() {
                // Skipping while loading prevents the same page being requested twice when scroll
                // events arrive quickly.
                if (!isFinish && !isLoading) {
                    loadNextPage();
                }
            }
        });
        mEmptyTestLayout.setRetryListener(new EmptyTestLayout.RetryListener() {
            @Override
            public void onRetry() {
                // Retries the page that failed, because page was not advanced.
                if (!isLoading) {
                    loadNextPage();
                    mEmptyTestLayout.hide();
                }
            }
        });
        EventTracker.with("IcheckedExp", TrackingConstants.EventTypeNames.EXPOSE).send();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadNextPage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                handled = true;
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtils.setStatusBarColor(DailyTestMineActivity.this,
                ContextCompat.getColor(DailyTestMineActivity.this, R.color.daily_test_past_bg_color), 0);
    }

    public void loadNextPage() {
        ((DailyTestMinePresenter) getP()).loadMineTests(page, pageSize);
    }

    /**
     * An empty page shows the empty state even when earlier pages filled the list, and page still
     * advances; after the first append page is 2.
     */
    public void appendPastTests(ArrayList<DailyTestPast> list) {
        isLoading = false;
        pastList.addAll(list);
        adapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            mEmptyTestLayout.showEmptyState();
        }
        page++;
    }

    public void showLoading(boolean show) {
        if (mLoadingView != null) {
            // isLoading is updated only while the loading view is bound.
            isLoading = show;
            if (show) {
                mLoadingView.show();
            } else {
                mLoadingView.hide();
            }
        }
    }

    /**
     * Shows the error state and clears isLoading, so retry or scrolling can load again.
     */
    public void showEmptyState() {
        isLoading = false;
        if (mEmptyTestLayout != null) {
            mEmptyTestLayout.showErrorState();
        }
    }

    public void setFinished(boolean finished) {
        isFinish = finished;
    }

    public static void start(Activity activity){
        ActivityLauncher.create()
                .from(activity)
                .to(DailyTestMineActivity.class)
                .launch();
    }

    public DailyTestMinePresenter createPresenter() {
        return new DailyTestMinePresenter();
    }
}
