/*
 * A greenDAO entity row that pairs an article URL digest string with a Long timestamp under a Long
 * primary key. The all-argument constructor fills every column at once. The empty constructor
 * leaves all three fields null for the setters to fill.
 */
package com.android.newsflow.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AdEntity {
    @Id private Long id;

    public String article_url_md5;

    public Long time_stamp;

    public AdEntity(Long id, String article_url_md5, Long time_stamp) {
        this.id = id;
        this.article_url_md5 = article_url_md5;
        this.time_stamp = time_stamp;
    }

    public AdEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getArticle_url_md5() {
        return this.article_url_md5;
    }

    public void setArticle_url_md5(String article_url_md5) {
        this.article_url_md5 = article_url_md5;
    }

    public Long getTime_stamp() {
        return this.time_stamp;
    }

    public void setTime_stamp(Long time_stamp) {
        this.time_stamp = time_stamp;
    }
}
