/*
 * Keeps the count and the amount as strings, not as numbers.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

/**
 * A prize grade of a draw: how many won and how much.
 */
@Keep
public class Prize {
    public String num;
    public String money;
}
