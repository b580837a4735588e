package com.alvonix.calendar.bean;

/**
 * A calendar mode the user can pick.
 */
public class PersonalCalendarItem {
}
