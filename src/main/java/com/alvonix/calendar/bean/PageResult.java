/*
 * Wraps items of any type T; an absent skip, finish or source stays 0, so a missing finish reads
 * as not finished.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * One page of a list answer: the items, where the next page starts (skip), the source, and
 * whether this was the last page (finish 1).
 */
@Keep
public class PageResult<T> {
    public List<T> list;
    public int skip;
    public int finish;
    public int source;
}
