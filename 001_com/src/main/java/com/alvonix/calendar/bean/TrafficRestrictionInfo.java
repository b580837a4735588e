package com.alvonix.calendar.bean;

/**
 * The traffic restriction of a city on some days.
 */
public class TrafficRestrictionInfo {
}
