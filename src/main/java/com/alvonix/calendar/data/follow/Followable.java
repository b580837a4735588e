/*
 * Holds an item the user can follow, as both a LitePal row and a JSON object; snake_case keys are
 * mapped onto camelCase fields through @SerializedName. Every field is private and has a plain
 * getter and setter with no check. Being Serializable, an item can be passed whole in an Intent or
 * a Bundle.
 */
package com.alvonix.calendar.data.follow;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * Something the user can follow: a star, movie, TV show, variety show or sports match. categoryId tells
 * which (3 movie, 4 TV, 5 variety); status is 1 while followed.
 */
@Keep
public class Followable extends LitePalSupport implements Serializable {
    /**
     * The field LitePal keys the row on; the item's id from the data arrives separately, as
     * follow_id into followId.
     */
    private int id;
    @SerializedName("follow_id")
    private int followId;
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("category_name")
    private String categoryName;
    /**
     * An absent status stays 0, which is not the followed value 1.
     */
    private int status;
    private String name;
    private String description;
    private String icon;
    /**
     * vertical_url and back_url arrive as two separate image links, kept as strings.
     */
    @SerializedName("vertical_url")
    private String verticalUrl;
    @SerializedName("back_url")
    private String backUrl;
    private String role;
    /**
     * action is stored and returned exactly as given; nothing in this class reads it.
     */
    private int action;
    @SerializedName("book_url")
    private String bookUrl;
    private String playurl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFollowId() {
        return followId;
    }

    public void setFollowId(int followId) {
        this.followId = followId;
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVerticalUrl() {
        return verticalUrl;
    }

    public void setVerticalUrl(String verticalUrl) {
        this.verticalUrl = verticalUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }
}
