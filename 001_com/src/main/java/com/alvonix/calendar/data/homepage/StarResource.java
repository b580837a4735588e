package com.alvonix.calendar.data.homepage;

/**
 * A group of resource items of a home page.
 */
public class StarResource {
}
