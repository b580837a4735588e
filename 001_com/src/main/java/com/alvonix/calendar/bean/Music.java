package com.alvonix.calendar.bean;

/**
 * A music of a star.
 */
public class Music {
}
