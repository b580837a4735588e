/*
 * Read-only card data whose getShow returns the raw flag, so callers make the comparison
 * themselves. Nothing in the class assigns the fields.
 */
package com.alvonix.calendar.module.calendar.taobao;

import java.io.Serializable;

/**
 * The Taobao card of the home list: its title, picture and subtitle, and whether to show it.
 */
public class TaobaoEntranceEntity implements Serializable {
    private String title;
    private String subtitle;
    private String img;
    private int show;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImg() {
        return img;
    }

    /**
     * 1 shows the card.
     */
    public int getShow() {
        return show;
    }
}
