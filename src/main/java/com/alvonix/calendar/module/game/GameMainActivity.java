/*
 * Fills the punch game's home screen from three independent requests that load sends together: the
 * prize pool total, the last award and the user's records. Each answer updates only its own view,
 * so the requests may finish in any order, and one failing leaves the others' views untouched;
 * errors are only printed. All three subscriptions go into one CompositeDisposable that onDestroy
 * clears, so pending answers do not reach the views afterwards. The rules entry in the options
 * menu opens GameRuleActivity.
 */
package com.alvonix.calendar.module.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.SharedPrefs;

import java.text.DecimalFormat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The punch game's home: the prize pool of the current round, what each winner of the last round
 * got (kept for the rules screen's share title) and the user's punch records by month.
 */
public class GameMainActivity extends ToolbarActivity {
    /**
     * Key of the source-tag extra; start writes it and initData reports it in the exposure event.
     */
    private static final String EXTRA_FROM = "from";

    private TextView totalMoneyView;
    private TextView lastAwardView;
    private GameRecordAdapter adapter;
    /**
     * Collects the three requests from load so onDestroy can stop them together; clear, unlike
     * dispose, leaves the container usable afterwards.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static void start(Activity activity, String from) {
        Intent intent = new Intent(activity, GameMainActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        activity.startActivity(intent);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.game_punch_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_main;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views and the adapter are set up before load, whose callbacks write to them.
        totalMoneyView = (TextView) findViewById(R.id.game_total_money);
        lastAwardView = (TextView) findViewById(R.id.game_last_award);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GameRecordAdapter(this);
        recyclerView.setAdapter(adapter);
        // The raw extra is passed on, so it is null when the activity was opened without going
        // through start.
        EventTracker.with("GameHomeExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("from", getIntent().getStringExtra(EXTRA_FROM))
                .send();
        load();
    }

    private void load() {
        // The token is read once and shared by all three requests.
        final String token = AccountManager2.getToken();
        // One formatter serves both amounts, with grouping commas and always two decimals: 12345.5
        // shows as 12,345.50 and 0 as 0.00. It is used only on the main thread, where all
        // callbacks run.
        final DecimalFormat df = new DecimalFormat("#,##0.00");
        disposables.add(ApiClient.createChannelApi().getGameHome(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<GameMainInfo>>() {
                    @Override
                    public void accept(Result<GameMainInfo> result) {
                        // Every level is checked, so a missing data or title object leaves the
                        // view as the layout set it.
                        if (result.isOk() && result.getData() != null && result.getData().getTitle() != null) {
                            totalMoneyView.setText(df.format(result.getData().getTitle().getTotal_money()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
        disposables.add(ApiClient.createChannelApi().getLastAward(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<GameLastAward>>() {
                    @Override
                    public void accept(Result<GameLastAward> result) {
                        if (result.isOk() && result.getData() != null) {
                            float award = result.getData().getAward();
                            // Stored under this key before it is displayed; only a successful
                            // answer with data overwrites the saved value.
                            SharedPrefs.put("sp_game_punch_last_award", award);
                            lastAwardView.setText(df.format(award));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
        // The token goes with fixed arguments 1 and 30, and the answer's list replaces the
        // adapter's data as a whole.
        disposables.add(ApiClient.createChannelApi().getMyHome(token, 1, 30)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<GameRecordInfo>>() {
                    @Override
                    public void accept(Result<GameRecordInfo> result) {
                        if (result.isOk() && result.getData() != null && result.getData().getList() != null) {
                            // A null list is skipped, so the adapter keeps whatever it had.
                            adapter.setData(result.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added in code, not inflated, and its id is handled in onOptionsItemSelected.
        menu.add(0, R.id.game_rule, 0, R.string.game_rule);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.game_rule) {
            startActivity(new Intent(this, GameRuleActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Every request still running is disposed before the base class tears the screen down.
        disposables.clear();
        super.onDestroy();
    }
}
