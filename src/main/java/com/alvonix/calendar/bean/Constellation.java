/*
 * Describes one zodiac sign with its names, date text, symbol, fortune, drawable resource, ids and
 * a tag; LOVE, CARRER and WEALTH are the codes 0, 1 and 2.
 */
package com.alvonix.calendar.bean;

import java.io.Serializable;

public class Constellation implements Serializable {

    public static final int LOVE = 0;
    public static final int CARRER = 1;
    public static final int WEALTH = 2;

    public String name;
    public String engName;
    public String date;
    public String sign;
    public ConstellationFortune fortune;
    public int drawableRes;
    public int starId;
    public int tag;
}
