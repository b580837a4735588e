/*
 * Carries the details of a stationery download: file path, the Stationery, its position and a
 * title. All four are set by the constructor and can be changed through setters.
 */
package com.alvonix.calendar.event;

import com.alvonix.calendar.module.note.data.Stationery;

public class DownloadStationeryEvent {
    private String path;
    private Stationery stationery;
    /**
     * Position in a list; nothing here checks its range.
     */
    private int position;
    private String title;

    public DownloadStationeryEvent(String path, Stationery stationery, int position, String title) {
        this.path = path;
        this.stationery = stationery;
        this.position = position;
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Stationery getStationery() {
        return stationery;
    }

    public void setStationery(Stationery stationery) {
        this.stationery = stationery;
    }

    /** The page the download was started from; it travels as the title. */
    public String getFrom() {
        // Returns the same value as getTitle, so setTitle also changes what this reports.
        return getTitle();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
