/*
 * Nests the parts of one day's page as public static classes, each marked @Keep so its field names
 * survive shrinking just like the outer class's. A part missing from the data stays null, and the
 * nested types link together so one object holds the whole page.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * The female calendar page of a day: the stage of today, tips for the period, suggestions and
 * health tips.
 */
@Keep
public class PapayaModel {
    public String today;
    public PeriodTips periodTips;
    public PeriodSuggest periodSuggest;
    public List<HealthTips> healthTips;
    public MenstrualInfo menstrualInfo;

    /** Where a tip leads: a web page, or a WeChat mini program when weapp is set. */
    @Keep
    public static class Link {
        public String url;
        public Weapp weapp;
    }

    @Keep
    public static class Weapp {
        public String userName;
        public String path;
    }

    @Keep
    public static class PeriodTips {
        public String stageName;
        public String summary;
    }

    /** What suits and what to avoid in the current stage. */
    @Keep
    public static class PeriodSuggest {
        /**
         * Two separate lists of short texts; either one may be null or empty on its own.
         */
        public List<String> suitable;
        public List<String> avoid;
    }

    @Keep
    public static class HealthTips {
        /**
         * The id is a string here, and MoreHealthTips pages reuse this same type for their items.
         */
        public String id;
        public String title;
        public String summary;
        public String cover;
        /**
         * Each tip carries its own Link, so one tip can open a web page and another can open a
         * mini program.
         */
        public Link link;
    }
}
