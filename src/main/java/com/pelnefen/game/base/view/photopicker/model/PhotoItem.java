/*
 * Holds one image path and its index in the list it came from, and two items are equal when their
 * indexes match, whatever their paths.
 */
package com.pelnefen.game.base.view.photopicker.model;

public class PhotoItem {

    //当前图片路径
    private String path;

    //在传进去的imagePaths集合中的位置
    private int position;

    public PhotoItem(int position, String path) {
        this.position = position;
        this.path = path;
    }

    /**
     * Leaves path null and position 0.
     */
    public PhotoItem() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhotoItem)) return false;

        PhotoItem photoItem = (PhotoItem) o;

        // Two items with the same position but different paths count as equal; hashCode matches by
        // returning the position.
        return position == photoItem.position;
    }

    @Override
    public int hashCode() {
        return position;
    }

    public String getPath() {
        return path;
    }
}
