/*
 * Keeps every figure of a new share as a string exactly as received, so no number is parsed here.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import com.alvonix.calendar.data.Event;

/**
 * A new share on offer: its code, name, purchase and listing dates and issue figures as the
 * server sends them, and the local reminder set for it.
 */
@Keep
public class NewShare {
    public String code;
    public String name;
    public String sc;
    public String applyont;
    public String issueprice;
    public String peissuea;
    public String ycpeissuea;
    public String ycjg;
    public String shareissed;
    public String purchasedate;
    public String listingdate;
    /**
     * transient keeps the local reminder out of Java serialization, and Gson skips transient
     * fields by default, so JSON neither fills it nor writes it.
     */
    public transient Event event;
}
