package com.alvonix.calendar.bean;

/**
 * The traffic restriction of a city.
 */
public class TrafficRestriction {
}
