package com.alvonix.calendar.event;

/**
 * Posted when a resource download ends: the path of the file, or null when it failed.
 */
public class DownloadEvent {

    private String path;

    public DownloadEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
