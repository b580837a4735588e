/*
 * Maps the keys follow_id, category_id and tabs onto camelCase fields and can copy itself into a
 * Star.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import com.alvonix.calendar.data.follow.Star;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The home page of a star: the star and the tabs of its page.
 */
@Keep
public class StarInfo {
    @SerializedName("follow_id")
    public int followId;
    @SerializedName("category_id")
    public int categoryId;
    public int status;
    public String name;
    public String description;
    public String icon;
    public String role;
    public String birthday;
    @SerializedName("tabs")
    public List<RecommendTab> mTabs;

    /**
     * Builds a new Star and fills it from eight fields through its setters; mTabs is not passed
     * on, and each call returns a separate Star.
     */
    public Star convertToStar() {
        Star star = new Star();
        star.setFollowId(followId);
        star.setCategoryId(categoryId);
        star.setStatus(status);
        star.setName(name);
        star.setDescription(description);
        star.setIcon(icon);
        star.setRole(role);
        star.setBirthday(birthday);
        return star;
    }
}
