/*
 * Groups the four kinds of media result into separate lists, read through getters only.
 */
package com.alvonix.calendar.module.search;

import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.data.follow.Variety;

import java.util.List;

/**
 * Stars, movies, TV shows and variety shows found for a keyword, or recommended before one is
 * typed.
 */
public class MediaSearchResult {
    /**
     * Any list that was never filled stays null, so callers must check each one before iterating.
     */
    private List<Star> star;
    private List<Movie> movie;
    private List<TV> tv;
    private List<Variety> variety;

    public List<Star> getStar() {
        return star;
    }

    public List<Movie> getMovie() {
        return movie;
    }

    public List<TV> getTv() {
        return tv;
    }

    public List<Variety> getVariety() {
        return variety;
    }
}
