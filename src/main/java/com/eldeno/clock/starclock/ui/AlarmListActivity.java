/*
 * Registers with DataManager in onCreate and then asks it to refresh. Each onAlarmsChanged sorts a
 * copy of the alarms with AlarmTimeComparator, hands it to the adapter and switches between the
 * list and the empty view. The adapter's timer runs only while the screen is resumed, and exposure
 * is reported each time scrolling stops. insertEvent and deleteEvent write the calendar event on
 * an io thread and broadcast on the main thread; that work is disposed with the screen through
 * ClockBaseActivity.
 */
package com.eldeno.clock.starclock.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.data.AlarmEventRepository;
import com.eldeno.clock.starclock.data.DataManager;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.ui.adapter.AlarmListAdapter;
import com.eldeno.clock.starclock.utils.AlarmTimeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The star clock's home: the saved alarms as cards in the order they ring next, kept current
 * through DataManager, with a button to add an alarm and one to the settings. Switching an alarm
 * on or off or deleting it updates its calendar event and tells the calendar.
 */
public class AlarmListActivity extends ClockBaseActivity implements DataManager.OnAlarmsChangedListener,
        AlarmListAdapter.OnDataChangeListener {

    private AlarmListAdapter adapter;
    private RecyclerView recyclerView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list);
        recyclerView = findViewById(R.id.alarm_list_recycler);
        emptyView = findViewById(R.id.alarm_list_empty);
        // Final because the scroll listener below captures it to find the visible rows.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AlarmListAdapter(this);
        adapter.setEventListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Reporting only once scrolling settles keeps a fling from reporting every row it
                // passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleAlarms(layoutManager);
                }
            }
        });
        findViewById(R.id.alarm_list_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.create("SCHomeAddClk", AnalyticsConstants.EventKey.CLICK).send();
                startActivity(new Intent(AlarmListActivity.this, AlarmSettingEdit.class));
            }
        });
        findViewById(R.id.alarm_list_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AlarmListActivity.this, MainSettingActivity.class));
            }
        });
        // The listener is added before refresh, so this screen is registered before the refresh
        // can report.
        DataManager.getInstance().addListener(this);
        DataManager.getInstance().refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.stopTimer();
        adapter.clearExposedTimes();
    }

    @Override
    protected void onDestroy() {
        // Removed before super so the singleton DataManager stops holding a finished screen.
        DataManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onAlarmsChanged(List<Alarm> alarms) {
        // A copy, so sorting never reorders the list DataManager passed in.
        List<Alarm> byNextRing = new ArrayList<>(alarms);
        Collections.sort(byNextRing, new AlarmTimeComparator());
        adapter.setData(byNextRing);
        adapter.notifyDataSetChanged();
        // The empty view and the list swap places: no alarms shows only the empty view.
        emptyView.setVisibility(alarms.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(alarms.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void reportVisibleAlarms(LinearLayoutManager layoutManager) {
        int first = layoutManager.findFirstVisibleItemPosition();
        // The last position is clamped to the last data index: with 5 alarms and 6 reported
        // visible, last becomes 4.
        int last = Math.min(layoutManager.findLastVisibleItemPosition(), adapter.getData().size() - 1);
        // first is -1 when nothing is laid out, and last is -1 with no data; either case skips the
        // report.
        if (first >= 0 && last >= first) {
            adapter.reportExposure(first, last);
        }
    }

    @Override
    public void deleteEvent(final Alarm alarm) {
        updateEvent(alarm, false);
    }

    @Override
    public void insertEvent(final Alarm alarm) {
        // Uses update rather than insert, so calling it again rewrites the alarm's event instead
        // of adding another.
        updateEvent(alarm, true);
    }

    /**
     * Writes the alarm's calendar event off the main thread, then tells the calendar's
     * ClockReceiver to reload.
     */
    private void updateEvent(final Alarm alarm, final boolean insert) {
        // Kept with the screen's disposables, so the broadcast is dropped once the screen is
        // destroyed.
        addDisposable(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                AlarmEventRepository repository = new AlarmEventRepository();
                if (insert) {
                    repository.update(alarm);
                } else {
                    repository.deleteEvent(alarm);
                }
                // One item makes the main-thread consumer run once. AlarmEventRepository catches
                // its own errors, so the broadcast goes out even when the write failed.
                emitter.onNext(new Object());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // The action and the receiver class name must match the receiver's
                        // declaration. The component is resolved in this app's own package, so the
                        // receiver has to be part of this app.
                        Intent intent = new Intent("com.alvonix.calendar.action.NOTIFY_CLOCK_EVENT");
                        intent.setComponent(new ComponentName(getPackageName(),
                                "com.alvonix.calendar.module.event.ClockReceiver"));
                        sendBroadcast(intent);
                    }
                }, new Consumer<Throwable>() {
                    // This empty handler swallows errors; without an error consumer, RxJava would
                    // pass them to its global handler.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }
}
