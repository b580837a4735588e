/*
 * Loads the calendar items shown for a three-month window around a month index and hands them to
 * the week view. load builds the window and zips two background queries. queryEvents reads the
 * app's own stored events, filters them and expands repeating ones through expandEvent into
 * expandRepeats or expandYearly. queryOccurrences reads instances from the system calendar. Every
 * occurrence becomes an EventItem through toItem or buildItem, which set day span, all-day flag
 * and color, and the merged list reaches view.showEvents on the main thread. queryEvents adds a
 * repeating event's stored first occurrence itself, because both expanders step forward before
 * they emit.
 */
package com.alvonix.calendar.module.calendar.week;

import android.util.Log;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.EventSchedule;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.calendar.CalendarHelper;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.event.AlarmRegister;
import com.alvonix.calendar.util.SysCalendarUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Relies on the inherited view and mCompositeDisposable; each load call registers its subscription
 * in the composite.
 */
public class WeekEventLoader extends WeekContract.WeekPresenter<WeekContract.WeekView2> {

    @Override
    public void prepare() {
    }

    /**
     * i is a month index, year * 12 + zero-based month. The window runs from the start of month i
     * - 1 to the end of month i + 1. For example, with i = 12 (year 1, month 1) the previous month
     * is (11 / 12, 11 % 12 + 1) = year 0, month 12.
     */
    @Override
    public void load(final int i) {
        int year = i / 12;
        int month = i % 12 + 1;
        // start of the previous month
        Calendar beginCal = CalendarUtil.getMonthStart((i-1)/12, (i-1)%12 + 1);
        // end of the next month
        Calendar endCal = CalendarUtil.getMonthEnd((i+1)/12, (i+1)%12 + 1);
        // Hour 24 makes the lenient Calendar roll endCal to hour 0 of the next day, so the whole
        // last day lies before the window end, which every check treats as exclusive.
        endCal.set(Calendar.HOUR_OF_DAY, 24);
        // Each source emits a single list and completes, so zip yields one merged list: local
        // events first, then system calendar instances. Both sources subscribe on the io
        // scheduler, and the result is delivered on the main thread, where the view is updated.
        Disposable d = Flowable.zip(queryEvents(beginCal, endCal), queryOccurrences(beginCal, endCal),
                new BiFunction<List<EventItem>, List<EventItem>, List<EventItem>>() {
                    @Override
                    public List<EventItem> apply(List<EventItem> events, List<EventItem> eventItems) throws Exception {
                        ArrayList<EventItem> all = new ArrayList<>();
                        all.addAll(events);
                        all.addAll(eventItems);
                        return all;
                    }
                }).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                handleEvents((List<EventItem>) o);
            }

