/*
 * Generic row model for a list adapter: a payload of any type plus an icon resource, title,
 * content, type and tag.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class CommonAdapterItem<T> implements Serializable {
    public T item;
    public int iconRes;
    public String title;
    public String content;
    public int type;
    public int tag;
}
