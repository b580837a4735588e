package com.alvonix.calendar.data.homepage;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.data.follow.Variety;

/**
 * One item of a star, movie or show home page: an episode, album, blog, news or a related star.
 */
@Keep
public class ResourceItem {
    private int type;
    @SerializedName("tag_id")
    private int tagId;
    @SerializedName("category_id")
    private int categoryId;
    private int status;
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    private String description;
    private String img;
    @SerializedName("vertical_url")
    private String verticalUrl;
    @SerializedName("jump_url")
    private String jumpUrl;
    private String time;
    @SerializedName("during_time")
    private String duringTime;
    @SerializedName("play_num")
    private long playNum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVerticalUrl() {
        return verticalUrl;
    }

    public void setVerticalUrl(String verticalUrl) {
        this.verticalUrl = verticalUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDuringTime() {
        return duringTime;
    }

    public void setDuringTime(String duringTime) {
        this.duringTime = duringTime;
    }

    public long getPlayNum() {
        return playNum;
    }

    public void setPlayNum(long playNum) {
        this.playNum = playNum;
    }

    /** The followable this item stands for: a movie, TV show or variety show by its category, else a star. */
    public Followable convertToFollowable() {
        Followable followable;
        switch (categoryId) {
            case 3:
                followable = new Movie();
                break;
            case 4:
                followable = new TV();
                break;
            case 5:
                followable = new Variety();
                break;
            default:
                followable = new Star();
                break;
        }
        followable.setFollowId(tagId);
        followable.setCategoryId(categoryId);
        followable.setName(title);
        followable.setDescription(description);
        followable.setVerticalUrl(verticalUrl);
        followable.setStatus(status);
        return followable;
    }
}
