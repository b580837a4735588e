/*
 * Models the app server's weather reply as nested beans. The chain runs from data to weather to
 * actual, whose tmp and wea hold the reading as text. Each getter returns its field as it is, so a
 * caller walking the chain must check every step for null.
 */
package com.alvonix.calendar.module.calendar.weather;

import java.io.Serializable;

/**
 * The app server's own weather reply: the data's type and the actual weather (temperature and
 * weather code).
 */
public class WeatherSelfEntity implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String type;
        private WeatherBean weather;

        public String getType() {
            return type;
        }

        public WeatherBean getWeather() {
            return weather;
        }
    }

    public static class WeatherBean implements Serializable {
        private ActualBean actual;

        public ActualBean getActual() {
            return actual;
        }
    }

    /**
     * Shared with WeatherEntity.DataBean, which points to this class for its own reading.
     */
    public static class ActualBean implements Serializable {
        private String tmp;
        private String wea;

        public String getTmp() {
            return tmp;
        }

        public String getWea() {
            return wea;
        }
    }
}
