package com.alvonix.calendar.loader;

import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the stored events off the main thread and hands them to its listener on the main thread.
 * The day lists (today, tomorrow, the next seven days, later) place a repeating event at its next
 * occurrence from today on.
 */
public class EventLoadHelper {

    /** Told of the events a load found (possibly none). */
    public interface EventLoadedListener {
        void onEventLoaded(List<Event> events);
    }

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /** Repeat types: 1 daily, 2 weekly, 3 monthly, 4 yearly, 5 working days, 6 weekends. */
    private static final int REPEAT_NONE = 0;
    private static final int STATE_COMPLETED = 1;
    private static final int TYPE_TODO = 2;

    private EventLoadedListener listener;

    public void setEventLoadedListener(EventLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * The events of the types; with onlyUpcoming, only those not over yet (a repeating event is
     * over once its repeating has ended). Sorted by start time.
     */
    public void loadFutureEvents(final boolean onlyUpcoming, final int... types) {
        load(new Callable<List<Event>>() {
            @Override
            public List<Event> call() {
                long now = System.currentTimeMillis();
                List<Event> result = new ArrayList<>();
                for (Event event : EventDao.findEventsByTypes(types)) {
                    if (!onlyUpcoming || !isOver(event, now)) {
                        result.add(event);
                    }
                }
                sortByStart(result, false);
                return result;
            }
        });
    }

    /**
     * The events of the types from the earliest on; with onlyPast, only those already over.
     * Latest first.
     */
    public void loadEventsFromEpoch(final boolean onlyPast, final int... types) {
        load(new Callable<List<Event>>() {
            @Override
            public List<Event> call() {
                long now = System.currentTimeMillis();
                List<Event> result = new ArrayList<>();
                for (Event event : EventDao.findEventsByTypes(types)) {
                    if (!onlyPast || isOver(event, now)) {
                        result.add(event);
                    }
                }
                sortByStart(result, true);
                return result;
            }
        });
    }

    /** The todos that have been done, latest first. */
    public void loadCompletedEvents() {
        load(new Callable<List<Event>>() {
            @Override
            public List<Event> call() {
                List<Event> result = new ArrayList<>();
                for (Event event : EventDao.findEventsByTypes(TYPE_TODO)) {
                    if (event.getState() == STATE_COMPLETED) {
                        result.add(event);
                    }
                }
                sortByStart(result, true);
                return result;
            }
        });
    }

    public void loadTodayEvents2() {
        loadDays(0, 1);
    }

    public void loadTomorrowEvents2() {
        loadDays(1, 2);
    }

    /** From the day after tomorrow to the end of the seventh day. */
    public void loadSevenDayEvents2() {
        loadDays(2, 7);
    }

    public void loadLaterEvents2() {
        loadDays(7, Integer.MAX_VALUE);
    }

    /** The events whose next occurrence falls on the days [fromDay, toDay) counted from today. */
    private void loadDays(final int fromDay, final int toDay) {
        load(new Callable<List<Event>>() {
            @Override
            public List<Event> call() {
                Calendar today = startOfDay(Calendar.getInstance());
                long from = today.getTimeInMillis() + fromDay * DAY_MILLIS;
                long to = toDay == Integer.MAX_VALUE ? Long.MAX_VALUE : today.getTimeInMillis() + toDay * DAY_MILLIS;
                List<Event> result = new ArrayList<>();
                List<Event> all = EventDao.findEventsByTypes(0, 1, 2, 3, 4, 5, 6, 7, 10, 11, 12, 13);
                for (Event event : all) {
                    if (!event.isShowBaseAccount() || event.getStartTime() == null) {
                        continue;
                    }
                    long next = nextOccurrence(event, today.getTimeInMillis());
                    if (next >= from && next < to) {
                        result.add(event);
                    }
                }
                sortByStart(result, false);
                return result;
            }
        });
    }

    private void load(Callable<List<Event>> query) {
        Observable.fromCallable(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Event>>() {
                    @Override
                    public void accept(List<Event> events) {
                        if (listener != null) {
                            listener.onEventLoaded(events);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (listener != null) {
                            listener.onEventLoaded(new ArrayList<Event>());
                        }
                    }
                });
    }

    private static boolean isOver(Event event, long now) {
        if (event.getRepeatType() != REPEAT_NONE) {
            return event.getEndTime() != null && event.getEndTime().getTime() < now;
        }
        Date end = event.getEndTime2() != null ? event.getEndTime2() : event.getStartTime();
        return end != null && end.getTime() < now;
    }

    /**
     * The start of the event's first occurrence on or after the day, or -1 when there is none.
     * Each occurrence is counted from the start, so a monthly event on the 31st keeps its day
     * after a shorter month; working-day (5) and weekend (6) events skip the other days.
     */
    static long nextOccurrence(Event event, long dayStart) {
        Calendar occurrence = Calendar.getInstance();
        occurrence.setTime(event.getStartTime());
        long end = event.getEndTime() == null ? Long.MAX_VALUE : event.getEndTime().getTime();
        int repeat = event.getRepeatType();
        int field = repeat == 2 ? Calendar.WEEK_OF_YEAR : repeat == 3 ? Calendar.MONTH
                : repeat == 4 ? Calendar.YEAR : Calendar.DAY_OF_MONTH;
        int n = 0;
        while ((occurrence.getTimeInMillis() < dayStart || !onRepeatDay(repeat, occurrence)) && n < 100000) {
            if (repeat < 1 || repeat > 6) {
                return -1;
            }
            occurrence.setTime(event.getStartTime());
            occurrence.add(field, ++n);
            if (occurrence.getTimeInMillis() > end) {
                return -1;
            }
        }
        return occurrence.getTimeInMillis();
    }

    private static boolean onRepeatDay(int repeat, Calendar day) {
        int weekDay = day.get(Calendar.DAY_OF_WEEK);
        boolean weekend = weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
        return repeat == 5 ? !weekend : repeat != 6 || weekend;
    }

    private static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static void sortByStart(List<Event> events, final boolean latestFirst) {
        Collections.sort(events, new Comparator<Event>() {
            @Override
            public int compare(Event a, Event b) {
                long ta = a.getStartTime() == null ? 0 : a.getStartTime().getTime();
                long tb = b.getStartTime() == null ? 0 : b.getStartTime().getTime();
                int order = ta < tb ? -1 : (ta == tb ? 0 : 1);
                return latestFirst ? -order : order;
            }
        });
    }
}
