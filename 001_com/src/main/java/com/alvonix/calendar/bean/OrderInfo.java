package com.alvonix.calendar.bean;

/**
 * A subscription of the order square.
 */
public class OrderInfo {
}
