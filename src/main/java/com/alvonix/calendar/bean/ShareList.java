/*
 * When the constructor builds it, list starts as an empty ArrayList, so a new ShareList can take
 * shares at once.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * The shares of one day, with the title shown above them when hasHead is set.
 */
@Keep
public class ShareList {
    public String title;
    public String time;
    public boolean hasHead;
    public List<NewShare> list = new ArrayList<>();
}
