/*
 * Generic over the item type T, so one class serves every category. When it is parsed, the full
 * type such as Category<Star> must be given, or Gson builds the tags as maps.
 */
package com.alvonix.calendar.data.follow;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category of followables (stars, movies, shows, ...) and the items in it.
 */
@Keep
public class Category<T> implements Serializable {
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("category_name")
    private String categoryName;
    private String name;
    /**
     * For Java serialization to succeed, T must itself be Serializable, because the ArrayList
     * writes out each tag.
     */
    private ArrayList<T> tags;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<T> getTags() {
        return tags;
    }

    public void setTags(ArrayList<T> tags) {
        this.tags = tags;
    }
}
