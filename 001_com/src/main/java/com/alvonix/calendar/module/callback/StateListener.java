package com.alvonix.calendar.module.callback;

/**
 * The almanac calendar page, as its presenter drives it.
 */
public interface StateListener {
}
