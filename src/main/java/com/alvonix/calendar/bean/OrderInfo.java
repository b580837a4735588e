/*
 * Holds one subscription entry of the order square and its follow state.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

/**
 * A subscription of the order square: schema names the card it adds to the calendar page;
 * follow is 1 while subscribed, 2 when not.
 */
@Keep
public class OrderInfo {
    public String sub_id;
    public String schema;
    public String title;
    public String des;
    public String icon;
    public int follow;

    /**
     * Any follow value other than 1, including an absent value that stays 0, counts as not
     * subscribed.
     */
    public boolean isSubscribe() {
        return follow == 1;
    }
}
