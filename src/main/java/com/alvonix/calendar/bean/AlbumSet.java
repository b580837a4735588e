/*
 * Groups five categories of content by JSON key (tv, movie, variety, mv and ring), each read into
 * a Category of its own item type.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.alvonix.calendar.data.follow.Category;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.data.follow.Variety;

import java.io.Serializable;

@Keep
public class AlbumSet implements Serializable {
    public @SerializedName("tv") Category<TV> mTvs;
    public @SerializedName("movie") Category<Movie> mMovies;
    public @SerializedName("variety") Category<Variety> mVarieties;
    public @SerializedName("mv") Category<MV> mMVs;
    /**
     * Read from the key ring, so the JSON name and the field name differ.
     */
    public @SerializedName("ring") Category<Music> mMusic;
}
