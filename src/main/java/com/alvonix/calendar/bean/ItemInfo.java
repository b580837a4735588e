/*
 * Generic display item with text, image, drawable, link, mark flag, tag, background and index.
 * Each constructor fills only some fields and leaves the rest at null, 0 or false.
 */
package com.alvonix.calendar.bean;

import java.io.Serializable;

public class ItemInfo implements Serializable {

    public String title;
    public String subTitle;
    public String img;
    public String description;
    public int drawableRes;
    public String url;
    public boolean mark;
    public int tag;
    public int bgRes;
    public int index;

    @Override
    public String toString() {
        return "ItemInfo{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", img='" + img + '\'' +
                ", description='" + description + '\'' +
                ", drawableRes=" + drawableRes +
                ", url='" + url + '\'' +
                ", mark=" + mark +
                ", tag=" + tag +
                ", bgRes=" + bgRes +
                ", index=" + index +
                '}';
    }

    /**
     * Leaves every field at its default; MenstrualInfo's no-argument constructor relies on it.
     */
    public ItemInfo(){

    }

    /**
     * Sets title, tag and both resource ids; text, link, mark and index keep their defaults.
     */
    public ItemInfo(String title, int tag, int bgRes, int drawableRes) {
        this.title = title;
        this.tag = tag;
        this.bgRes = bgRes;
        this.drawableRes = drawableRes;
    }

    /**
     * MenstrualInfo calls this through super when it gets a title and tag.
     */
    public ItemInfo(String title, int tag) {
        this.title = title;
        this.tag = tag;
    }

    /**
     * index is set only here and by direct assignment.
     */
    public ItemInfo(String title, int tag, int index) {
        this.title = title;
        this.tag = tag;
        this.index = index;
    }
}
