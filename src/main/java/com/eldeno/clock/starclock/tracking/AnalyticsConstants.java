/*
 * String constants for event reporting. The specific keys are aliases, so every page, delete,
 * close, voice, avatar and wallpaper key sends "click", and every expose key sends "expose".
 */
package com.eldeno.clock.starclock.tracking;

/**
 * The event types and categories the star clock's events are reported with.
 */
public class AnalyticsConstants {
    public static class EventKey {
        public static final String CLICK = "click";
        public static final String EXPOSURE = "expose";
        /**
         * Holds the same value as EXPOSURE, so either name reports the same event type.
         */
        public static final String EXPOSE = EXPOSURE;
        public static final String PAGE_CLICK = CLICK;
        public static final String PAGE_EXPOSE = EXPOSURE;
        public static final String PAGE_DELETE_CLICK = CLICK;
        public static final String CLOSE_CLICK = CLICK;
        public static final String VOICE_CLICK = CLICK;
        public static final String AVATAR_LIST = CLICK;
        public static final String WALLPAPER_LIST = CLICK;
    }

    public static class Category {
        public static final String STAR_CLOCK = "star_clock";
        public static final String ALARM_SETTING = "alarm_setting";
    }
}
