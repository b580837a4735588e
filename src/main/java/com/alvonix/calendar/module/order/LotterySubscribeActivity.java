/*
 * Screen that shows one subscription entry together with the latest lottery draws, as two sections
 * of one RecyclerView. bindUI builds the toolbar, list, adapter and both sections. It also looks
 * up the order with schema "9" and registers for EventBus events. initData then starts the network
 * load and hands the order to the subscription section. The load delivers its result on the main
 * thread through updateLotteryData. A subscribe-state event for schema "9" refreshes the
 * subscription section, and onDestroy unregisters from EventBus and cancels pending loads.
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
import com.alvonix.calendar.event.SubscribeStateEvent;
import com.alvonix.calendar.bean.LotteryHomeData;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LotterySubscribeActivity extends VActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoadingView;
    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;

    /**
     * Collects every load subscription so onDestroy can cancel them together.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private SubscribeItemSection subscribeSection;
    private LotteryOrderSection orderSection;
    private SectionedRecyclerViewAdapter adapter;
    private OrderInfo orderInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_description_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts an asynchronous request; the lottery section fills in later, when
        // updateLotteryData runs on the main thread.
        loadLotteryData();
        // Relies on bindUI having run first, since subscribeSection and adapter are created there.
        subscribeSection.setOrderInfo(orderInfo);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // The order is looked up by the same schema "9" that onSubscribeStateChange checks for.
        orderInfo = OrderManager.getInstance().findOrder("9");
        // Registration here is paired with the unregister in onDestroy; without it the bus would
        // keep delivering events to a destroyed activity.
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
        orderSection = new LotteryOrderSection(this);
        subscribeSection = new SubscribeItemSection(this);

        // Sections are added in display order, so the subscription entry appears above the lottery
        // draws.
        adapter.addSection(subscribeSection);
        adapter.addSection(orderSection);
        // Reports an exposure event named by the order's title, so orderInfo must be non-null at
        // this point.
        EventTracker.newEvent("FunctionExp", TrackingConstants.EventTypeNames.EXPOSE).addParam("name", orderInfo.title).report();
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home arrow is handled here; any other item falls through to the base
        // class and uses its result.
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

    public void updateLotteryData(LotteryHomeData homeData) {
        // The null check covers a call made before bindUI has created the section.
        if (orderSection != null) {
            orderSection.setHomeData(homeData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the disposables are cleared and before the superclass teardown, so no
        // event or load result arrives during destruction.
        EventBus.getDefault().unregister(this);
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onSubscribeStateChange(SubscribeStateEvent event) {
        // Events for other schemas are ignored; the same orderInfo object is passed again so the
        // section re-reads its current state.
        if (event.cfg.schema.equals("9")) {
            subscribeSection.setOrderInfo(orderInfo);
            adapter.notifyDataSetChanged();
        }
    }

    public void setLoadingVisible(boolean isShow) {
        // Skips the update when the indicator field is null, as it is after the view bindings are
        // cleared.
        if (mLoadingView != null) {
            if (isShow) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.show();
            } else {
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.hide();
            }
        }
    }

    public void loadLotteryData() {
        // Fetches lottery home data on an io thread and delivers it on the main thread.
        Disposable disposable = ApiClient.createSyncApi()
                .getLotteryHome()
                .filter(new Predicate<Result<LotteryHomeData>>() {
                    @Override
                    public boolean test(Result<LotteryHomeData> result) throws Exception {
                        // Only successful results that carry data pass; firstOrError then takes
                        // the first one, or fails if the source ends without any.
                        return result.isOk() && result.getData() != null;
                    }
                })
                .firstOrError()
                .map(new Function<Result<LotteryHomeData>, LotteryHomeData>() {
                    @Override
                    public LotteryHomeData apply(Result<LotteryHomeData> result) throws Exception {
                        // Unwraps the payload, which the filter has already checked is non-null.
                        return result.getData();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LotteryHomeData>() {
                    @Override
                    public void accept(LotteryHomeData lotteryHomeData) throws Exception {
                        updateLotteryData(lotteryHomeData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On any failure the section gets null, so getItemCount returns zero and
                        // the lottery row disappears.
                        updateLotteryData(null);
                    }
                });
        // Tracked so that clearing in onDestroy cancels a request still in flight and its
        // callbacks never touch the destroyed views.
        mCompositeDisposable.add(disposable);
    }

    public static void start(Activity activity) {
        // Launches this screen from the given activity; no extras are passed, since the screen
        // finds its order and data on its own.
        ActivityLauncher.create().from(activity)
                .to(LotterySubscribeActivity.class).launch();
    }
}
