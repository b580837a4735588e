/*
 * Contract between a month view and the presenter that finds its day marks: the view attaches,
 * calls the load methods with the days it shows, and gets each kind of mark back through its own
 * setter. Days are keyed as yyyyMMdd strings.
 */
package com.alvonix.calendar.module.base.mvp.schema;

import com.alvonix.calendar.bean.ItemInfo;
import com.alvonix.calendar.data.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The marks a month view draws on its days ("schemas"), and the presenter that finds them.
 * Days are named yyyyMMdd.
 */
public interface SchemaContract {

    interface SchemaView {

        /** The travel events of today. */
        void setTravelEvents(ArrayList<Event> events);

        /** The shown days that have an event, each as yyyyMMdd; the other days lose their mark. */
        void markEvents(ArrayList<String> dateBriefs);

        /** The days whose almanac suits the chosen matter. */
        void setAlmanacSchemas(ArrayList<String> days);

        void setConstellationSchemas(HashMap<String, ItemInfo> schemas);

        void setFemaleSchemas(HashMap<String, ItemInfo> schemas);
    }

    interface Presenter {

        /**
         * SchemaPresenter keeps the view until detach and drops results that arrive while none is
         * attached.
         */
        void attach(SchemaView view);

        void detach();

        boolean isAttached();

        /** Stops what is still loading; the presenter is not used again. */
        void destroy();

        /**
         * In SchemaPresenter this readies the presenter for loads again after destroy.
         */
        void prepare();

        void prepareLunar();

        /** Finds the events of the days shown. */
        void loadEvents(ArrayList<Calendar> days);

        /** Finds the days from start to end whose almanac suits the matter (宜). */
        void loadAlmanac(String startDate, String endDate, String filter);

        void loadHolidays(String startDate, String endDate);

        void loadMonthInfo(int year, int month);
    }
}
