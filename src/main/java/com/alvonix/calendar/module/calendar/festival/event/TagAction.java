/*
 * Pairs a tag with an action type, add (1) or remove (2). isRemove is true only for REMOVE.
 */
package com.alvonix.calendar.module.calendar.festival.event;

public class TagAction {

    public static final int TYPE_ADD = 1;
    public static final int REMOVE = 2;

    public String tag;
    public int type;

    public TagAction(String tag, int type) {
        this.tag = tag;
        this.type = type;
    }

    public boolean isRemove() {
        return type == REMOVE;
    }
}
