/*
 * A base screen for one menstrual reminder: subclasses give the row type and a default event, and
 * this class loads the event, lets the user pick a time and an interval, and stores the result.
 * initData() fills hour, minute and interval from the stored event, the passed one or the default;
 * the pickers change those fields and showValues() redraws them. The confirm item runs save(),
 * which writes the event and arms or cancels its alarm on an io thread, posts an AlarmEntry on
 * success and closes the screen.
 */
package com.alvonix.calendar.module.calendar.female;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.util.DateUtils3;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits one of the three menstrual reminders of FemaleMenstrualRemindView: the time of day it
 * rings and, for the reminders that ring ahead, how many days ahead (interval k is "提前k天",
 * 0 the same day). A reminder never switched on has no event yet; confirming creates it the way
 * switching it on does. The stored event is read again by its id, so saving updates that row.
 */
public abstract class RemindMenstrualActivity extends ToolbarActivity {
    /**
     * Intent keys shared by start() and initData().
     */
    protected static final String EXTRA_EVENT = "event";
    protected static final String EXTRA_EVENT_ID = "event_id";

    private TextView mTimeView;
    private TextView mIntervalView;
    private Event event;
    private int hour;
    private int minute;
    private int interval;
    private Disposable disposable;

    /** The follow id of the row, FemaleMenstrualRemindView.TYPE_BEGIN, TYPE_END or TYPE_OVULATION. */
    protected abstract int getRemindType();

    /** The event a first switch-on creates for this row. */
    protected abstract Event newDefaultEvent();

    /**
     * The event goes in as a Serializable extra only when there is one; the id is always put, and
     * 0 stands for no stored row.
     */
    protected static void start(Activity activity, Class<? extends RemindMenstrualActivity> cls, Event event, int id) {
        Intent intent = new Intent(activity, cls);
        if (event != null) {
            intent.putExtra(EXTRA_EVENT, event);
        }
        intent.putExtra(EXTRA_EVENT_ID, id);
        activity.startActivity(intent);
    }

    @Override
    public Object newP() {
        // The base createPresenter() returns null, so this screen runs without a presenter unless
        // a subclass overrides it.
        return createPresenter();
    }

    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.remind_menstrual_activity;
    }

    @Override
    public int getOptionsMenuId() {
        return R.menu.menu_confirm;
    }

    @Override
    protected String getToolbarTitle() {
        // Any type other than end or ovulation gets the begin title.
        switch (getRemindType()) {
            case FemaleMenstrualRemindView.TYPE_END:
                return getString(R.string.remind_menstrual_end);
            case FemaleMenstrualRemindView.TYPE_OVULATION:
                return getString(R.string.remind_menstrual_ovulation);
            default:
                return getString(R.string.remind_menstrual_begin);
        }
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mTimeView = (TextView) findViewById(R.id.menstrual_remind_time);
        mIntervalView = (TextView) findViewById(R.id.menstrual_remind_interval);
        // Both rows open a picker; the pickers only change fields, and nothing is saved before
        // confirm.
        findViewById(R.id.menstrual_time_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime();
            }
        });
        findViewById(R.id.menstrual_interval_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickInterval();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        int id = getIntent().getIntExtra(EXTRA_EVENT_ID, 0);
        // The passed event loses its row id on the way, so a stored one is read again by id.
        if (id != 0) {
            // A stored row wins over the passed event; when the lookup finds nothing the extra is
            // used instead.
            event = EventDao.findById(id);
        }
        if (event == null) {
            event = (Event) getIntent().getSerializableExtra(EXTRA_EVENT);
        }
        // With no event at all the defaults are shown, but the event field stays null so save()
        // treats it as new.
        Event shown = event != null ? event : newDefaultEvent();
        Calendar calendar = Calendar.getInstance();
        // Without a custom alarm time the current time of day is shown.
        if (shown.getCustomAlarmTime() != null) {
            calendar.setTime(shown.getCustomAlarmTime());
        }
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        interval = shown.getInterval();
        // The end reminder rings on the day itself; it has no days ahead to choose.
        findViewById(R.id.menstrual_interval_container).setVisibility(
                getRemindType() == FemaleMenstrualRemindView.TYPE_END ? View.GONE : View.VISIBLE);
        showValues();
    }

    private void showValues() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        mTimeView.setText(DateUtils3.format(calendar.getTimeInMillis(), "HH:mm"));
        mIntervalView.setText(intervalNames()[interval]);
    }

    /** Entry k names interval k: the same day, then the female_menstrual_begin entries. */
    private String[] intervalNames() {
        String[] ahead = getResources().getStringArray(R.array.female_menstrual_begin);
        String[] names = new String[ahead.length + 1];
        names[0] = getString(R.string.remind_menstrual_same_day);
        System.arraycopy(ahead, 0, names, 1, ahead.length);
        return names;
    }

    private void pickTime() {
        // The last argument asks for the 24-hour picker, matching the HH:mm label.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int min) {
                hour = hourOfDay;
                minute = min;
                showValues();
            }
        }, hour, minute, true).show();
    }

    private void pickInterval() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.remind_menstrual_interval)
                .setSingleChoiceItems(intervalNames(), interval, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped position is the interval itself, since names are indexed by
                        // interval.
                        interval = which;
                        showValues();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_confirm) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A new reminder is stored switched on and its alarm registered; a stored one keeps its on/off
     * state and its alarm follows it. The list reloads on the posted AlarmEntry.
     */
    private void save() {
        // Decided before a default is made: a null event or one not yet saved is inserted, any
        // other is updated.
        final boolean isNew = event == null || !event.isSaved();
        if (event == null) {
            event = newDefaultEvent();
        }
        Calendar calendar = Calendar.getInstance();
        // The chosen time is set on the event's own alarm date, so that day is kept; a missing one
        // takes today.
        if (event.getCustomAlarmTime() != null) {
            calendar.setTime(event.getCustomAlarmTime());
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are cleared so the alarm rings on the minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        event.setCustomAlarmTime(new Date(calendar.getTimeInMillis()));
        // For the end reminder the interval row is hidden, so the loaded interval is written back
        // unchanged.
        event.setInterval(interval);
        // The database write and the alarm change run on an io thread; the result comes back on
        // the main thread.
        disposable = Flowable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (isNew) {
                    boolean inserted = EventDao.insertEvent(event);
                    // The alarm follows only a successful write.
                    if (inserted) {
                        MenstrualCalendar.scheduleFollowAlarm(event);
                    }
                    return inserted;
                }
                boolean updated = EventDao.updateEvent(event, false);
                if (updated) {
                    MenstrualCalendar.scheduleFollowAlarm(event);
                }
                return updated;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean saved) throws Exception {
                if (saved) {
                    // Posted as KIND_0 for an insert and KIND_1 for an update; nothing is posted
                    // when the write reports failure.
                    EventBus.getDefault().post(new AlarmEntry(event.getId(), isNew ? AlarmEntry.KIND_0 : AlarmEntry.KIND_1, event));
                }
                // The screen closes whether or not the write succeeded, and the error path below
                // closes it too.
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            // Disposing keeps the result from reaching finish() and EventBus once the screen is
            // destroyed.
            disposable.dispose();
        }
        super.onDestroy();
    }
}
