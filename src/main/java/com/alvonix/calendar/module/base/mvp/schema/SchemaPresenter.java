/*
 * Answers a month view's requests for day marks by querying the local event and almanac tables on
 * an io thread and delivering each result on the main thread through run, which adds every
 * subscription to one CompositeDisposable. The view field is the shared state: each result checks
 * it and is dropped once detach has cleared it, and detach also cancels queries still pending.
 * destroy disposes the composite, so prepare must be called before loading again, because a
 * disposed composite cancels each new query at once.
 */
package com.alvonix.calendar.module.base.mvp.schema;

import android.text.TextUtils;

import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.calendar.almanac.AlmanacDay;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Finds the marks of a month view off the main thread and hands them to the attached view.
 * Results that arrive after the view detached are dropped.
 */
public class SchemaPresenter implements SchemaContract.Presenter {

    /** The events the app makes from SMS cards. */
    private static final int SMS_EVENT_TYPE = 6;

    /**
     * Null while no view is attached; every result callback reads it on the main thread.
     */
    private SchemaContract.SchemaView view;
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void attach(SchemaContract.SchemaView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        // Clearing first cancels pending queries, so none of them reaches a view that has gone;
        // clear, unlike dispose, leaves the composite usable.
        disposables.clear();
        view = null;
    }

    @Override
    public boolean isAttached() {
        return view != null;
    }

    @Override
    public void destroy() {
        detach();
        // After dispose every disposable added to the composite is cancelled at once, which is why
        // prepare replaces it.
        disposables.dispose();
    }

    @Override
    public void prepare() {
        // The composite is replaced only after destroy disposed it; after a plain detach the
        // cleared one is kept.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public void prepareLunar() {
        // The lunar dates are worked out by the days themselves (CalendarUtil); nothing to fetch.
    }

    /**
     * Today's travel events: the events made from travel messages (type 6, with an SMS card type)
     * starting today. Then the marks: which of the given days have an event of the types the
     * calendar shows.
     */
    @Override
    public void loadEvents(final ArrayList<Calendar> days) {
        // The travel query always runs, even when days is empty; only the marks step below depends
        // on days.
        run(new Callable<ArrayList<Event>>() {
            @Override
            public ArrayList<Event> call() {
                ArrayList<Event> travel = new ArrayList<>();
                Calendar today = Calendar.getInstance();
                for (Event event : EventDao.findEventsByTypes(SMS_EVENT_TYPE)) {
                    // An event of type 6 with no SMS card type (0) or with no start is not a
                    // travel event.
                    if (event.getSmsType() == 0 || event.getStartTime() == null) {
                        continue;
                    }
                    Calendar start = Calendar.getInstance();
                    start.setTime(event.getStartTime());
                    // The same year and the same day of year mean the same calendar day, whatever
                    // the hour.
                    if (start.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                            && start.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                        travel.add(event);
                    }
                }
                return travel;
            }
        }, new Consumer<ArrayList<Event>>() {
            @Override
            public void accept(ArrayList<Event> events) {
                if (view != null) {
                    view.setTravelEvents(events);
                }
            }
        });
        // With no days shown there is nothing to mark, so markEvents is not called and the view
        // keeps its old marks.
        if (days == null || days.isEmpty()) {
            return;
        }
        run(new Callable<ArrayList<String>>() {
            @Override
            public ArrayList<String> call() {
                return findMarkedDays(EventDao.findEventsByTypes(MARKED_EVENT_TYPES), days);
            }
        }, new Consumer<ArrayList<String>>() {
            @Override
            public void accept(ArrayList<String> briefs) {
                if (view != null) {
                    view.markEvents(briefs);
                }
            }
        });
    }

    /** The event types the calendar views show, the same as the week view's. */
    static final int[] MARKED_EVENT_TYPES = {0, 1, 2, 3, 4, 7, 10, 13};

    /** The days among {@code days} on which one of the events occurs, as yyyyMMdd. */
    static ArrayList<String> findMarkedDays(List<Event> events, List<Calendar> days) {
        // Each day is added at most once, because the inner loop stops at the first event that
        // occurs on it, and the result keeps the order of days. The cost is days times events.
        ArrayList<String> briefs = new ArrayList<>();
        for (Calendar day : days) {
            for (Event event : events) {
                // An event hidden by either its account flag or its notebook flag never marks a
                // day.
                if (event.isShowBaseAccount() && event.isShowNoteBook() && occursOn(event, day)) {
                    briefs.add(dateBrief(day));
                    break;
                }
            }
        }
        return briefs;
    }

