/*
 * Holds a screen's width and height in pixels as strings, kept as given and null until set; no
 * numeric check is made.
 */
package com.letv.tracker.env;

/**
 * One screen, its size in pixels.
 */
public class Screen {
    private String widthPixel;
    private String heightPixel;

    public String getWidthPixel() {
        return widthPixel;
    }

    public void setWidthPixel(String widthPixel) {
        this.widthPixel = widthPixel;
    }

    public String getHeightPixel() {
        return heightPixel;
    }

    public void setHeightPixel(String heightPixel) {
        this.heightPixel = heightPixel;
    }
}
