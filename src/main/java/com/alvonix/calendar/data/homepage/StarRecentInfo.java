package com.alvonix.calendar.data.homepage;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.data.follow.Variety;

import java.util.ArrayList;

/**
 * The home page of a star, movie or show: who or what it is, and its resource groups.
 */
@Keep
public class StarRecentInfo {
    @SerializedName("follow_id")
    private int followId;
    @SerializedName("category_id")
    private int categoryId;
    private int status;
    private String name;
    private String description;
    private String icon;
    @SerializedName("vertical_url")
    private String verticalUrl;
    @SerializedName("back_url")
    private String backUrl;
    private ArrayList<StarResource> resources;
    private String birthday;
    // A film's, TV series' or variety show's own fields, handed on by convertToMovie, convertToTv
    // and convertToVariety.
    @SerializedName("onshow")
    private String onShow;
    private String showtime;
    @SerializedName("totalepisode")
    private String totalEpisode;
    private String station;
    private String director;
    private String actor;
    private String performer;
    private String type;
    @SerializedName("update_way")
    private ArrayList<UpdateWay> updateWays;
    private long endTime;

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

    public ArrayList<StarResource> getResources() {
        return resources;
    }

    public void setResources(ArrayList<StarResource> resources) {
        this.resources = resources;
    }

    public Star convertToStar() {
        Star star = fill(new Star());
        star.setBirthday(birthday);
        return star;
    }

    public Movie convertToMovie() {
        Movie movie = fill(new Movie());
        movie.setType(type);
        movie.setShowTime(showtime);
        movie.setDirector(director);
        return movie;
    }

    public TV convertToTv() {
        TV tv = fill(new TV());
        tv.setOnShow(onShow);
        tv.setShowtime(showtime);
        tv.setTotalEpisode(totalEpisode);
        tv.setStation(station);
        tv.setDirector(director);
        tv.setActor(actor);
        tv.setType(type);
        tv.setUpdateWays(updateWays);
        tv.setEndTime(endTime);
        return tv;
    }

    public Variety convertToVariety() {
        Variety variety = fill(new Variety());
        variety.setOnShow(onShow);
        variety.setShowtime(showtime);
        variety.setStation(station);
        variety.setPerformer(performer);
        variety.setType(type);
        variety.setUpdateWays(updateWays);
        variety.setEndTime(endTime);
        return variety;
    }

    private <T extends Followable> T fill(T followable) {
        followable.setFollowId(followId);
        followable.setCategoryId(categoryId);
        followable.setName(name);
        followable.setDescription(description);
        followable.setIcon(icon);
        followable.setVerticalUrl(verticalUrl);
        followable.setBackUrl(backUrl);
        followable.setStatus(status);
        return followable;
    }
}
