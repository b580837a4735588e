/*
 * Carries the keyword of a search result the user clicked.
 */
package com.alvonix.calendar.module.search;

public class OnResultClickEvent {
    public String keyword;

    public OnResultClickEvent(String keyword) {
        this.keyword = keyword;
    }
}
