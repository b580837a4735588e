/*
 * Lists the health order's subscribe row and, under it, the health messages fetched once when the
 * screen opens. Views are looked up by id in initData. The list request runs off the main thread
 * and delivers back to it, and a SubscribeStateEvent for SCHEMA refreshes the row. onDestroy
 * undoes both the EventBus registration and the pending request before the base class tears down.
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
import com.alvonix.calendar.bean.Health;
import com.alvonix.calendar.bean.ListResult;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The health order: its subscribe row and the health tips.
 */
public class HealthSubscribeActivity extends VActivity {
    /**
     * Key for this order in OrderManager and in incoming SubscribeStateEvents.
     */
    private static final String SCHEMA = "4";

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private SectionedRecyclerViewAdapter adapter;
    private SubscribeItemSection subscribeItemSection;
    private HealthSection healthSection;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(HealthSubscribeActivity.class).launch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subscribe_detail;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Looked up here rather than bound, so these lines must run before anything below touches
        // the toolbar or the list.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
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
        // A null from findOrder gives the row no item until an event fills it.
        subscribeItemSection.setOrderInfo(OrderManager.getInstance().findOrder(SCHEMA));
        adapter.addSection(subscribeItemSection);
        // Added after the subscribe row, so the row always comes first in the list.
        healthSection = new HealthSection(this, Integer.MAX_VALUE);
        adapter.addSection(healthSection);
        disposables.add(ApiClient.createSyncApi().getHealthMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<ListResult<ArrayList<Health>>>>() {
                    @Override
                    public void accept(Result<ListResult<ArrayList<Health>>> result) throws Exception {
                        // The reply is unwrapped twice, as result.getData() and then its data
                        // list, so both checks guard the second step. A failed or empty reply
                        // leaves the tips as they were.
                        if (result.isOk() && result.getData() != null) {
                            healthSection.setData(result.getData().data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged and no empty view is shown, so the screen keeps
                        // just the subscribe row.
                        throwable.printStackTrace();
                    }
                }));
        // Registered after the sections exist, because the handler reads subscribeItemSection and
        // adapter.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onSubscribeStateChange(SubscribeStateEvent event) {
        // Only events for this schema rebind the row.
        if (event.orderInfo != null && SCHEMA.equals(event.orderInfo.schema)) {
            subscribeItemSection.setOrderInfo(event.orderInfo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Disposing stops a late reply from calling setData and notifyDataSetChanged on a finished
        // screen.
        disposables.clear();
        super.onDestroy();
    }
}
