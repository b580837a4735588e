package com.alvonix.calendar.data.homepage;

/**
 * One item of a star, movie or TV home page.
 */
public class ResourceItem {
}
