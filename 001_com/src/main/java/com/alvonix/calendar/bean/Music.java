package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

/**
 * A song of a star.
 */
@Keep
public class Music {
    public String name;
    public String playurl;
}
