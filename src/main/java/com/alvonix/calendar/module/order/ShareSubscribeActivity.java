/*
 * Shows only the share order's subscribe row, taken from OrderManager's cache for SCHEMA. The row
 * is refreshed two ways over EventBus. A SubscribeStateEvent for this schema supplies the new
 * OrderInfo directly, while any AlarmEntry event rereads the cached order. There is no network
 * request, so onDestroy only has to unregister.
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
import com.alvonix.calendar.module.event.AlarmEntry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The new shares order: its subscribe row; a share reminder added or removed redraws it.
 */
public class ShareSubscribeActivity extends VActivity {
    /**
     * Key for this order in OrderManager and in incoming SubscribeStateEvents.
     */
    private static final String SCHEMA = "8";

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private SectionedRecyclerViewAdapter adapter;
    private SubscribeItemSection subscribeItemSection;


    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(ShareSubscribeActivity.class).launch();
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
        // Views are found by id here, and both event handlers rely on them, which is why
        // registration comes last.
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
        // A null order gives the section no item, leaving the list empty until an event brings
        // one.
        subscribeItemSection.setOrderInfo(OrderManager.getInstance().findOrder(SCHEMA));
        adapter.addSection(subscribeItemSection);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onSubscribeStateChange(SubscribeStateEvent event) {
        if (event.orderInfo != null && SCHEMA.equals(event.orderInfo.schema)) {
            subscribeItemSection.setOrderInfo(event.orderInfo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fires for every AlarmEntry posted, without looking at its content; the row is rebuilt from
     * OrderManager's cache, not from the entry.
     */
    @Subscribe
    public void onEventChange(AlarmEntry entry) {
        subscribeItemSection.setOrderInfo(OrderManager.getInstance().findOrder(SCHEMA));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps EventBus from holding this activity and from calling into its
        // adapter after destroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
