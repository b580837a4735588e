/*
 * Carries the keyword that SearchResultFragment.onItemClick posts on EventBus before querying full
 * results.
 */
package com.alvonix.calendar.module.search;

public class ResultClickEvent {
    public String keyword;

    public ResultClickEvent(String keyword) {
        this.keyword = keyword;
    }
}
