/*
 * LitePal-persisted record that pairs a ringtone's id, name and online id with a play count and a
 * source string. It holds data only: the play count changes only through setPlay_count, so a
 * caller must read it, add to it and write it back to count a play.
 */
package com.eldeno.clock.starclock.models;

import org.litepal.crud.LitePalSupport;

public class RingtoneMediaOperaInfo extends LitePalSupport {
    private int id;
    private String name;
    private int play_count;
    private String ring_online_id;
    private String source;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPlay_count() {
        return play_count;
    }

    public String getRing_online_id() {
        return ring_online_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public void setRing_online_id(String ring_online_id) {
        this.ring_online_id = ring_online_id;
    }

    public void setSource(String str) {
        source = str;
    }

    public String getSource() {
        return source;
    }
}
