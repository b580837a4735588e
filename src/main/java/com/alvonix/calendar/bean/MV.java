/*
 * Holds one playable music video entry: cover image, play URL, duration text, title and view
 * count. It implements PlayableItem and is the item type of the mv category in AlbumSet.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class MV implements PlayableItem, Serializable {
    public String image;
    public String play_url;
    public String duringTime;
    public String title;
    /**
     * An int, so counts above Integer.MAX_VALUE cannot be held.
     */
    public int view;

    @Override
    public String toString() {
        return "MV{" +
                "image='" + image + '\'' +
                ", play_url='" + play_url + '\'' +
                ", duringTime='" + duringTime + '\'' +
                ", title='" + title + '\'' +
                ", view=" + view +
                '}';
    }
}
