/*
 * A serializable holder with public String fields, so it can be put in an Intent or Bundle as it
 * is.
 */
package com.alvonix.calendar.module.calendar.almanac;

import java.io.Serializable;

/**
 * An entry the almanac page advertises: banner, grid icon or card, with its link.
 */
public class AlmanacAd implements Serializable {
    public String name;
    public String title;
    public String img;
    public String url;
    /** The card's line under the title. */
    public String count;
    /** The card's button text. */
    public String bname;
}
