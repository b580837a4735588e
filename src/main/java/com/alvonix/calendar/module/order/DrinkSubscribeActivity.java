/*
 * Shows the detail screen for the order stored under "19" as a vertical list of three sections in
 * one sectioned adapter: subscribe item, drink and tips. initData finds the order, registers with
 * EventBus, sets up the toolbar and builds the list, and onDestroy unregisters. A subscribe-state
 * event for this key redraws the subscribe section. A type-two drink event reloads login state and
 * drink settings into the drink section. On resume, if DrinkDataManager's launched flag is set, a
 * type-one drink event is posted and the flag is cleared.
 */
package com.alvonix.calendar.module.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.event.SubscribeStateEvent;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.calendar.drink.DrinkDataManager;
import com.alvonix.calendar.module.calendar.drink.DrinkEvent;
import com.alvonix.calendar.module.calendar.drink.DrinkSection;
import com.alvonix.calendar.module.calendar.drink.DrinkTipsSection;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrinkSubscribeActivity extends VActivity {
    private static final String TAG = "DrinkSubscribeActivity";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private SectionedRecyclerViewAdapter adapter;
    private SubscribeItemSection subscribeItemSection;
    DrinkSection drinkSection;
    DrinkTipsSection drinkTipsSection;
    private OrderInfo orderInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_drink_des_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after the post, so one set of the flag yields one event and
        // not one per later resume.
        if (DrinkDataManager.getInstance().isMiniProgramLaunched()) {
            Log.i(TAG, "onResume() -->> post drinkEvent");
            EventBus.getDefault().post(new DrinkEvent(DrinkEvent.TYPE_ONE));
            DrinkDataManager.getInstance().setMiniProgramLaunched(false);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // An order must exist under "19", because orderInfo.title is read near the end of this
        // method with no null check.
        orderInfo = OrderManager.getInstance().findOrder("19");
        // This registration is paired with the unregister in onDestroy, so the bus drops its
        // reference to the activity when it goes away.
        EventBus.getDefault().register(this);
        mToolbar.setTitle(R.string.order_detail);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new SectionedRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        subscribeItemSection = new SubscribeItemSection(this);
        subscribeItemSection.setOrderInfo(orderInfo);
        drinkSection = new DrinkSection(this);
        drinkSection.setLogin(AccountManager2.isLogin());
        drinkSection.setDrinkSettings(DrinkDataManager.getInstance().getDrinkSettings());
        drinkSection.setDirectLaunch(true);
        drinkTipsSection = new DrinkTipsSection(this);
        // Sections appear in the order they are added: subscribe item, then drink, then tips.
        adapter.addSection(subscribeItemSection);
        adapter.addSection(drinkSection);
        adapter.addSection(drinkTipsSection);
        EventTracker.with("FunctionExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("name", orderInfo.title)
                .send();

    }

    /**
     * No thread mode is given, so EventBus uses its default and calls this on the thread that
     * posted the event.
     */
    @Subscribe
    public void onSubscribeStateChange(SubscribeStateEvent event) {
        // Events for other order keys are ignored. On a match, the section is given the orderInfo
        // this activity already holds, not the event's, and the list is redrawn.
        if (event.orderInfo.schema.equals("19")) {
            subscribeItemSection.setOrderInfo(orderInfo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens this screen from the given activity through ActivityLauncher.
     */
    public static void start(Activity activity) {
        ActivityLauncher
                .create()
                .from(activity)
                .to(DrinkSubscribeActivity.class)
                .launch();
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super.onDestroy, so no event reaches the sections once
        // teardown starts.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivery is on the main thread, so the adapter can be refreshed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrinkEvent(DrinkEvent drinkEvent) {
        Log.i(TAG, "onDrinkEvent() -->> ");
        // Type-one events, such as the one posted in onResume, pass through untouched. Only type
        // two reloads the drink section.
        if (drinkEvent != null && drinkEvent.getType() == DrinkEvent.TYPE_TWO) {
            drinkSection.setLogin(AccountManager2.isLogin());
            drinkSection.setDrinkSettings(DrinkDataManager.getInstance().getDrinkSettings());
            adapter.notifyDataSetChanged();
        }
    }
}
