/*
 * Loads the four timeline sections one after another. Each loader's callback fills its section on
 * the view and only then starts the next load, so the steps run strictly in order: today,
 * tomorrow, seven days, later. group turns a loaded list into rows, and buildItem formats each
 * event's time and date.
 */
package com.alvonix.calendar.module.remind;

import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.loader.EventLoadHelper;
import com.alvonix.calendar.module.base.BasePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The elder mode's reminder timeline: the coming events grouped by start time into today,
 * tomorrow, the next seven days and later, loaded one group after the other in that order, as
 * the activity needs the sections filled top down.
 */
public class ElderRemindPresenter extends BasePresenter<ElderRemindActivity> {

    /**
     * Each stage uses its own EventLoadHelper, so the listeners never replace one another.
     */
    public void loadData() {
        EventLoadHelper helper = new EventLoadHelper();
        helper.setEventLoadedListener(new EventLoadHelper.EventLoadedListener() {
            @Override
            public void onEventLoaded(List<Event> events) {
                // If the view has gone, the chain stops here and the later sections are never
                // loaded.
                if (isViewAttached()) {
                    getView().setTodayItems(group(events, ElderRemindActivity.RemindItem.TYPE_TODAY));
                    loadTomorrow();
                }
            }
        });
        helper.loadTodayEvents2();
    }

    private void loadTomorrow() {
        EventLoadHelper helper = new EventLoadHelper();
        helper.setEventLoadedListener(new EventLoadHelper.EventLoadedListener() {
            @Override
            public void onEventLoaded(List<Event> events) {
                if (isViewAttached()) {
                    getView().setTomorrowItems(group(events, ElderRemindActivity.RemindItem.TYPE_TOMORROW));
                    loadSevenDay();
                }
            }
        });
        helper.loadTomorrowEvents2();
    }

    private void loadSevenDay() {
        EventLoadHelper helper = new EventLoadHelper();
        helper.setEventLoadedListener(new EventLoadHelper.EventLoadedListener() {
            @Override
            public void onEventLoaded(List<Event> events) {
                if (isViewAttached()) {
                    getView().setSevenDayItems(group(events, ElderRemindActivity.RemindItem.TYPE_SEVEN_DAY));
                    loadLater();
                }
            }
        });
        helper.loadSevenDayEvents2();
    }

    private void loadLater() {
        EventLoadHelper helper = new EventLoadHelper();
        helper.setEventLoadedListener(new EventLoadHelper.EventLoadedListener() {
            @Override
            public void onEventLoaded(List<Event> events) {
                if (isViewAttached()) {
                    getView().setLaterItems(group(events, ElderRemindActivity.RemindItem.TYPE_LATER));
                }
            }
        });
        helper.loadLaterEvents2();
    }

    /**
     * Events at the same time of the same day share one row; null when there are none.
     */
    private List<ElderRemindActivity.RemindItem> group(List<Event> events, int type) {
        // Returns null rather than an empty list, so the setters have to accept null.
        if (events == null || events.isEmpty()) {
            return null;
        }
        List<ElderRemindActivity.RemindItem> items = new ArrayList<>();
        ElderRemindActivity.RemindItem last = null;
        for (Event event : events) {
            ElderRemindActivity.RemindItem item = buildItem(event, type);
            // Events are compared only with the last row added, so only neighbours merge. Events
            // at 09:00, 09:00 and 10:00 on the same day give two rows, the first holding two
            // events. Events at 09:00, 10:00 and 09:00 give three rows.
            if (last != null && TextUtils.equals(last.hourText, item.hourText)
                    && TextUtils.equals(last.month, item.month)) {
                last.events.add(event);
            } else {
                items.add(item);
                last = item;
            }
        }
        return items;
    }

    private ElderRemindActivity.RemindItem buildItem(Event event, int type) {
        ElderRemindActivity.RemindItem item = new ElderRemindActivity.RemindItem();
        item.type = type;
        // Uses the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(event.getStartTime());
        // All-day events share the all-day label, so all of them on one day fall into a single
        // row.
        if (event.getIsAllDay()) {
            item.hourText = App.instance.getString(R.string.all_day);
        } else {
            // For example 14:05 gives "14:05". Minutes are zero-padded.
            item.hourText = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
        // Calendar.MONTH counts from 0, hence the + 1. 5 March gives "03", the month word, "05"
        // and the day word.
        item.month = String.format("%02d", calendar.get(Calendar.MONTH) + 1) + App.instance.getString(R.string.month)
                + String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)) + App.instance.getString(R.string.day);
        item.events = new ArrayList<>();
        item.events.add(event);
        return item;
    }
}
