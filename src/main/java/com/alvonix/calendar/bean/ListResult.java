/*
 * Wraps one result of any type with a finish flag.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class ListResult<T> implements Serializable {
    public static final int UNFINISH = 1;
    public static final int FINISHED = 2;

    public int isfinish;
    public T data;

    public boolean isFinish() {
        // Only 2 counts as finished; 1 and an absent value (0) both read as unfinished.
        return isfinish == FINISHED;
    }
}
