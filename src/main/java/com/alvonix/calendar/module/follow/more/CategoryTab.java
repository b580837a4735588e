/*
 * Serializable record of one category tab; Gson maps the JSON keys category_id and category_name
 * to the camel-case fields, while img and description keep their own names.
 */
package com.alvonix.calendar.module.follow.more;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class CategoryTab implements Serializable {
    @SerializedName("category_id")
    public int categoryId;
    @SerializedName("category_name")
    public String categoryName;
    public String img;
    public String description;
}
