package com.alvonix.calendar.data.homepage;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A group of resource items of a home page (episodes, albums, news, ...).
 */
@Keep
public class StarResource {
    @SerializedName("resource_id")
    private int resourceId;
    @SerializedName("resource_name")
    private String resourceName;
    @SerializedName("list")
    private ArrayList<ResourceItem> resourceItemList;

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public ArrayList<ResourceItem> getResourceItemList() {
        return resourceItemList;
    }

    public void setResourceItemList(ArrayList<ResourceItem> resourceItemList) {
        this.resourceItemList = resourceItemList;
    }
}
