/*
 * Loads the female reminder list in four steps, today, tomorrow, the next seven days and later,
 * each started from the previous step's callback so the view fills in that order. Each batch is
 * grouped into RemindItems by time and date text and handed to the matching show method, with null
 * for an empty batch. Once detach() is called, the next callback neither updates the view nor
 * starts the following step, which ends the chain.
 */
package com.alvonix.calendar.module.calendar.female;

import android.text.TextUtils;
import android.util.Log;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.loader.EventLoadHelper;
import com.alvonix.calendar.module.base.BasePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RemindPresenter extends BasePresenter<FemaleRemindView> {
    /**
     * Starts the chain with today's events; groupEvents gets type 1 here, then 2, 3 and 4 in the
     * later steps.
     */
    public void loadEvents2() {
        EventLoadHelper eventLoadHelper = new EventLoadHelper();
        eventLoadHelper.setEventLoadedListener(new EventLoadHelper.EventLoadedListener() {
            @Override
            public void onEventLoaded(List<Event> eventList) {
                // Checked in the callback because the load finishes later, possibly after the view
                // is gone; a detached presenter also stops the chain here.
                if (!detached) {
                    if (eventList != null && eventList.size() > 0) {
                        Log.i(TAG, "loadEvents() -->> has data eventList.size() = " + eventList.size());
                        List<FemaleRemindView.RemindItem> remindItemList = groupEvents(eventList, 1);
                        getView().showTodayEvents(remindItemList);
                    } else {
                        Log.i(TAG, "loadEvents() -->> no data");
                        // An empty or null list reaches the view as null, not as an empty list.
                        getView().showTodayEvents(null);
                    }
                    // Tomorrow is loaded only after today's result is shown.
                    loadTomorrowEvents3();
                }
            }
        });
        eventLoadHelper.loadTodayEvents2();
    }

    /**
     * Merges only neighbouring events: an event joins the previous item when its time text and
     * date text both match, else it starts a new item. Example: events at 09:30, 09:30 and 14:00
     * on one day give two items, the first holding two events; 09:30, 14:00, 09:30 would give
     * three, so the order of eventList decides the grouping.
     */
    private List<FemaleRemindView.RemindItem> groupEvents(List<Event> eventList, int type) {
        List<FemaleRemindView.RemindItem> remindItemList = new ArrayList<>();
        int length = eventList.size();
        for (int i = 0; i < length; i++) {
            Event event = eventList.get(i);
            FemaleRemindView.RemindItem remindItem = buildSection(event, type);
            // The first event always opens an item.
            if (i == 0) {
                remindItemList.add(remindItem);
            } else {
                FemaleRemindView.RemindItem preItem = remindItemList.get(remindItemList.size() - 1);
                if (TextUtils.equals(remindItem.hourText, preItem.hourText)
                        && TextUtils.equals(remindItem.month, preItem.month)) {
                    // The item just built is dropped and its event added to the previous one.
                    preItem.events.add(event);
                } else {
                    remindItemList.add(remindItem);
                }
            }
        }
        return remindItemList;
    }

    private FemaleRemindView.RemindItem buildSection(Event event, int type) {
        FemaleRemindView.RemindItem item = new FemaleRemindView.RemindItem();
        item.type = type;
        // The grouping keys come from the event's start time in the default time zone.
        Date date = event.getStartTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        StringBuilder timeText = new StringBuilder();
        // All-day events take the all_day text as their time, so adjacent all-day events of one
        // day fall into one item.
        if (event.getIsAllDay()) {
            timeText.append(getView().getActivity().getString(R.string.all_day));
        } else {
            // Two-digit hour and minute: 9:05 becomes 09:05, so equal times give equal text.
            timeText.append(String.format("%02d", hour)).append(":").append(String.format("%02d", min));
        }
        StringBuilder dateText = new StringBuilder();
        // Month and day are zero-padded around the month and day strings; the month counts from 1
        // because Calendar.MONTH counts from 0.
        dateText.append(String.format("%02d", month)).append(getString(R.string.month))
                .append(String.format("%02d", day)).append(getString(R.string.day));
        item.hourText = timeText.toString();
        item.month = dateText.toString();
        item.events = new ArrayList<>();
        item.events.add(event);
        return item;
    }

    private String getString(int resId) {
        return App.instance.getString(resId);
    }

    private static final String TAG = "RemindPresenter";

    private void loadTomorrowEvents3() {
        Log.i(TAG, "loadTomorrowEvents() -->> ");
        EventLoadHelper eventLoadHelper = new EventLoadHelper();
        eventLoadHelper.setEventLoadedListener(new EventLoadHelper.EventLoadedListener() {
            @Override
            public void onEventLoaded(List<Event> eventList) {
                if (!detached) {
                    if (eventList != null && eventList.size() > 0) {
                        Log.i(TAG, "loadTomorrowEvents() -->> has data eventList.size() = " + eventList.size());
                        List<FemaleRemindView.RemindItem> remindItemList = groupEvents(eventList, 2);
                        getView().showTomorrowEvents(remindItemList);
                    } else {
                        Log.i(TAG, "loadTomorrowEvents() -->> no data");
                        getView().showTomorrowEvents(null);
                    }
                    // The seven-day step runs only after tomorrow's result is shown.
                    loadSevenDayEvents3();
                }
            }
        });
        eventLoadHelper.loadTomorrowEvents2();
    }

    private void loadSevenDayEvents3() {
        Log.i(TAG, "loadSevenDayEvents() -->> ");
        EventLoadHelper eventLoadHelper = new EventLoadHelper();
        eventLoadHelper.setEventLoadedListener(new EventLoadHelper.EventLoadedListener() {
            @Override
            public void onEventLoaded(List<Event> eventList) {
                if (!detached) {
                    if (eventList != null && eventList.size() > 0) {
                        Log.i(TAG, "loadSevenDayEvents() -->> has data eventList.size() = " + eventList.size());
                        List<FemaleRemindView.RemindItem> remindItemList = groupEvents(eventList, 3);
                        getView().showSevenDayEvents(remindItemList);
                    } else {
                        Log.i(TAG, "loadSevenDayEvents() -->> no data");
                        getView().showSevenDayEvents(null);
                    }
                    loadLaterEvents3();
                }
            }
        });
        eventLoadHelper.loadSevenDayEvents2();
    }

    /**
     * The last step: it starts nothing further.
     */
    private void loadLaterEvents3() {
        Log.i(TAG, "loadLaterEvents() -->> ");
        EventLoadHelper eventLoadHelper = new EventLoadHelper();
        eventLoadHelper.setEventLoadedListener(new EventLoadHelper.EventLoadedListener() {
            @Override
            public void onEventLoaded(List<Event> eventList) {
                if (!detached) {
                    if (eventList != null && eventList.size() > 0) {
                        Log.i(TAG, "loadLaterEvents() -->> has data eventList.size() = " + eventList.size());
                        List<FemaleRemindView.RemindItem> remindItemList = groupEvents(eventList, 4);
                        getView().showLaterEvents(remindItemList);
                    } else {
                        Log.i(TAG, "loadLaterEvents() -->> no data");
                        getView().showLaterEvents(null);
                    }
                }
            }
        });
        eventLoadHelper.loadLaterEvents2();
    }

    /**
     * Set once by detach() and never cleared, so a detached presenter stays silent.
     */
    private boolean detached;

    public void detach() {
        this.detached = true;
    }
}
