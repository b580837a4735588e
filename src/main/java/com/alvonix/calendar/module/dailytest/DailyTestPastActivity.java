/*
 * Shows a paged list of past daily tests and opens the personal test list from the toolbar menu.
 * bindUI wires one section into a sectioned adapter over mList, and initData requests the first
 * page through the presenter. Results come back through setLoading, appendData, showEmptyState and
 * setFinish. Those calls drive the mLoading, isFinish and mPage state that the scroll and retry
 * listeners check before asking for more. A login account event delivered to onAccountChangeEvent
 * opens the personal list.
 */
package com.alvonix.calendar.module.dailytest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.account.LoginActivity;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.module.dailytest.bean.DailyTestPast;
import com.alvonix.calendar.module.dailytest.page.DailyTestPastPresenter;
import com.alvonix.calendar.module.dailytest.view.EmptyTestLayout;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.StatusBarUtils;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyTestPastActivity extends ToolbarActivity {

    protected boolean mPendingLoad = false;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_test_layout)
    EmptyTestLayout mEmptyTestLayout;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoadingView;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBar;
    /**
     * True while a page request is pending. setLoading sets it, and appendData and showEmptyState
     * clear it.
     */
    private boolean mLoading;
    /**
     * Next page number to request, starting at 1. It advances only after a page has been appended.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * The section holds this same list object, so appending here and calling notifyDataSetChanged
     * is enough to show new rows.
     */
    private ArrayList<DailyTestPast> mList = new ArrayList<>();
    private MenuItem mMyTestMenuItem;
    private DailyTestPastSection mSection;
    private SectionedRecyclerViewAdapter mAdapter;
    /**
     * Once setFinish(true) has run, the scroll listener stops requesting further pages.
     */
    private boolean isFinish;

    public DailyTestPastActivity() {
        mLoading = false;
    }

    /**
     * Launches in a new task and passes the caller's origin tag under "from", which bindUI sends
     * with the exposure event.
     */
    public static void start(Activity activity, String from) {
        ActivityLauncher.create()
                .from(activity)
                .to(DailyTestPastActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putString2("from",from)
                .launch();
    }

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.daily_test_past_str);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_test_past_layout;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mAdapter = new SectionedRecyclerViewAdapter();
        mSection = new DailyTestPastSection(this, false);
        mAdapter.addSection(mSection);
        mSection.setData(mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
            @Override
            protected void onScrollToBottom() {
                // requestData does not set mLoading itself, so this guard only blocks duplicate
                // requests once setLoading(true) has been called for the pending one.
                if (!isFinish && !mLoading) {
                    requestData();
                }
            }
        });

        mEmptyTestLayout.setRetryListener(new EmptyTestLayout.RetryListener() {
            @Override
            public void onRetry() {
                // The empty layout is hidden right after the request goes out. If that request
                // fails again, showEmptyState brings it back.
                if (!mLoading) {
                    requestData();
                    mEmptyTestLayout.hide();
                }
            }
        });

        EventTracker.with("PasttestExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("from",getIntent().getStringExtra("from"))
                .send();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestData();
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtils.setColor(this, getColor(R.color.daily_test_past_bg_color), 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.daily_test_past_menu, menu);
        mMyTestMenuItem = menu.findItem(R.id.daily_test_mine);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = true;
        // Returns true for the two items handled here. Other ids fall through to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.daily_test_mine:
                // Without a login, the login screen opens instead, and a later login event opens
                // the personal list from onAccountChangeEvent.
                if (AccountManager2.isLogin()) {
                    DailyTestMineActivity.start(this);
                } else {
                    LoginActivity.start(this);
                }
                break;
            default:
                handle = super.onOptionsItemSelected(item);
        }

        return handle;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangeEvent(AccountEvent event) {
        switch (event.getStatus()) {
            // Only login opens the "mine" screen. Every other status is ignored.
            case AccountEvent.STATUS_LOGIN:
                DailyTestMineActivity.start(this);
                break;
            default:
                break;
        }

    }

    /**
     * Asks the presenter for the current page. mPage is not advanced here, so a failed request is
     * retried with the same page number.
     */
    public void requestData() {
        ((DailyTestPastPresenter) getP()).loadPastTests(mPage, mPageSize);
    }

    /**
     * Clears the loading flag, appends the rows and moves to the next page. For example, after
     * page 1 brings 10 items, mList has 10 entries and the next request asks for page 2.
     */
    public void appendData(ArrayList<DailyTestPast> list) {
        mLoading = false;
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        mPage++;
    }

    /**
     * When the loading view is not bound, neither the indicator nor mLoading changes.
     */
    public void setLoading(boolean isLoading) {
        if (mLoadingView != null) {
            mLoading = isLoading;
            if (isLoading) {
                mLoadingView.show();
            } else {
                mLoadingView.hide();
            }
        }
    }

    /**
     * Clears the loading flag so that a retry or scroll can request again, then shows the error
     * state whose retry listener was set in bindUI.
     */
    public void showEmptyState() {
        mLoading = false;
        if (mEmptyTestLayout != null) {
            mEmptyTestLayout.showErrorState();
        }
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public DailyTestPastPresenter createPresenter() {
        return new DailyTestPastPresenter();
    }

}
