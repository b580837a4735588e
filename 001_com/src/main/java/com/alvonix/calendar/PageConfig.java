package com.alvonix.calendar;

/**
 * The pages of the guide.
 */
public interface PageConfig {
}
