/*
 * Holds a search keyword and a fuzzy flag; SearchResultFragment subscribes to it on EventBus.
 */
package com.alvonix.calendar.module.search;

public class KeywordEvent {
    String keyword;
    boolean fuzzy;

    public KeywordEvent(String keyword, boolean fuzzy) {
        this.keyword = keyword;
        this.fuzzy = fuzzy;
    }
}
