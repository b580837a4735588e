package com.eldeno.clock.starclock.http.model;

/**
 * A star's wallpaper on the server: the image url and its category.
 */
public class StarWallpaper {
    private String img;
    private int category;

    public String getImg() {
        return img;
    }

    public int getCategory() {
        return category;
    }
}
