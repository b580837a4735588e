package com.eldeno.clock.starclock.data;

import com.eldeno.clock.starclock.models.Alarm;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The process's view of the saved alarms. Screens that show alarms listen here; whoever saves,
 * deletes or changes alarms calls refresh (or one of its other names) so that the listeners get
 * the alarms as stored.
 */
public class DataManager {
    public interface OnAlarmsChangedListener {
        void onAlarmsChanged(List<Alarm> alarms);
    }

    private static DataManager sInstance;

    private final List<OnAlarmsChangedListener> listeners = new ArrayList<>();
    private List<Alarm> alarms = new ArrayList<>();

    public static synchronized DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    public void addListener(OnAlarmsChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnAlarmsChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reloads every alarm from the database, in the order they were made, and tells the listeners.
     */
    public void refresh() {
        alarms = LitePal.order("id").find(Alarm.class);
        notifyListeners();
    }

    public void notifyDataChanged() {
        refresh();
    }

    public void commit() {
        refresh();
    }

    /**
     * The last alarm was deleted: the listeners get an empty list.
     */
    public void notifyAlarmsEmpty() {
        alarms = new ArrayList<>();
        notifyListeners();
    }

    private void notifyListeners() {
        List<Alarm> shown = Collections.unmodifiableList(alarms);
        for (OnAlarmsChangedListener listener : new ArrayList<>(listeners)) {
            listener.onAlarmsChanged(shown);
        }
    }
}
