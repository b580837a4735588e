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
    public List<PeriodSuggest> periodSuggest;
    public List<HealthTips> healthTips;
    public MenstrualInfo menstrualInfo;

    @Keep
    public static class Link {
        public String title;
        public String url;
    }

    @Keep
    public static class PeriodTips {
        public String title;
        public String content;
        public List<Link> links;
    }

    @Keep
    public static class PeriodSuggest {
        public String title;
        public String content;
        public String icon;
    }

    @Keep
    public static class HealthTips {
        public String title;
        public String img;
        public String url;
    }
}
