package com.alvonix.calendar.data.follow;

/**
 * A followed sports match.
 */
public class Sports extends Followable {
}
