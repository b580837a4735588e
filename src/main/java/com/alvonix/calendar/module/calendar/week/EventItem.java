/*
 * EventItem holds one week-view event: an id, name, location, colour, all-day flag and start and
 * end Calendars, plus a linked Event, a type and a day count that are set after construction. One
 * constructor builds the times from separate 1-based date fields. The others take ready Calendars,
 * and the shorter ones chain down to the six-argument one. rectStart and rectEnd are further
 * Calendars kept alongside and printed by toString. Equality reads only the id.
 */
package com.alvonix.calendar.module.calendar.week;

import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.util.DateUtils3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 事件
 */
public class EventItem {

    /**
     * mId is the only field that equals reads.
     */
    private int mId;
    private Calendar startTime;
    private Calendar endTime;
    private String mName;
    private String mLocation;
    private int mColor;
    /**
     * allDay defaults to false, and only the six-argument constructor or setAllDay can make it
     * true.
     */
    private boolean allDay;

    //Date temp object
    private Calendar rectStart;
    private Calendar rectEnd;
    private Event event;

    private int eventType;
    /**
     * dayCount starts at 0, so isMultiDay stays false until setDayCount gives a value above 1.
     */
    private int dayCount;

    /**
     * Times, name and event stay null until set.
     */
    public EventItem() {
    }

    /**
     * Months here are 1-based and converted to Calendar's 0-based field, so startMonth 3 becomes
     * Calendar.MARCH. Seconds and milliseconds keep the current time's values.
     */
    public EventItem(int mId, String mName, int startYear, int startMonth, int startDay, int startHour, int startMinute, int endYear, int endMonth, int endDay, int endHour, int endMinute) {
        this.mId = mId;
        // Calendar is lenient by default, so out-of-range fields roll over: startMonth 13 sets
        // MONTH to 12, which becomes January of the next year.
        startTime = Calendar.getInstance();
        startTime.set(Calendar.YEAR, startYear);
        startTime.set(Calendar.MONTH, startMonth - 1);
        startTime.set(Calendar.DAY_OF_MONTH, startDay);
        startTime.set(Calendar.HOUR_OF_DAY, startHour);
        startTime.set(Calendar.MINUTE, startMinute);
        endTime = Calendar.getInstance();
        endTime.set(Calendar.YEAR, endYear);
        endTime.set(Calendar.MONTH, endMonth - 1);
        endTime.set(Calendar.DAY_OF_MONTH, endDay);
        endTime.set(Calendar.HOUR_OF_DAY, endHour);
        endTime.set(Calendar.MINUTE, endMinute);
        this.mName = mName;
    }

    /**
     * The Calendars are stored as given, not copied, so changing them elsewhere also changes this
     * item. location may be null, as the shorter constructors pass.
     */
    public EventItem(int mId, String mName, String mLocation, Calendar startTime, Calendar endTime, boolean allDay) {
        this.mId = mId;
        this.mName = mName;
        this.mLocation = mLocation;
        this.startTime = startTime;
        this.endTime = endTime;
        this.allDay = allDay;
    }

    /**
     * This constructor always makes a timed (not all-day) item.
     */
    public EventItem(int mId, String mName, String mLocation, Calendar startTime, Calendar endTime) {
        this(mId, mName, mLocation, startTime, endTime, false);
    }

    /**
     * The null location goes through the five-argument constructor, so this item is also timed.
     */
    public EventItem(int mId, String mName, Calendar startTime, Calendar endTime) {
        this(mId, mName, null, startTime, endTime);
    }

    public Calendar getStartTime() {
        return startTime;
    }

    /**
     * The new Calendar is stored by reference, and nothing checks it against the end time.
     */
    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Whether the item covers more than one day (its day count, set by the loader).
     */
    public boolean isMultiDay() {
        return dayCount > 1;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    /**
     * Equality uses mId only. Items with the same id but different times are equal and collapse in
     * sets.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain EventItem, even
        // when the ids match.
        if (o == null || getClass() != o.getClass()) return false;

        EventItem EventItem = (EventItem) o;

        return mId == EventItem.mId;

    }

    @Override
    public int hashCode() {
        return mId ^ (mId >>> 32);
    }

    /**
     * 返回只包含当前事件的列表，不做按天拆分。
     */
    public List<EventItem> splitByDay() {
        // Each call returns a new list that holds this same item, not a copy, so changes made
        // through the list reach this object.
        List<EventItem> list = new ArrayList<>();
        Calendar calendar = (Calendar) getEndTime().clone();
        calendar.add(Calendar.MILLISECOND, -1);
        list.add(this);
        return list;
    }

    public Calendar getRectStart() {
        return rectStart;
    }

    /**
     * This class only stores and prints rectStart and rectEnd; nothing here derives them from the
     * start and end times.
     */
    public void setRectStart(Calendar rectStart) {
        this.rectStart = rectStart;
    }

    public Calendar getRectEnd() {
        return rectEnd;
    }

    public void setRectEnd(Calendar rectEnd) {
        this.rectEnd = rectEnd;
    }

    public Event getEvent() {
        return event;
    }

    /**
     * The linked Event is kept apart from the fields above, so setting it does not change the id,
     * name or times.
     */
    public void setEvent(Event event) {
        this.event = event;
    }

    @Override
    public String toString() {
        // Each of the four Calendars is formatted with the pattern yyyy/MM/dd/HH:mm, and the
        // fields appear in the order written here.
        return "WeekViewEvent{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                "mStartTime=" + DateUtils3.formatCalendar(startTime, "yyyy/MM/dd/HH:mm") +
                "mEndTime=" + DateUtils3.formatCalendar(endTime, "yyyy/MM/dd/HH:mm") +
                "mRectStart=" + DateUtils3.formatCalendar(rectStart, "yyyy/MM/dd/HH:mm") +
                "mRectEdn=" + DateUtils3.formatCalendar(rectEnd, "yyyy/MM/dd/HH:mm") +
                ", mAllDay=" + allDay +
                ", mDayCount=" + dayCount +
                '}';
    }
}
