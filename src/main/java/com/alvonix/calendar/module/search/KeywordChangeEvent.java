/*
 * Carries a search keyword and whether it should be matched fuzzily.
 */
package com.alvonix.calendar.module.search;

public class KeywordChangeEvent {
    String keyword;
    boolean fuzzySearch;

    public KeywordChangeEvent(String keyword, boolean fuzzySearch) {
        this.keyword = keyword;
        this.fuzzySearch = fuzzySearch;
    }
}
