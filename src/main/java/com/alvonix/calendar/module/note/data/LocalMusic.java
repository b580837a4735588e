/*
 * An immutable value of three strings, uri, name and path, set once by the constructor and read
 * through getters; nothing checks them for null.
 */
package com.alvonix.calendar.module.note.data;

/**
 * A track of the device's media store that can be set as a note's background music.
 */
public class LocalMusic {

    private String uri;
    private String name;
    private String path;

    public LocalMusic(String uri, String name, String path) {
        this.uri = uri;
        this.name = name;
        this.path = path;
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
