/*
 * Shows the subscription centre: a vertical list split into a section of subscribed entries
 * followed by a section of unsubscribed entries. bindUI wires the toolbar, the adapter, both
 * sections and the retry view, and each onResume asks the presenter to load data. The public
 * setLoading, setOrders and showEmptyState methods take load results back into the view. Tapping
 * an entry opens a detail screen chosen by its schema, and a subscribe action is passed to the
 * presenter. setOrders needs bindUI to have run first, because it writes into the sections that
 * bindUI creates.
 */
package com.alvonix.calendar.module.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

public class OrderSquareActivity extends VActivity<OrderSquarePresenter> implements OrderActionListener, EmptyView.RetryListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoadingView;
    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;

    /**
     * Maps an index in the list last passed to setOrders to whether that entry was subscribed.
     * Skipped entries get no key, and the map is cleared at the start of each setOrders call.
     */
    SparseBooleanArray checkedStates = new SparseBooleanArray();
    private SubscribeSection subscribeSection;
    private UnSubscribeSection unSubscribeSection;
    private SectionedRecyclerViewAdapter adapter;
    /**
     * Read once in bindUI; when it is 4, setOrders also drops schema "2" entries.
     */
    private int mMode;

    @Override
    public OrderSquarePresenter newP() {
        // Delegates to createPresenter, so each call returns a new presenter.
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_square_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mToolbar.setTitle(R.string.order_square);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // onOptionsItemSelected handles the up arrow as a back press.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The order in which sections are added sets the display order: subscribed entries first,
        // then unsubscribed.
        adapter = new SectionedRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        subscribeSection = new SubscribeSection(this);
        unSubscribeSection = new UnSubscribeSection(this);
        // Click and action callbacks from both sections arrive at this activity.
        subscribeSection.setListener(this);
        unSubscribeSection.setListener(this);
        adapter.addSection(subscribeSection);
        adapter.addSection(unSubscribeSection);
        mEmptyView.setRetryListener(this);
        // Later setOrders calls reuse this value and do not read it again.
        mMode = AccountSettings.getCalendarMode();
        // Reports one exposure event each time the UI is bound.
        EventTracker.create("FunctionSubscriptionCenterExp", TrackingConstants.EventTypeNames.EXPOSE)
                .report();
    }

    /**
     * Rebuilds both sections from scratch. An entry is dropped if the mode is 4 and its schema is
     * "2", if its schema is 12, 13, 14, 16, 17 or 18, or if the drink setting says to hide it and
     * its schema is "19". Each remaining entry goes into exactly one section, chosen by
     * isSubscribe. For example, schemas [1, 13, 3] with only 1 subscribed give subscribed [1],
     * unsubscribed [3] and checkedStates {0: true, 2: false}. An empty list leaves both sections
     * empty but still refreshes the adapter.
     */
    public void setOrders(ArrayList<OrderInfo> orders) {
        checkedStates.clear();
        ArrayList<OrderInfo> subscribeData = new ArrayList<>();
        ArrayList<OrderInfo> unSubscribeData = new ArrayList<>();
        int count = orders.size();
        for(int i=0; i<count; i++) {
            OrderInfo info = orders.get(i);
            if(mMode == 4 && info.schema.equals("2")) {
                // 此模式下过滤掉星座的订阅号
                continue;
            } else if(info.schema.equals("13") || info.schema.equals("12") || info.schema.equals("14") ||
                        info.schema.equals("16") || info.schema.equals("17") || info.schema.equals("18")) {
                continue;
            }

            else if(AccountSettings.shouldHideDrinkOrder() && info.schema.equals("19")) {
                // 过滤掉每日喝水
                continue;
            } else {
                if(info.isSubscribe()) {
                    subscribeData.add(info);
                    // The key is the index in orders, not in the section, so skipped entries leave
                    // gaps in the keys.
                    checkedStates.put(i, true);
                } else {
                    unSubscribeData.add(info);
                    checkedStates.put(i, false);
                }
            }

        }
        subscribeSection.setData(subscribeData);
        unSubscribeSection.setData(unSubscribeData);
        // Uses a full refresh because both sections may have changed size.
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens this screen through the shared launcher, which is also the path the order button
     * section uses.
     */
    public static void start(Activity activity) {
        ActivityLauncher.getInstance()
                .from(activity)
                .to(OrderSquareActivity.class)
                .launch();
    }


    public OrderSquarePresenter createPresenter() {
        return new OrderSquarePresenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back, and every other item goes to the superclass, whose result is returned.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Switches both the visibility and the indicator's animation; does nothing if the view is not
     * bound.
     */
    public void setLoading(boolean isLoading) {
        if(mLoadingView != null) {
            if(isLoading) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.show();
            } else {
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.hide();
            }
        }
    }

    /**
     * Hides the loader and shows the empty view, which offers retry. If the loading view is not
     * bound, the empty view is not shown either.
     */
    public void showEmptyState() {
        if(mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.hide();
            mEmptyView.show();
        }
    }

    @Override
    public void onRetry() {
        // Hides the empty view before reloading so that it does not stay over the list while the
        // reload runs.
        mEmptyView.hide();
        getP().loadData();
    }

    @Override
    public void onOrderClick(OrderInfo info) {
        // Any schema without a case here falls through and opens nothing.
        switch (info.schema) {
            case "1": // 交通号订阅
                TrafficSubscribeActivity.start(this);
                break;
            case "2": // 星座号订阅
                ConstellationSubscribeActivity.start(this);
                break;
            case "3": // 笑话号订阅
                LaughSubscribeActivity.start(this);
                break;
            case "4": // 健康号订阅
                HealthSubscribeActivity.start(this);
                break;
            case "8":
                ShareSubscribeActivity.start(this);
                break;
            case "9": // 彩票号订阅
                LotterySubscribeActivity.start(this);
                break;
            case "10": // 计步活动
                StepSubscribeActivity.start(this);
                break;
            case "11": // 游戏活动
                GameSubscribeActivity.start(this);
                break;
            case "15": // 每日测试号
                DailyTestSubscribeActivity.start(this);
                break;
            case "19": // 喝水活动
                DrinkSubscribeActivity.start(this);
                break;
        }
    }

    @Override
    public void onOrderAction(OrderInfo order) {
        // Only forwards the entry; this activity does not change its sections here.
        getP().updateSubscription(order);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in a detail screen show up when the user
        // returns.
        getP().loadData();
    }

}
