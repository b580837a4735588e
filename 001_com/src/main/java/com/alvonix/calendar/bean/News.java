package com.alvonix.calendar.bean;

/**
 * A news item.
 */
public class News {
}
