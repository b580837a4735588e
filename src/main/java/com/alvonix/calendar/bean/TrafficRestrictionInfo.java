/*
 * Every field is Serializable (strings, an ArrayList and TrafficRestriction), which storing the
 * whole object requires; a field of any other type would make serialization fail.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The restrictions of a city for the coming days, the rule text and the cities offered; kept in
 * the preferences whole (SharedPrefs.putObject serializes it).
 */
@Keep
public class TrafficRestrictionInfo implements Serializable {
    public String city;
    public String limit;
    public ArrayList<TrafficRestriction> list;
    /** City names, comma separated. */
    public String cityList;
}
