/*
 * Holds one row of the share list, chosen by its type code.
 */
package com.alvonix.calendar.bean;

/**
 * A row of the share list: a head text (type 0 title, 1 time), a share, or another kind of row
 * given by its type alone.
 */
public class ShareEntry {
    /**
     * Only the constructors that take a share use this type; they set it whatever head is given.
     */
    public static final int TYPE_SHARE = 2;

    public int type;
    public String head;
    public NewShare share;

    /**
     * Leaves head and share null, for rows that need no data.
     */
    public ShareEntry(int type) {
        this.type = type;
    }

    public ShareEntry(String head, int type) {
        this.head = head;
        this.type = type;
    }

    public ShareEntry(NewShare share) {
        this.share = share;
        this.type = TYPE_SHARE;
    }

    public ShareEntry(String head, NewShare share) {
        this.head = head;
        this.share = share;
        this.type = TYPE_SHARE;
    }
}
