/*
 * Each saved ring is one LitePal row, with a getter and setter per column. Ordering looks only at
 * the time field, so sorting a list puts the earliest-added ring first. clone gives a
 * field-by-field copy through Object.clone, which implementing Cloneable permits.
 */
package com.alvonix.calendar.module.remind.ringtone;

import org.litepal.crud.LitePalSupport;

/**
 * A ringtone the user took from the ring pages, kept with LitePal: where it came from, its server
 * id and url, the downloaded file and when it was added. Rings sort by the time they were added.
 */
public class RingEntity extends LitePalSupport implements Cloneable, Comparable<RingEntity> {

    private String ringId;
    private String name;
    private String url;
    private String localPath;
    private int ringType;
    private int ringFrom;
    private long time;

    public String getRingId() {
        return ringId;
    }

    public void setRingId(String ringId) {
        this.ringId = ringId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getRingType() {
        return ringType;
    }

    public void setRingType(int ringType) {
        this.ringType = ringType;
    }

    /**
     * 101 marks a ring taken from the web page.
     */
    public int getRingFrom() {
        return ringFrom;
    }

    public void setRingFrom(int ringFrom) {
        this.ringFrom = ringFrom;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int compareTo(RingEntity other) {
        // Long.compare avoids the overflow that subtracting two longs and casting to int could
        // give. Two rings added at the same time compare as equal.
        return Long.compare(time, other.time);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Made public so callers outside the class can copy a ring. The ints and long are copied
        // by value and the String fields point at the same strings, with no deeper copy.
        return super.clone();
    }
}
