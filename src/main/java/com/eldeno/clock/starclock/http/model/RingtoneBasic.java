/*
 * Base row for the ringtone list. Subclasses override getType to mark a row as a heading or as
 * content, and every row carries phone and hearset selection flags behind getters and setters.
 */
package com.eldeno.clock.starclock.http.model;

public class RingtoneBasic implements Cloneable {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_RING_CONTENT = 2;

    /**
     * Package-private and false by default; clone copies both flags.
     */
    boolean hearset_selected;
    boolean phone_selected;

    /**
     * -1 means no subclass has overridden this.
     */
    public int getType() {
        return -1;
    }

    public boolean getPhoneSelected() {
        return phone_selected;
    }

    public void setPhoneSelected(boolean selected) {
        this.phone_selected = selected;
    }

    public boolean getHearsetSelected() {
        return hearset_selected;
    }

    public void setHearsetSelected(boolean selected) {
        this.hearset_selected = selected;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