            public void handleEvents(List<EventItem> events) throws Exception {
                view.showEvents(events);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An error from either query ends the stream and is only logged, so the view
                // receives no list for this load.
                Log.d("baishi", "---load--error--=" + throwable.toString());
            }
        });
        // Registering the disposable lets the presenter's composite cancel a load that is still
        // running.
        mCompositeDisposable.add(d);
    }

    /**
     * Runs on the io scheduler and emits one list with every occurrence of the stored events that
     * touches the window.
     */
    private Flowable<List<EventItem>> queryEvents(final Calendar beginCal, final Calendar endCal) {
        return Flowable.create(new FlowableOnSubscribe<List<EventItem>>() {
            @Override
            public void subscribe(FlowableEmitter<List<EventItem>> e) throws Exception {
                // Only the listed event types are read, so other types never reach the week view
                // from this source.
                List<Event> orgEvents = EventDao.queryEventsByTypes(0, 1, 3, 2, 4, 10, 7, 13);
                List<EventItem> events = new ArrayList<>();
                for (Event orgEvent : orgEvents) {
                    // Events hidden by either account or notebook visibility are dropped before
                    // any time check.
                    if (!orgEvent.isShowBaseAccount() || !orgEvent.isShowNoteBook()) {
                        continue;
                    }
                    // An event whose stored start is after the window end cannot have an
                    // occurrence in it, because every repeat step moves forward in time.
                    if (orgEvent.getStartTime().after(endCal.getTime())) {
                        continue;
                    }
                    // For a one-off event endTime2 is its own end, while getEndTime is compared as
                    // the end of repetition; either one lying before the window start rules the
                    // event out.
                    if (orgEvent.getRepeatType() == 0 && orgEvent.getEndTime2() != null && orgEvent.getEndTime2().before(beginCal.getTime())) {
                        continue;
                    }
                    if (orgEvent.getEndTime() != null && orgEvent.getEndTime().before(beginCal.getTime())) {
                        continue;
                    }
                    // One-off events give at most one item, tested by overlaps, and skip
                    // expansion.
                    if (orgEvent.getRepeatType() == 0) {
                        if (overlaps(orgEvent, beginCal, endCal)) {
                            events.add(toItem(orgEvent));
                        }
                        continue;
                    }
                    // The stored first occurrence is added here only when it overlaps the range
                    // (its end, or start + 1 h, after the range start); expandEvent emits only the
                    // occurrences after it.
                    if (orgEvent.getStartTime().before(endCal.getTime())) {
                        // Without endTime2 the first occurrence is taken to last one hour. A start
                        // 30 minutes before the window start gives a firstEnd 30 minutes after it,
                        // so that occurrence is kept.
                        long firstEnd = orgEvent.getEndTime2() != null ? orgEvent.getEndTime2().getTime()
                                : orgEvent.getStartTime().getTime() + 3600000L;
                        if ((orgEvent.getEndTime() == null ||
                                orgEvent.getEndTime() != null && orgEvent.getEndTime().after(beginCal.getTime()))
                                && firstEnd > beginCal.getTimeInMillis()) {
                            events.add(toItem(orgEvent));
                        }
                    }
                    // expandEvent adds only the later occurrences that fall in the window, so the
                    // first occurrence added above is not duplicated.
                    events.addAll(expandEvent(orgEvent, beginCal, endCal));
                }
                e.onNext(events);
                e.onComplete();
            }
        }, BackpressureStrategy.MISSING).subscribeOn(Schedulers.io());
    }

    /**
     * Runs on the io scheduler and turns each system calendar instance inside the window into an
     * item. The instance's end Calendar is adjusted in place.
     */
    private Flowable<List<EventItem>> queryOccurrences(final Calendar beginCal, final Calendar endCal) {
        return Flowable.create(new FlowableOnSubscribe<List<EventItem>>() {
            @Override
            public void subscribe(FlowableEmitter<List<EventItem>> e) throws Exception {
                List<EventItem> items = new ArrayList<>();
                List<EventSchedule> occurrences =
                        SysCalendarUtils.getSystemEventInstances(beginCal.getTimeInMillis(), endCal.getTimeInMillis(), false);
                for (EventSchedule occurrence : occurrences) {
                    // An end whose hour and minute are both zero is pulled back 1 ms onto the
                    // previous day. An all-day instance ending at the next midnight then counts as
                    // one day in buildItem instead of two.
                    if (occurrence.end.get(Calendar.HOUR_OF_DAY) == 0 && occurrence.end.get(Calendar.MINUTE) == 0) {
                        occurrence.end.setTimeInMillis(occurrence.end.getTimeInMillis() - 1);
                    }
                    items.add(buildItem(occurrence.event, occurrence.begin, occurrence.end));
                }
                e.onNext(items);
                e.onComplete();
            }
        }, BackpressureStrategy.MISSING).subscribeOn(Schedulers.io());
    }

    /**
     * @return true if {@param event} 在 {@param rangeStart} 到 {@param rangeEnd} 时间段重叠.
     */
    private boolean overlaps(Event event, Calendar rangeStart, Calendar rangeEnd) {
        // Every check uses before or after, so the window is half-open: an event starting exactly
        // at rangeEnd, or ending exactly at rangeStart, does not overlap.
        if (!event.getStartTime().before(rangeEnd.getTime())) {
            // event starts after range ends
            return false;
        }
        if (event.getEndTime() == null) {
            // event is forever
            return true;
        }
        if (event.getEndTime() != null && !event.getEndTime().after(rangeStart.getTime())) {
            // event ends before range start
            return false;
        }
        if (event.getEndTime2() == null) {
            // event ends 1 h later
            return true;
        }
        if (event.getEndTime2() != null && !event.getEndTime2().after(rangeStart.getTime())) {
            // event终止于查询范围之前
            return false;
        }
        return true;
    }

    /**
     * Events of type 2 and repeat type 4 are expanded year by year; every other repeat type goes
     * through expandRepeats.
     */
    private ArrayList<EventItem> expandEvent(Event event, Calendar rangeBegin, Calendar rangeEnd) {
        ArrayList<EventItem> events = new ArrayList<>();

        if (event.getEventType() == 2 || event.getRepeatType() == 4) {
            events.addAll(expandYearly(event, rangeBegin, rangeEnd));
        } else {
            events.addAll(expandRepeats(event, rangeBegin, rangeEnd));
        }

        return events;
    }

    private ArrayList<EventItem> expandRepeats(Event event, Calendar rangeBegin, Calendar rangeEnd) {
        // Cloning rangeBegin keeps its Calendar settings while taking the event's start time.
        // Milliseconds are cleared so occurrence times fall on whole seconds.
        Calendar beginTime = (Calendar) rangeBegin.clone();
        beginTime.setTime(event.getStartTime());
        beginTime.set(Calendar.MILLISECOND, 0);
        boolean isLunar = event.getIsLunar();

        ArrayList<EventItem> items = new ArrayList<>();

        if (event.getEndTime() != null && event.getEndTime().before(rangeBegin.getTime())) {
            // repeating stopped before the range starts
            return items;
        }

        // The loop steps first and checks second, so the stored start itself is never emitted
        // here. Occurrences ending before the window are skipped by continue and stepping goes on;
        // the first one at or past rangeEnd or the repeat end stops the loop.
        while (beginTime.before(rangeEnd)) {
            switch (event.getRepeatType()) {
                case 1:
                    beginTime.add(Calendar.DAY_OF_MONTH, 1);
                    break;
                case 2:
                    beginTime.add(Calendar.WEEK_OF_YEAR, 1);
                    break;
                case 3:
                    if (isLunar) {
                        beginTime = AlarmRegister.addLunarMonth(beginTime);
                    } else {
                        beginTime.add(Calendar.MONTH, 1);
                    }
                    break;
                // Steps day by day until the date is Monday to Friday, so a Friday start goes to
                // the following Monday.
                case 5:
                    do {
                        beginTime.add(Calendar.DAY_OF_MONTH, 1);
                    } while (beginTime.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || beginTime.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY);
                    break;
                // Steps to the next Saturday or Sunday: from Saturday it goes to Sunday, and from
                // Sunday to the next Saturday.
                case 6:
                    do {
                        beginTime.add(Calendar.DAY_OF_MONTH, 1);
                    } while (beginTime.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY && beginTime.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY);
                    break;
                default:
                    break;
            }
            if (beginTime.before(rangeEnd) &&
                    (event.getEndTime() == null ||
                            event.getEndTime() != null && beginTime.getTime().before(event.getEndTime()))) {
                Calendar finish = (Calendar) beginTime.clone();
                if (event.getEndTime2() == null) {
                    // default duration is 1 hr
                    finish.add(Calendar.HOUR, 1);
                } else {
                    // Each occurrence keeps the stored length. With a start at 23:00 and endTime2
                    // at 01:00 the next day, an occurrence at 23:00 ends two hours later at 01:00.
                    long ms = beginTime.getTimeInMillis() + event.getEndTime2().getTime() - event.getStartTime().getTime();
                    finish.setTimeInMillis(ms);
                }
                finish.set(Calendar.MILLISECOND, 0);
                // An end at midnight is moved 1 ms earlier so the occurrence is not counted as
                // reaching into the next day.
                if (finish.get(Calendar.HOUR_OF_DAY) == 0 && finish.get(Calendar.MINUTE) == 0) {
                    finish.setTimeInMillis(finish.getTimeInMillis() - 1);
                }
                if (finish.before(rangeBegin)) {
                    continue;
                }
                // occurrence overlaps the range
                Calendar begin = Calendar.getInstance();
                // begin is a separate Calendar because beginTime is changed again on the next
                // pass, and the item must not share it.
                begin.setTimeInMillis(beginTime.getTimeInMillis());
                items.add(buildItem(event, begin, finish));
            } else {
                // occurrence is past the range or past the repeat end
                break;
            }
        }

        return items;
    }

    /**
     * Emits at most one item: the first yearly recurrence after the stored start that does not end
     * before rangeBegin, provided it starts before rangeEnd and before the repeat end.
     */
    private ArrayList<EventItem> expandYearly(Event event, Calendar rangeBegin, Calendar rangeEnd) {
        ArrayList<EventItem> items = new ArrayList<>();

        Calendar beginTime = Calendar.getInstance();
        beginTime.setTime(event.getStartTime());
        beginTime.set(Calendar.MILLISECOND, 0);

        boolean isLunar = event.getIsLunar();

        int startYear = beginTime.get(Calendar.YEAR);
        // For lunar events startYear is the lunar year read from CalendarHelper, so the increments
        // below count lunar years, and AlarmRegister.setLunarYear applies each one to beginTime.
        if (isLunar) {
            CalendarHelper helper = new CalendarHelper(App.context);
            helper.setDate(beginTime);
            startYear = helper.getmYear();
        }

        // The year is advanced before any check, so the stored start is never emitted here;
        // queryEvents adds it.
        while (beginTime.getTimeInMillis() < rangeEnd.getTimeInMillis()) {
            if (isLunar) {
                startYear++;
                AlarmRegister.setLunarYear(beginTime, startYear);
            } else {
                beginTime.set(Calendar.YEAR, ++startYear);
            }
            if (beginTime.before(rangeEnd) &&
                    (event.getEndTime() == null ||
                            event.getEndTime() != null && beginTime.getTime().before(event.getEndTime()))) {
                Calendar finish = (Calendar) beginTime.clone();
                if (event.getEndTime2() == null) {
                    // default length is 1 hr
                    finish.add(Calendar.HOUR, 1);
                } else {
                    // 多日anniversary
                    long ms = beginTime.getTimeInMillis() + event.getEndTime2().getTime() - event.getStartTime().getTime();
                    finish.setTimeInMillis(ms);
                }
                finish.set(Calendar.MILLISECOND, 0);
                if (finish.get(Calendar.HOUR_OF_DAY) == 0 && finish.get(Calendar.MINUTE) == 0) {
                    finish.setTimeInMillis(finish.getTimeInMillis() - 1);
                }
                if (finish.before(rangeBegin)) {
                    continue;
                }
                // only the first occurrence overlapping the range is added
                items.add(buildItem(event, beginTime, finish));

                // beginTime goes into the item without a copy; the return ends the loop, so it is
                // not changed afterwards.
                return items;
            } else {
                // occurrence is past the range or past the repeat end
                break;
            }
        }
        return items;
    }

    /**
     * Builds the item for a stored event's own first occurrence from startTime and endTime2, with
     * a one-hour length when endTime2 is missing.
     */
    private EventItem toItem(Event event) {
        Calendar begin = Calendar.getInstance();
        begin.setTime(event.getStartTime());
        begin.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) begin.clone();
        if (event.getEndTime2() == null) {
            end.add(Calendar.HOUR, 1);
        } else {
            end.setTime(event.getEndTime2());
        }
        end.set(Calendar.MILLISECOND, 0);
        // An all-day event stored from 00:00 to the next 00:00 ends at 23:59:59.999 of its first
        // day, which gives dayCount 1.
        if (end.get(Calendar.HOUR_OF_DAY) == 0 && end.get(Calendar.MINUTE) == 0) {
            end.setTimeInMillis(end.getTimeInMillis() - 1);
        }
        EventItem item = new EventItem(event.getId(), event.getTitle(), begin, end);
        item.setEvent(event);
        item.setColor(eventColor(event.getEventType()));
        item.setEventType(event.getEventType());
        item.setAllDay(event.getIsAllDay());
        // dayCount counts the calendar days an item touches. A begin at 10:00 and an end at 09:00
        // two days later have day starts two days apart, giving 2 + 1 = 3.
        int dayCount = (int) ((CalendarUtil.toDayStart(end).getTimeInMillis() - CalendarUtil.toDayStart(begin).getTimeInMillis()) / 86400000L) + 1;
        // This replaces the value set just above: any item spanning more than one day is marked
        // all-day as well.
        item.setAllDay(event.getIsAllDay() || dayCount > 1);
        item.setDayCount(dayCount);
        // Multi-day items keep only the day start of their begin and end, via
        // CalendarUtil.toDayStart.
        if (item.isMultiDay()) {
            item.setStartTime(CalendarUtil.toDayStart(begin));
        } else {
            item.setStartTime(begin);
        }
        if (item.isMultiDay()) {
            item.setEndTime(CalendarUtil.toDayStart(end));
        } else {
            item.setEndTime(end);
        }
        return item;
    }

    /**
     * Turns one occurrence, given as begin and end calendars, into an EventItem. It serves
     * expanded repeats and system calendar instances, whose ends are already shifted off midnight.
     */
    private EventItem buildItem(Event event, Calendar begin, Calendar end) {
        EventItem item = new EventItem(event.getId(), event.getTitle(), begin, end);
        item.setEvent(event);
        item.setColor(eventColor(event.getEventType()));
        item.setEventType(event.getEventType());
        item.setAllDay(event.getIsAllDay());
        // Uses the same day arithmetic as toItem: whole days between the two day starts, plus one.
        int dayCount = (int) ((CalendarUtil.toDayStart(end).getTimeInMillis() - CalendarUtil.toDayStart(begin).getTimeInMillis()) / 86400000L) + 1;
        item.setAllDay(event.getIsAllDay() || dayCount > 1);
        item.setDayCount(dayCount);
        if (item.isMultiDay()) {
            item.setStartTime(CalendarUtil.toDayStart(begin));
        } else {
            item.setStartTime(begin);
        }
        if (item.isMultiDay()) {
            item.setEndTime(CalendarUtil.toDayStart(end));
        } else {
            item.setEndTime(end);
        }
        return item;
    }

    /**
     * Maps an event type to a badge color resource. Types 1, 2, 3, 4, 9 and 10 each have their own
     * color, and every other type, such as 0, 7 or 13 from queryEvents, gets event_badge_color_1.
     */
    public int eventColor(int eventType) {
        int color;
        switch (eventType) {
            case 1:
                color = App.context.getColor(R.color.event_badge_color_2);
                break;
            case 2:
                color = App.context.getColor(R.color.event_badge_color_4);
                break;
            case 3:
                color = App.context.getColor(R.color.event_badge_color_3);
                break;
            case 4:
                color = App.context.getColor(R.color.event_badge_color_5);
                break;
            case 9:
                color = App.context.getColor(R.color.event_badge_color_7);
                break;
            case 10:
                color = App.context.getColor(R.color.event_badge_color_8);
                break;
            default:
                color = App.context.getColor(R.color.event_badge_color_1);
        }
        return color;
    }
}
