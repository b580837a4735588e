package com.alvonix.calendar.bean;

/**
 * The period record of a day.
 */
public class MenstrualModel {
}
