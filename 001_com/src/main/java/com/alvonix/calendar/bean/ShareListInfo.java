package com.alvonix.calendar.bean;

/**
 * The share list of the calendar page.
 */
public class ShareListInfo {
}
