/*
 * The callback a search page implements to receive each new search word.
 */
package com.eldeno.clock.starclock.ui;

/**
 * A search page: told each time the search word changes.
 */
public interface VolumeControlListener {
    void onKeywordChanged(String keyword);
}
