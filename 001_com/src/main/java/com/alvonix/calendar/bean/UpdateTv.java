package com.alvonix.calendar.bean;

/**
 * The end time of a followed TV show.
 */
public class UpdateTv {
}
