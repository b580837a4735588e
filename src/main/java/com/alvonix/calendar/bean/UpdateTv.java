/*
 * Has two fields only; an endTime that is absent from the data stays 0.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

/**
 * The end time (millis) of a followed TV or variety show, by its follow id.
 */
@Keep
public class UpdateTv {
    public int id;
    public long endTime;
}
