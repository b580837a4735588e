package com.android.utility.uiframework.image.universalimageloader.core.assist;

/** Stand-in for Universal Image Loader's target size of a decoded image. */
public class ImageSize {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
