/*
 * One searched word as a LitePal row, stamped with the current time in milliseconds when built
 * from a word. The no-argument constructor leaves word null and search_time 0.
 */
package com.android.newsflow.data;

import com.android.utility.litepal.crud.DataSupport;

/**
 * LitePal table of the words searched, newest first by search_time.
 */
public class SearchHistory extends DataSupport {

    /**
     * Left at 0 until LitePal assigns it when the row is saved.
     */
    private int id;

    private String word;

    private long search_time;

    public SearchHistory() {
    }

    public SearchHistory(String word) {
        this.word = word;
        this.search_time = System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public long getSearch_time() {
        return search_time;
    }

    @Override
    public String toString() {
        // Returns just the word, so a list of these shows only the words.
        return word;
    }
}
