package com.alvonix.calendar.bean;

/**
 * A share entry.
 */
public class ShareEntry {
}