    /**
     * Whether the event has an occurrence on the given day. Repeat types, as the alarms read them:
     * 0 none, 1 daily, 2 weekly, 3 monthly, 4 yearly, 5 working days (Monday to Friday),
     * 6 weekends. A one-time event covers the days from its start to its own end (endTime2); a
     * repeating one stops after endTime.
     */
    static boolean occursOn(Event event, Calendar day) {
        if (event.getStartTime() == null) {
            return false;
        }
        // Days are compared as yyyyMMdd numbers, so the hour of the start and of the given day
        // plays no part.
        int target = dayNumber(day);
        Calendar start = Calendar.getInstance();
        start.setTime(event.getStartTime());
        int first = dayNumber(start);
        // Nothing occurs before its first day, whatever its repeat type.
        if (target < first) {
            return false;
        }
        int repeat = event.getRepeatType();
        if (repeat == 0) {
            // Without endTime2 a one-time event covers only its start day; with it, every day from
            // start to end inclusive.
            if (event.getEndTime2() == null) {
                return target == first;
            }
            Calendar end = Calendar.getInstance();
            end.setTime(event.getEndTime2());
            return target <= dayNumber(end);
        }
        // A null endTime means the repetition has no last day.
        if (event.getEndTime() != null) {
            Calendar end = Calendar.getInstance();
            end.setTime(event.getEndTime());
            if (target > dayNumber(end)) {
                return false;
            }
        }
        int weekDay = day.get(Calendar.DAY_OF_WEEK);
        boolean weekend = weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
        switch (repeat) {
            case 1:
                return true;
            case 2:
                // For example, a weekly event starting on a Tuesday marks every later Tuesday up
                // to endTime.
                return weekDay == start.get(Calendar.DAY_OF_WEEK);
            case 3:
                // An event starting on the 31st marks only the months that have a 31st.
                return day.get(Calendar.DAY_OF_MONTH) == start.get(Calendar.DAY_OF_MONTH);
            case 4:
                // The year is not compared; a yearly event from the 29th of February marks only
                // leap years.
                return day.get(Calendar.MONTH) == start.get(Calendar.MONTH)
                        && day.get(Calendar.DAY_OF_MONTH) == start.get(Calendar.DAY_OF_MONTH);
            case 5:
                return !weekend;
            case 6:
                return weekend;
            default:
                return target == first;
        }
    }

    /** The day as the number yyyyMMdd, which orders days: 20241231 < 20250101. */
    private static int dayNumber(Calendar c) {
        // Calendar.MONTH counts from 0, so one is added before scaling.
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100
                + c.get(Calendar.DAY_OF_MONTH);
    }

    /** yyyyMMdd, the key the month view marks its days by. */
    static String dateBrief(Calendar c) {
        return String.valueOf(dayNumber(c));
    }

    @Override
    public void loadAlmanac(final String startDate, final String endDate, final String filter) {
        // An empty filter clears the almanac marks at once, with no query.
        if (TextUtils.isEmpty(filter)) {
            if (view != null) {
                view.setAlmanacSchemas(new ArrayList<String>());
            }
            return;
        }
        run(new Callable<ArrayList<String>>() {
            @Override
            public ArrayList<String> call() {
                ArrayList<String> days = new ArrayList<>();
                // All stored almanac days are read and then filtered in memory.
                List<AlmanacDay> almanacDays = LitePal.findAll(AlmanacDay.class);
                for (AlmanacDay day : almanacDays) {
                    // Stripping the non-digits turns a stored date into plain digits, which are
                    // then compared with startDate and endDate as strings, so both bounds must be
                    // given in the same digit form.
                    String brief = day.getDate() == null ? "" : day.getDate().replaceAll("[^0-9]", "");
                    // A day matches when its getYi text contains the filter as a substring; a day
                    // with no yi text never matches.
                    if (brief.compareTo(startDate) >= 0 && brief.compareTo(endDate) <= 0
                            && day.getYi() != null && day.getYi().contains(filter)) {
                        days.add(brief);
                    }
                }
                return days;
            }
        }, new Consumer<ArrayList<String>>() {
            @Override
            public void accept(ArrayList<String> days) {
                if (view != null) {
                    view.setAlmanacSchemas(days);
                }
            }
        });
    }

    @Override
    public void loadHolidays(String startDate, String endDate) {
        // Holidays are kept in the calendar cells by the month pages; this view has no mark for them.
    }

    @Override
    public void loadMonthInfo(int year, int month) {
        // The constellation and female marks are set by their own pages through the view.
    }

    /**
     * Runs query on an io thread and onResult on the main thread. Errors are swallowed, so a
     * failed query never calls the view. The subscription joins the composite so that detach can
     * cancel it.
     */
    private <T> void run(Callable<T> query, Consumer<T> onResult) {
        disposables.add(Observable.fromCallable(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }
}
