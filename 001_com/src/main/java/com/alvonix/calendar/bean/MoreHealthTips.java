package com.alvonix.calendar.bean;

/**
 * More health tips of the female calendar.
 */
public class MoreHealthTips {
}
