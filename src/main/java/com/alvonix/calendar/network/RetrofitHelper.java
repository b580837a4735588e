/*
 * Creates each service through ApiClient on its first request and returns the same instance
 * afterwards; nothing ever resets them. homePageApi is the ContentApi from createControlApi, and
 * lunarApi is the AlmanacApi2 from createLunarApi. All four getters are static synchronized, so
 * they share the class lock. A first call on one getter therefore waits for a first call in
 * progress on another.
 */
package com.alvonix.calendar.network;

import com.alvonix.calendar.network.service.AlmanacApi2;
import com.alvonix.calendar.network.service.CalendarApi;
import com.alvonix.calendar.network.service.ContentApi;
import com.alvonix.calendar.network.service.FeedbackApi;

/**
 * The API services the home pages, festivals, feedback and almanac loaders use, each created
 * once.
 */
public class RetrofitHelper {

    private static CalendarApi calendarApi;
    private static FeedbackApi feedbackApi;
    private static ContentApi homePageApi;
    private static AlmanacApi2 lunarApi;

    private RetrofitHelper() {
    }

    public static synchronized CalendarApi calendarApi() {
        if (calendarApi == null) {
            calendarApi = ApiClient.createCalendarApi();
        }
        return calendarApi;
    }

    public static synchronized FeedbackApi feedbackApi() {
        if (feedbackApi == null) {
            feedbackApi = ApiClient.createFeedbackApi();
        }
        return feedbackApi;
    }

    public static synchronized ContentApi homePageApi() {
        if (homePageApi == null) {
            homePageApi = ApiClient.createControlApi();
        }
        return homePageApi;
    }

    public static synchronized AlmanacApi2 lunarApi() {
        if (lunarApi == null) {
            lunarApi = ApiClient.createLunarApi();
        }
        return lunarApi;
    }
}
