/*
 * Builds a one-column list with the order's subscribe row above today's test, which is fetched
 * once when the screen opens. The subscribe row starts from OrderManager's cached order for
 * SCHEMA. It is replaced whenever a SubscribeStateEvent for the same schema arrives over EventBus.
 * The test request runs on the io scheduler and delivers on the main thread. Its subscription is
 * held in disposables, so onDestroy can cancel it along with the EventBus registration.
 */
package com.alvonix.calendar.module.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.event.SubscribeStateEvent;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;
import com.alvonix.calendar.module.dailytest.bean.DailyTest;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.umeng.analytics.AnalyticsConfig;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The daily test order: its subscribe row and today's test.
 */
public class DailyTestSubscribeActivity extends VActivity {
    /**
     * Key that picks this order out of OrderManager and filters incoming SubscribeStateEvents.
     */
    private static final String SCHEMA = "15";

    /**
     * These fields are bound from the layout and initData uses them at once, so binding must
     * already have run when initData is called.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoadingView;
    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;
    private SectionedRecyclerViewAdapter adapter;
    private SubscribeItemSection subscribeItemSection;
    private DailyTestSection dailyTestSection;
    /**
     * Holds the in-flight card request so it can be cancelled when the screen goes away.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(DailyTestSubscribeActivity.class).launch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_test_subscribe;
    }

    @Override
    public Object newP() {
        // No presenter: the screen talks to ApiClient and OrderManager directly.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mToolbar.setTitle(R.string.order_detail);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SectionedRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        subscribeItemSection = new SubscribeItemSection(this);
        // findOrder may return null; the section then has no item, and the row stays hidden until
        // an event supplies the order.
        subscribeItemSection.setOrderInfo(OrderManager.getInstance().findOrder(SCHEMA));
        adapter.addSection(subscribeItemSection);
        // true puts the card in order mode: no header, and taps are labelled as coming from this
        // page.
        dailyTestSection = new DailyTestSection(this, true);
        adapter.addSection(dailyTestSection);
        // Version code, channel and platform go with the request; the reply arrives on the main
        // thread, where changing the adapter is allowed.
        disposables.add(ApiClient.createSyncApi().getDailyTestCard(AppUtils.getVersionCode(this),
                AnalyticsConfig.getChannel(this), "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<DailyTest>>() {
                    @Override
                    public void accept(Result<DailyTest> result) throws Exception {
                        // A reply that is not ok leaves the card empty and shows nothing else;
                        // only a thrown error brings up the empty view.
                        if (result.isOk()) {
                            dailyTestSection.setDailyTest(result.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mEmptyView.show();
                    }
                }));
        // Registered last, after both sections exist, because onSubscribeStateChange uses them.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onSubscribeStateChange(SubscribeStateEvent event) {
        // Events for other orders are ignored, and the null check keeps .schema from being read on
        // a missing orderInfo.
        if (event.orderInfo != null && SCHEMA.equals(event.orderInfo.schema)) {
            subscribeItemSection.setOrderInfo(event.orderInfo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // clear disposes the pending request so its callbacks never touch the views of a destroyed
        // screen.
        disposables.clear();
        super.onDestroy();
    }
}
