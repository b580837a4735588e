package com.alvonix.calendar.data.follow;

/**
 * Something the user can follow: a star, movie, TV show, variety show or sports match.
 */
public class Followable extends org.litepal.crud.LitePalSupport {
}
