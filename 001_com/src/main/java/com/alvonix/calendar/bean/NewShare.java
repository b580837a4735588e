package com.alvonix.calendar.bean;

/**
 * A share product.
 */
public class NewShare {
}
