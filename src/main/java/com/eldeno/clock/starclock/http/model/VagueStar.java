/*
 * Holds one matching text, filled by Gson from an answer or passed directly to the constructor.
 */
package com.eldeno.clock.starclock.http.model;

/**
 * A star name that matches a search word.
 */
public class VagueStar {
    private String text;

    public VagueStar(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
