/*
 * Serializable data holder for the recommend home response, with an optional banner list and four
 * typed categories, each reached through a plain getter and setter. @Keep stops code shrinking
 * from removing or renaming the class.
 */
package com.alvonix.calendar.module.follow.recommend;

import android.support.annotation.Keep;

import com.alvonix.calendar.data.Banner;
import com.alvonix.calendar.data.follow.Category;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.data.follow.Variety;

import java.io.Serializable;
import java.util.List;

@Keep
public class RecommendHome implements Serializable {

    /**
     * Any field may be null when absent. FollowPresenter checks each category for null and does
     * not read the banners.
     */
    private List<Banner> banner;
    private Category<Star> star;
    private Category<Movie> movie;
    private Category<TV> tv;
    private Category<Variety> variety;

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public Category<Star> getStar() {
        return star;
    }

    public void setStar(Category<Star> star) {
        this.star = star;
    }

    public Category<Movie> getMovie() {
        return movie;
    }

    public void setMovie(Category<Movie> movie) {
        this.movie = movie;
    }

    public Category<TV> getTv() {
        return tv;
    }

    public void setTv(Category<TV> tv) {
        this.tv = tv;
    }

    public Category<Variety> getVariety() {
        return variety;
    }

    public void setVariety(Category<Variety> variety) {
        this.variety = variety;
    }
}
