/*
 * Shows the detail screen for the order stored under "11" as a subscribe section followed by a
 * game section filled from a network request. bindUI registers with EventBus, finds the order and
 * builds the list and sections. initData, which relies on the adapter and subscribe section that
 * bindUI creates, starts the request and fills the subscribe section. The request runs on the IO
 * scheduler, shows the loading view until it ends and hands its data to the game section on the
 * main thread. onDestroy unregisters, clears pending requests and cancels the game section's
 * countdown.
 */
package com.alvonix.calendar.module.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.event.StateChangeEvent;
import com.alvonix.calendar.event.SubscribeStateEvent;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.game.GameIds;
import com.alvonix.calendar.module.game.GameOrderInfo;
import com.alvonix.calendar.module.game.GameSection;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameSubscribeActivity extends VActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoadingView;
    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;

    private SectionedRecyclerViewAdapter adapter;
    private GameSection gameSection;
    private SubscribeItemSection subscribeItemSection;
    private OrderInfo orderInfo;
    /**
     * Holds request subscriptions so that onDestroy can dispose any still running.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_description_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This only starts the asynchronous load. The game section is filled later in the
        // subscriber, while the next two lines update the subscribe section at once.
        loadOrderInfo();
        subscribeItemSection.setOrderInfo(orderInfo);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        EventBus.getDefault().register(this);
        // An order must exist under "11", because orderInfo.title is read at the end of this
        // method with no null check.
        orderInfo = OrderManager.getInstance().findOrder("11");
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
        gameSection = new GameSection(this, true, R.color.calendar_primary);
        subscribeItemSection = new SubscribeItemSection(this);
        adapter.addSection(subscribeItemSection);
        adapter.addSection(gameSection);
        EventTracker.with("FunctionExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("name", orderInfo.title)
                .send();
    }

    private void showOrderInfo(GameOrderInfo gameOrderInfo) {
        // A null result is ignored, so a failed load leaves the game section as it was.
        if (gameOrderInfo != null) {
            gameSection.setOrderInfo(gameOrderInfo);
            adapter.notifyDataSetChanged();
        }

    }

    private void loadOrderInfo() {
        showLoading(true);
        // The first response that is OK and has non-null data is used. If the stream ends without
        // one, firstOrError signals an error and the error branch runs. doFinally hides the
        // loading view after success, error or disposal.
        Disposable disposable = ApiClient.createChannelApi().getSubscriptionInfo(GameIds.getWxUserId())
                .filter(o -> o.isOk() && o.getData() != null)
                .firstOrError()
                .map(result -> result.getData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> showLoading(false))
                .subscribe(gameOrderInfo -> {
                    Log.i("TAG", "gameOrderInfo :" + gameOrderInfo);
                    showOrderInfo(gameOrderInfo);
                }, e -> {
                    e.printStackTrace();
                    // Passing null changes nothing on screen, since showOrderInfo skips null.
                    showOrderInfo(null);
                });
        // Keeping the disposable lets onDestroy stop a request still in flight.
        mCompositeDisposable.add(disposable);
    }


    @Override
    public Object newP() {
        return null;
    }


    public static void start(Activity activity) {
        ActivityLauncher
                .create()
                .from(activity)
                .to(GameSubscribeActivity.class)
                .launch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes back and reports the item handled. Every other item is left to the
        // superclass.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // clear disposes every pending request and leaves the container usable.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        // The null check covers the case where bindUI never reached the line that creates the
        // section.
        if (gameSection != null) {
            gameSection.cancelCountDown();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onSubscribeStateChange(SubscribeStateEvent event) {
        // Only events for key "11" trigger a redraw. No section data is changed here.
        if (event.orderInfo.schema.equals("11")) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChangeEvent(StateChangeEvent event) {

    }

    public void showLoading(boolean isShowLoading) {
        // Does nothing when the loading view is not bound.
        if (mLoadingView != null) {
            // Both visibility and the indicator's own show or hide are switched. When loading
            // ends, the view is set to GONE and takes no layout space.
            if (isShowLoading) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.show();
            } else {
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.hide();
            }
        }
    }
}
