package com.alvonix.calendar.data.homepage;

/**
 * What is new about a star, movie or show.
 */
public class StarRecentInfo {
}
