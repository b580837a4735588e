package com.alvonix.calendar.data.follow;

/**
 * A category of followables.
 */
public class Category {
}
