package com.android.newsflow.notification;

/**
 * A hot news row, parsed by fastjson from the "data" array of the hot news answer.
 */
public class HotNews extends NotiBaseInfo {
    private String info_id;
    private String title;
    private String article_url;
    private long publish_time;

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
}
