/*
 * Immutable carrier for province, city and country, each set once by the constructor and returned
 * as given. No value is checked, so nulls pass through.
 */
package com.alvonix.calendar.module.calendar.weather;

/**
 * Posted when the location is known: the place the weather is loaded for.
 */
public class LocationEvent {
    private final String province;
    private final String city;
    private final String country;

    public LocationEvent(String province, String city, String country) {
        this.province = province;
        this.city = city;
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
