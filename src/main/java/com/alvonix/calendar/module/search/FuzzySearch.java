/*
 * Carries the text of one suggestion; there is no setter.
 */
package com.alvonix.calendar.module.search;

/**
 * One suggestion of the fuzzy search for the typed keyword.
 */
public class FuzzySearch {
    private String text;

    public String getText() {
        return text;
    }
}
