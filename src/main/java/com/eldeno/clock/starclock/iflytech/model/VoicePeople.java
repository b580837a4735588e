/*
 * A read-only holder filled by Gson, whose field names must match the JSON keys; no code here sets
 * the fields.
 */
package com.eldeno.clock.starclock.iflytech.model;

/**
 * A speaker of the speech engine: the engine's value, the name shown and the avatar url.
 */
public class VoicePeople {
    private String value;
    private String show_name;
    private String icon;

    public String getValue() {
        return value;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getIcon() {
        return icon;
    }
}
