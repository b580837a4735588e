package com.alvonix.calendar.bean;

/**
 * A prize grade of a lottery.
 */
public class Prize {
}
