/*
 * Source-only annotation that ties a section to the int type it lists; with SOURCE retention it is
 * gone at run time, so only readers and tools see it.
 */
package com.alvonix.calendar.module.follow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a section with the follow category it lists: 2 stars, 3 films, 4 TV shows, 5 variety
 * shows (the type the "more" pages are opened with).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FollowType {
    int type();
}
