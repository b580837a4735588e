/*
 * Models one image folder for the photo picker: its path, cover, name, modified time and image
 * list. Equality and hashing use only path and name. Both setImages and addImage drop images whose
 * file PhotoFileUtil.exists reports as missing.
 */
package com.pelnefen.game.base.view.photopicker.model;

import android.text.TextUtils;

import com.pelnefen.game.base.view.photopicker.utils.PhotoFileUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoFolder {

    //文件夹路径
    private String path;

    //文件夹封面路径
    private String coverPath;

    //文件夹名称
    private String name;

    //修改时间
    private long modifiedTime;

    //此文件夹下包含所有图片
    private List<PhotoItem> images = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhotoFolder)) return false;

        PhotoFolder that = (PhotoFolder) o;

        // Both flags are true when the path is non-empty.
        boolean thisPathEmpty = !TextUtils.isEmpty(this.path);
        boolean thatPathEmpty = !TextUtils.isEmpty(that.path);

        // Folders with an empty path are never equal to another object; e.g. ("/a","x") equals
        // ("/a","x") but not ("/a","y").
        if (thisPathEmpty && thatPathEmpty && TextUtils.equals(this.path, that.path)) {
            return TextUtils.equals(this.name, that.name);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result;
        // Equal folders share path and name and so share this hash; e.g. path "a" (97) with name
        // "b" (98) gives 31*97+98 = 3105.
        if (TextUtils.isEmpty(path)) {
            if (TextUtils.isEmpty(name)) {
                result = 0;
            } else {
                result = name.hashCode();
            }
        } else {
            result = path.hashCode();
            if (!TextUtils.isEmpty(name)) {
                result = 31 * result + name.hashCode();
            }
        }
        return result;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public List<PhotoItem> getImages() {
        return images;
    }

    /**
     * Filters the caller's list in place and keeps that same list, so the caller sees the
     * removals; a null list leaves the current images.
     */
    public void setImages(List<PhotoItem> images) {
        if (images != null) {
            int i = 0;

            int count = images.size();

            //去除不存在的图片
            for (int n = 0; n < count; n++) {
                // i only advances on a kept item, because a removal shifts the next item into slot
                // i; e.g. [ok, missing, ok] becomes [ok, ok] after 3 passes.
                PhotoItem photoItem = images.get(i);
                //确认图片是否真的存在
                if (photoItem != null && PhotoFileUtil.exists(photoItem.getPath())) {
                    i++;
                } else {
                    //某图片不存在，移除
                    images.remove(i);
                }
            }

            this.images = images;
        }
    }

    public List<String> getImagePaths() {
        // Returns a new list in image order, so edits to it do not touch the folder.
        List<String> paths = new ArrayList<>(images.size());

        for (PhotoItem photoItem : images) {
            paths.add(photoItem.getPath());
        }

        return paths;
    }

    /**
     * Always appends at the end; position is only stored in the item.
     */
    public void addImage(int position, String imagePath) {
        if (PhotoFileUtil.exists(imagePath)) {
            images.add(new PhotoItem(position, imagePath));
        }
    }
}
