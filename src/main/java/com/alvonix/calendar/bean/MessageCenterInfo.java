/*
 * Holds one message of the message center as public fields; @Keep stops the shrinker from renaming
 * or removing them.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

/**
 * A message of the message center.
 */
@Keep
public class MessageCenterInfo {
    public String msgId;
    public int type;
    public String title;
    public String content;
    public String icon;
    public String url;
    public long pushTime;
}
