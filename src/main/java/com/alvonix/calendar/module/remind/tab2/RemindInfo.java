/*
 * Holds one banner's id, title, image address and target page, as delivered by the banner request.
 */
package com.alvonix.calendar.module.remind.tab2;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * One banner of the reminder tab: its picture and the page it opens.
 */
@Keep
public class RemindInfo implements Serializable {

    public int id;

    public String title;

    public String img;

    public String url;
}
