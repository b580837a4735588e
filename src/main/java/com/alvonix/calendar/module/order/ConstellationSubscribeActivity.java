/*
 * Shows the detail of one order in a sectioned list: a subscribe row for the order with key
 * SCHEMA, followed by a constellation fortune section. The constellation comes from
 * ConstellationUtils.currentConstellation, or from today's date if that is null. Once both
 * sections exist, the activity registers on EventBus. Subscribe-state events for the same key
 * replace the order info, and constellation events replace the shown constellation. Both redraw
 * the whole list.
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
import com.alvonix.calendar.bean.Constellation;
import com.alvonix.calendar.event.ConstellationCheckedEvent;
import com.alvonix.calendar.module.calendar.ConstellationSection;
import com.alvonix.calendar.util.ConstellationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Calendar;

/**
 * The constellation order: its subscribe row and the fortune of the chosen constellation (or the one of today).
 */
public class ConstellationSubscribeActivity extends VActivity {
    /**
     * The order key, used both to look up the order and to filter subscribe events; the two uses
     * must match.
     */
    private static final String SCHEMA = "2";

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private SectionedRecyclerViewAdapter adapter;
    private SubscribeItemSection subscribeItemSection;
    private ConstellationSection constellationSection;

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(ConstellationSubscribeActivity.class).launch();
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
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mToolbar.setTitle(R.string.order_detail);
        // The toolbar becomes the action bar to show the up arrow, and its navigation click closes
        // the screen.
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
        subscribeItemSection.setOrderInfo(OrderManager.getInstance().findOrder(SCHEMA));
        // Sections are added in display order: the subscribe row first, then the fortune.
        adapter.addSection(subscribeItemSection);
        constellationSection = new ConstellationSection(this, false);
        // A constellation already chosen elsewhere takes priority over today's.
        Constellation constellation = ConstellationUtils.currentConstellation;
        if (constellation == null) {
            Calendar today = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1. On 21 March this passes month 3 and day
            // 21.
            constellation = ConstellationUtils.getConstellation(getResources(),
                    today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        }
        constellationSection.setConstellation(constellation);
        adapter.addSection(constellationSection);
        // Registered only after both sections exist, so an event handler never finds a null
        // section.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onSubscribeStateChange(SubscribeStateEvent event) {
        // Events without an order, or for any other order key, are ignored.
        if (event.orderInfo != null && SCHEMA.equals(event.orderInfo.schema)) {
            subscribeItemSection.setOrderInfo(event.orderInfo);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onConstellstionChecked(ConstellationCheckedEvent event) {
        // Any checked constellation replaces the shown one, and the whole list is redrawn.
        constellationSection.setConstellation(event.constellation);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
