/*
 * Gson target for a wallpaper entry, also a list row of view type 3.
 */
package com.eldeno.clock.starclock.http.model;

import com.eldeno.clock.starclock.models.TypedItem;

/**
 * A star's wallpaper on the server: the image url and its category.
 */
public class StarWallpaper implements TypedItem {
    private String img;
    private int category;

    public String getImg() {
        return img;
    }

    public int getCategory() {
        return category;
    }

    /**
     * The view type of a wallpaper row in the lists.
     */
    @Override
    public int getType() {
        // Must differ from StarAvatar's 2, so a list holding both can tell them apart.
        return 3;
    }
}
