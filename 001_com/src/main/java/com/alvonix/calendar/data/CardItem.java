package com.alvonix.calendar.data;

/**
 * A service card on the calendar page.
 */
public class CardItem {
}
