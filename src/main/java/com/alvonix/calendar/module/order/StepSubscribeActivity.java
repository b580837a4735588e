/*
 * Shows the step order's subscribe row above a StepSection holding today's step count and the step
 * target from StepManager. Both numbers are read once in initData. They are reread on every
 * StateChangeEvent, which is delivered on the main thread, and then the whole list is redrawn. A
 * SubscribeStateEvent for SCHEMA swaps in the new OrderInfo for the row. Nothing is fetched over
 * the network, so onDestroy only unregisters from EventBus.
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
import com.alvonix.calendar.event.StateChangeEvent;
import com.alvonix.calendar.module.step.StepManager;
import com.alvonix.calendar.module.step.StepSection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The step order: its subscribe row and today's steps against the target.
 */
public class StepSubscribeActivity extends VActivity {
    /**
     * Key for this order in OrderManager and in SubscribeStateEvents.
     */
    private static final String SCHEMA = "10";

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private SectionedRecyclerViewAdapter adapter;
    private SubscribeItemSection subscribeItemSection;
    private StepSection stepSection;

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(StepSubscribeActivity.class).launch();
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
        // Looked up by id before use; everything below depends on these two views.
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
        // A null cached order hides the row until an event supplies it.
        subscribeItemSection.setOrderInfo(OrderManager.getInstance().findOrder(SCHEMA));
        adapter.addSection(subscribeItemSection);
        stepSection = new StepSection(this, false);
        // Seeded before the section is added, so its first bind already shows the current count
        // and target.
        stepSection.setStepData(StepManager.getInstance().getTodayStep(), StepManager.getInstance().getStepTarget());
        adapter.addSection(stepSection);
        // Registration comes after both sections exist, since both handlers read them.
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
     * Runs on the main thread because it calls notifyDataSetChanged; any StateChangeEvent triggers
     * the reread, and nothing is taken from the event itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent(StateChangeEvent event) {
        stepSection.setStepData(StepManager.getInstance().getTodayStep(), StepManager.getInstance().getStepTarget());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Stops further step and subscription events from reaching this screen's views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
