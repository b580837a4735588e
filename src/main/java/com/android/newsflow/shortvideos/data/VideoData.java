/*
 * A plain holder for one parsed video entry. The field and accessor names keep the answer's
 * snake_case keys as they stand. digg_count is a primitive, so it reads 0 when the key is absent,
 * while the string fields stay null.
 */
package com.android.newsflow.shortvideos.data;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One short video of the list. The image may come as a string, a number or an object holding
 * the URL, so ImageUrlDeserializer reads it.
 */
public class VideoData {
    private String title;

    private int digg_count;

    private String avatar_url;

    /**
     * The custom deserializer converts whatever shape the value arrives in into a single String.
     * The getter and setter below only pass that string through.
     */
    @JSONField(deserializeUsing = ImageUrlDeserializer.class)
    private String image_url;

    private String report;

    private String t_from;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDigg_count() {
        return digg_count;
    }

    public void setDigg_count(int digg_count) {
        this.digg_count = digg_count;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getT_from() {
        return t_from;
    }

    public void setT_from(String t_from) {
        this.t_from = t_from;
    }
}
