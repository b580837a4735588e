/*
 * Carries either a numeric id or an online id string for a change; each constructor sets one and
 * leaves the other at 0 or null.
 */
package com.alvonix.calendar.event;

public class NoteChangeEvent {

    public long id;
    public String musicOnlineId;

    /**
     * Stores the long in id and leaves musicOnlineId null.
     */
    public NoteChangeEvent(long ringOnlineId) {
        this.id = ringOnlineId;
    }

    /**
     * Leaves id at 0, so receivers must read musicOnlineId instead.
     */
    public NoteChangeEvent(String musicOnlineId) {
        this.musicOnlineId = musicOnlineId;
    }

    public long getId() {
        return id;
    }

    public String getMusicOnlineId() {
        return musicOnlineId;
    }

    public void setMusicOnlineId(String musicOnlineId) {
        this.musicOnlineId = musicOnlineId;
    }
}
