package com.alvonix.calendar.data.repository;


import android.os.Handler;
import android.os.Looper;

import com.alvonix.calendar.App;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.event.AlarmRegister;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the events over LitePal. insertEvent, the "AndNotify" forms and the forms
 * with notify true also register or cancel the event's alarm and post an AlarmEntry: kind 0 for
 * an insert, 1 for an update, 2 for a delete (its event is gone, no listener reads it as living).
 * <p>
 * Event types: 5 a followed show (follow type 4 TV, 5 variety), 13 a share reminder whose follow
 * id is the share code.
 */
public class EventDao {

    private EventDao() {
    }

    // ---- queries ------------------------------------------------------------------------------

    public static Event getEventById(int id) {
        return LitePal.find(Event.class, id);
    }

    public static Event findById(int id) {
        return getEventById(id);
    }

    public static Event getById(int id) {
        return getEventById(id);
    }

    public static Event getEvent(int id) {
        return getEventById(id);
    }

    public static Event queryById(int id) {
        return getEventById(id);
    }

    /** The events of any of the types, in start time order. */
    public static List<Event> findEventsByTypes(int... types) {
        if (types == null || types.length == 0) {
            return new ArrayList<>();
        }
        StringBuilder where = new StringBuilder("eventtype in (");
        String[] conditions = new String[types.length + 1];
        for (int i = 0; i < types.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            conditions[i + 1] = String.valueOf(types[i]);
        }
        where.append(")");
        conditions[0] = where.toString();
        return LitePal.where(conditions).order("starttime").find(Event.class);
    }

    public static List<Event> queryEventsByTypes(int... types) {
        return findEventsByTypes(types);
    }

    public static List<Event> getEventsByType(int type) {
        return findEventsByTypes(type);
    }

    public static List<Event> queryByType(int type) {
        return findEventsByTypes(type);
    }

    public static List<Event> loadEventsByType(int type) {
        return findEventsByTypes(type);
    }

    /** The events of any of the statuses. */
    public static List<Event> getEventsByStatus(int... statuses) {
        List<Event> result = new ArrayList<>();
        for (int status : statuses) {
            result.addAll(LitePal.where("status = ?", String.valueOf(status)).find(Event.class));
        }
        return result;
    }

    public static List<Event> getEventsByInterval(int interval) {
        return LitePal.where("interval = ?", String.valueOf(interval)).find(Event.class);
    }

    public static List<Event> findEventsByFollowId(int followId) {
        return LitePal.where("followid = ?", String.valueOf(followId)).find(Event.class);
    }

    public static List<Event> queryByFollowId(int followId) {
        return findEventsByFollowId(followId);
    }

    public static List<Event> queryFollowEvents(int followId, int followType) {
        return LitePal.where("followid = ? and followtype = ?", String.valueOf(followId),
                String.valueOf(followType)).find(Event.class);
    }

    /** The reminders of a followed TV show. */
    public static List<Event> findFollowEventsByType4(int followId) {
        return LitePal.where("eventtype = ? and followtype = ? and followid = ?", "5", "4",
                String.valueOf(followId)).find(Event.class);
    }

    /** The reminders of a followed variety show. */
    public static List<Event> findFollowEventsByType5(int followId) {
        return LitePal.where("eventtype = ? and followtype = ? and followid = ?", "5", "5",
                String.valueOf(followId)).find(Event.class);
    }

    /** The share reminders of a share code. */
    public static List<Event> findCategoryEvents(String code) {
        return LitePal.where("eventtype = ? and followid = ?", "13", code).find(Event.class);
    }

    public static List<Event> searchEventsByTitle(String keyword) {
        return LitePal.where("title like ?", "%" + keyword + "%").order("starttime").find(Event.class);
    }

    // ---- writes -------------------------------------------------------------------------------

    public static boolean insertEvent(Event event) {
        boolean saved = event.save();
        if (saved) {
            AlarmRegister.registerAlarm(App.instance, event);
            notifyListeners(new AlarmEntry(event.getId(), AlarmEntry.KIND_0, event));
        }
        return saved;
    }

    public static boolean insert(Event event) {
        return insertEvent(event);
    }

    public static boolean save(Event event) {
        return event.save();
    }

    public static boolean updateEvent(Event event, boolean notify) {
        boolean updated = event.saveOrUpdate("id = ?", String.valueOf(event.getId()));
        if (updated && notify) {
            AlarmRegister.cancelAlarm(App.instance, event);
            AlarmRegister.registerAlarm(App.instance, event);
            notifyListeners(new AlarmEntry(event.getId(), AlarmEntry.KIND_1, event));
        }
        return updated;
    }

    public static boolean updateEvent(Event event) {
        return updateEvent(event, false);
    }

    public static boolean updateEventAndNotify(Event event) {
        return updateEvent(event, true);
    }

    public static boolean deleteEvent(Event event, boolean notify) {
        AlarmEntry deleted = new AlarmEntry(event.getId(), AlarmEntry.KIND_2, event);
        if (notify) {
            AlarmRegister.cancelAlarm(App.instance, event);
        }
        boolean done = event.delete() > 0;
        if (done && notify) {
            notifyListeners(deleted);
        }
        return done;
    }

    public static boolean delete(Event event) {
        return deleteEvent(event, false);
    }

    public static boolean deleteEventAndNotify(Event event) {
        return deleteEvent(event, true);
    }

    /** The listeners touch views, so a write made off the main thread posts there. */
    private static void notifyListeners(final AlarmEntry entry) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            EventBus.getDefault().post(entry);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(entry);
                }
            });
        }
    }
}
