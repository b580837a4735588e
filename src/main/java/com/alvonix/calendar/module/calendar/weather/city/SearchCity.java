/*
 * Holds one search reply: data lists the matching places, each with province, city and county as
 * text. data may be null, which CityAddActivity treats as no matches before copying the three
 * names into a WeatherDetailDTO.
 */
package com.alvonix.calendar.module.calendar.weather.city;

import java.io.Serializable;
import java.util.List;

/**
 * The places matching a searched name: province, city and county of each.
 */
public class SearchCity implements Serializable {
    private List<CityBean> data;

    public List<CityBean> getData() {
        return data;
    }

    public static class CityBean implements Serializable {
        private String province;
        private String city;
        private String county;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }
    }
}
