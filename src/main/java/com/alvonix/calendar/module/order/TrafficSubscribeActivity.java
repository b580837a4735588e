/*
 * Screen showing a subscription card for order "1" above a traffic restriction card for one fixed
 * city. bindUI builds the toolbar, the list and both sections and registers with EventBus.
 * initData, which depends on those objects, shows the spinner and asks CalendarDataManager for the
 * restriction; the answer comes back through onRestrictionLoaded or onNoRestriction. A
 * subscribe-state event refreshes the upper card, a type 0 state event reloads the restriction,
 * and the empty view's retry runs initData again. onDestroy unregisters from EventBus and clears
 * the disposables.
 */
package com.alvonix.calendar.module.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.event.StateChangeEvent;
import com.alvonix.calendar.event.SubscribeStateEvent;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.bean.TrafficRestriction;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.calendar.CalendarDataManager;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.calendar.TrafficRestrictionCallback;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrafficSubscribeActivity extends VActivity implements TrafficRestrictionCallback, EmptyView.RetryListener {
    
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.loading) AVLoadingIndicatorView mLoadingView;
    @BindView(R.id.empty_layout) EmptyView mEmptyView;
    
    private TrafficRestrictionItemSection trafficSection;
    private SubscribeItemSection subscribeSection;
    private SectionedRecyclerViewAdapter adapter;
    private OrderInfo orderInfo;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_description_layout;
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
        showLoading(true);
        // The reply arrives through one of the two TrafficRestrictionCallback methods of this
        // activity.
        CalendarDataManager.getInstance().loadTrafficRestriction("北京", false, this);
        
        // Needs bindUI to have already created subscribeSection and adapter and looked up
        // orderInfo, or this line fails with a NullPointerException.
        subscribeSection.setOrderInfo(orderInfo);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    
        // Order "1" is the same order id that TrafficRestrictionItemSection reads; this activity
        // uses it for the tracking event below and for the subscription card.
        orderInfo = OrderManager.getInstance().findOrder("1");
    
        // Pairs with the unregister in onDestroy; both methods marked with @Subscribe receive
        // events only while registered.
        EventBus.getDefault().register(this);
        mToolbar.setTitle(R.string.order_detail);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    
        adapter = new SectionedRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
    
        trafficSection = new TrafficRestrictionItemSection(this);
        subscribeSection = new SubscribeItemSection(this);
        // Sections show in the order they are added, so the subscription card comes before the
        // traffic card.
        adapter.addSection(subscribeSection);
        adapter.addSection(trafficSection);
    
        // The list stays hidden until showLoading(true) makes it visible.
        mRecyclerView.setVisibility(View.INVISIBLE);
    
    
        EventTracker.createEvent("FunctionExp",
                TrackingConstants.EventTypeNames.EXPOSE).putParam("name", orderInfo.title).report();
    
        mEmptyView.setRetryListener(this);
    }
    
    @Override
    public Object newP() {
        return null;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like Back; any other item goes to the superclass, whose result is
        // returned.
        boolean handled = true;
    
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
    
    /**
     * Does nothing before bindUI creates trafficSection; passing null empties the traffic section
     * and hides its footer.
     */
    public void updateRestriction(TrafficRestriction restriction) {
        if (trafficSection != null) {
            trafficSection.setRestriction(restriction);
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        super.onDestroy();
    }
    
    /**
     * With no threadMode set, EventBus calls this on the posting thread; only events whose
     * cfg.schema is "1" refresh the card.
     */
    @Subscribe
    public void onSubscribeStateChange(SubscribeStateEvent event) {
        if (event.cfg.schema.equals("1")) {
            subscribeSection.setOrderInfo(orderInfo);
            adapter.notifyDataSetChanged();
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent(StateChangeEvent event) {
        // Type 0 reloads the restriction; other types are ignored.
        if (event.type == 0) {
            reloadData();
        }
    }
    
    /**
     * Showing also makes the list visible, since bindUI left it invisible; hiding leaves the list
     * as it is. Nothing happens while the loading view is not bound.
     */
    public void showLoading(boolean loading) {
        if (mLoadingView != null) {
            if (loading) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.show();
            } else {
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.hide();
            }
        }
    }
    
    /**
     * Repeats the restriction request from initData without refreshing the subscription card or
     * hiding the empty view.
     */
    public void reloadData() {
        showLoading(true);
        CalendarDataManager.getInstance().loadTrafficRestriction("北京", false, this);
    }
    
    @Override
    public void onRestrictionLoaded(TrafficRestriction restriction) {
        updateRestriction(restriction);
        showLoading(false);
    }
    
    @Override
    public void onNoRestriction() {
        // The spinner is hidden inside showEmptyState, not through showLoading, and the traffic
        // section is emptied afterwards.
        showEmptyState();
        updateRestriction(null);
    }
    
    public void showEmptyState() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.hide();
            mEmptyView.show();
        }
    }
    
    @Override
    public void onRetry() {
        // Hides the empty view, then repeats the first load; null is passed because initData does
        // not read the bundle.
        mEmptyView.hide();
        initData(null);
    }
    
    /**
     * Opens this screen from the given activity without passing any extras.
     */
    public static void start(Activity fromActivity) {
        ActivityLauncher.getInstance()
                        .from(fromActivity)
                        .to(TrafficSubscribeActivity.class)
                        .launch();
    }
}
