/*
 * Marks a song as a PlayableItem that carries its name and its playurl.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

/**
 * A song of a star.
 */
@Keep
public class Music implements PlayableItem {
    public String name;
    public String playurl;
}
