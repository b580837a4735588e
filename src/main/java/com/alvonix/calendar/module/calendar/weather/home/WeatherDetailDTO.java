/*
 * A Serializable tree for one place's weather: the current reading and air quality fields at the
 * top, plus sun times, hourly and daily forecasts, and alerts in nested classes. Every nested
 * class is Serializable as well, because serializing the tree or the AlertDTO that goes into an
 * Intent fails on any field that is not. Hourly and daily data come as one list per quantity, and
 * each entry carries its own datetime or date.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import java.io.Serializable;
import java.util.List;

/**
 * The weather of one place as the weather service sends it (parsed by Gson), and as the city
 * list keeps it: now, the hourly and the daily forecast, sun times and alerts.
 */
public class WeatherDetailDTO implements Serializable {

    public String province;
    public String city;
    public String county;

    /** Position in the city list; the located city is 0. */
    public int sort;

    /**
     * The same value is also read and written through isLocation() and setIsLocation().
     */
    public boolean isLocation;

    /** The server's time of the reading, in milliseconds. */
    public long servertime;

    /** Now, in degrees Celsius. */
    public int temperature;
    public String weathercon;
    public String weathercondesc;
    public String wind;
    public String aqi;
    public int aqivalue;
    public String aqidesc;
    public String pm25;
    public String pm10;
    public String so2;
    public String no2;

    /**
     * Left null when not set; WeatherAlertActivity checks alert for null before using it.
     */
    public AstroDTO astro;
    public HourlyDTO hourly;
    public DailyDTO daily;
    public AlertDTO alert;

    public boolean isLocation() {
        return isLocation;
    }

    public void setIsLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

    /**
     * Holds two SunDTOs, each carrying only a time string.
     */
    public static class AstroDTO implements Serializable {
        public SunDTO sunrise;
        public SunDTO sunset;

        public static class SunDTO implements Serializable {
            /** HH:mm */
            public String time;
        }
    }

    /**
     * There is a separate list for each quantity, so an hour's values are matched up by datetime
     * across the lists.
     */
    public static class HourlyDTO implements Serializable {
        public List<AqiDTO> aqi;
        public List<TemperatureDTO> temperature;
        public List<WeatherconDTO> weathercon;
        public List<WindDTO> wind;

        /** datetime is "yyyy-MM-dd HH:mm". */
        public static class AqiDTO implements Serializable {
            public String datetime;
            public String value;
            public String desc;
            public String aqi;
        }

        public static class TemperatureDTO implements Serializable {
            public String datetime;
            public int value;
        }

        public static class WeatherconDTO implements Serializable {
            public String datetime;
            /** 1 in daytime. */
            public int isdaytime;
            public String value;
            public String desc;
        }

        public static class WindDTO implements Serializable {
            public String datetime;
            public String direction;
            public String directiondesc;
            public String scale;
            public String scaledesc;
            public String speed;
        }
    }

    /**
     * Has the same shape as HourlyDTO with date in place of datetime. TemperatureDTOX holds a max
     * and a min instead of one value, and the wind entry has no speed.
     */
    public static class DailyDTO implements Serializable {
        public List<AqiDTOX> aqi;
        public List<TemperatureDTOX> temperature;
        public List<WeatherconDTOX> weathercon;
        public List<WindDTOX> wind;

        /** date is "yyyy-MM-dd". */
        public static class AqiDTOX implements Serializable {
            public String date;
            public String value;
            public String desc;
            public String aqi;
        }

        public static class TemperatureDTOX implements Serializable {
            public String date;
            public int max;
            public int min;
        }

        public static class WeatherconDTOX implements Serializable {
            public String date;
            public String value;
            public String desc;
        }

        public static class WindDTOX implements Serializable {
            public String date;
            public String direction;
            public String directiondesc;
            public String scale;
            public String scaledesc;
        }
    }

    /**
     * ContentBean has getters but no setters, so its private fields are filled only by
     * deserialization or reflection.
     */
    public static class AlertDTO implements Serializable {
        private List<ContentBean> content;

        /**
         * Returns the stored list itself, which can be null or empty; WeatherAlertActivity treats
         * both cases as having no alert.
         */
        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean implements Serializable {
            private String title;
            private String shorttitle;
            private String county;
            private String description;
            private String status;
            private String code;
            /**
             * Shown through WeatherAlertActivity.formatTime, which accepts seconds or
             * milliseconds.
             */
            private long pubtimestamp;

            public String getTitle() {
                return title;
            }

            public String getShorttitle() {
                return shorttitle;
            }

            public String getCounty() {
                return county;
            }

            public String getDescription() {
                return description;
            }

            public String getStatus() {
                return status;
            }

            public String getCode() {
                return code;
            }

            public long getPubtimestamp() {
                return pubtimestamp;
            }
        }
    }
}
