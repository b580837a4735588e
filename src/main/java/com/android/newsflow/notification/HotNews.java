/*
 * Holds one hot news row. The snake_case setters let a JSON mapper fill each field from the key of
 * the same name. getType reports TYPE_HOT_NEWS so a list of NotiBaseInfo can tell this row from
 * day headings. Some fields have two getters, one in snake_case and one in camelCase or from
 * NotiBaseInfo, and both return the same field.
 */
package com.android.newsflow.notification;

import java.util.List;

/**
 * A hot news row, parsed by fastjson from the "data" array of the hot news answer.
 */
public class HotNews extends NotiBaseInfo {
    private String info_id;
    private String title;
    private String article_url;
    private long publish_time;
    private String channel;
    private boolean is_video;
    private List<String> image_urls;

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getInfoId() {
        return info_id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getArticleUrl() {
        return article_url;
    }

    public String getArticle_url() {
        return article_url;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public long getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(long publish_time) {
        this.publish_time = publish_time;
    }

    @Override
    public int getType() {
        return TYPE_HOT_NEWS;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean getIsVideo() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    /**
     * Null until set; nothing gives this field a starting value.
     */
    public List<String> getImageUrls() {
        return image_urls;
    }

    public void setImage_urls(List<String> image_urls) {
        this.image_urls = image_urls;
    }
}
