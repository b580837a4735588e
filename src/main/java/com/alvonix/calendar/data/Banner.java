package com.alvonix.calendar.data;

/**
 * A banner of the recommend page.
 */
public class Banner {
}
