/*
 * Holds the data server's weather reply as a list of places, each wrapping one actual reading. The
 * reading reuses WeatherSelfEntity.ActualBean, so any change to that class changes both replies.
 */
package com.alvonix.calendar.module.calendar.weather;

import java.io.Serializable;
import java.util.List;

/**
 * The weather the data server sends for an address: per place, the actual temperature and
 * weather code.
 */
public class WeatherEntity implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable like its outer class, because serialising a WeatherEntity also writes every
     * DataBean in its list.
     */
    public static class DataBean implements Serializable {
        private WeatherSelfEntity.ActualBean actual;

        public WeatherSelfEntity.ActualBean getActual() {
            return actual;
        }
    }
}
