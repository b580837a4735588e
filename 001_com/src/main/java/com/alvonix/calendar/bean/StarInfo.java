package com.alvonix.calendar.bean;

/**
 * A star.
 */
public class StarInfo {
}
