/*
 * A database row for one home stream item, stored through DataSupport. It holds the title, source,
 * category, group id, creation time, layout type, article URL, image list, int status fields and
 * exposure strings. Fields start at empty strings and zeros, except imageList, which starts null,
 * and t_from, which starts as "uc". The COLUMN_ constants give each column's name for queries.
 */
package com.android.newsflow.data.datasupport;

import com.android.utility.litepal.crud.DataSupport;

public class HomeStreamInfoTable extends DataSupport {

    private int id = 0;

    private String groupid = "";

    private String category = "";

    private String title = "";

    private long createtime = 0;

    private String source = "";

    private int layouttype = 0;

    private String articleurl = "";

    /**
     * Callers reading this field must allow for null, unlike the other text getters.
     */
    private String imageList;

    /**
     * browsesatus, newsvideo and advertisement are ints starting at 0.
     */
    private int browsesatus = 0;

    private int newsvideo = 0;

    private int advertisement = 0;

    private String feedback = "";

    /**
     * The one field with a non-empty default; a row saved without calling setT_from carries "uc".
     */
    private String t_from = "uc";

    private String exposuread1 = "";

    private String exposuread2 = "";

    /**
     * Each column constant's value is its field's name written in lower case, so COLUMN_IMAGE_LIST
     * is "imagelist" for the field imageList.
     */
    public static final String TABLE_NAME = "homestreaminfotable";

    public static final String COLUMN_ID = "id";

    public static final String COLUMN_INFO_TITLE = "title";

    public static final String COLUMN_INFO_SOURCE = "source";

    public static final String COLUMN_GROUP_ID = "groupid";

    public static final String COLUMN_CATEGORY = "category";

    public static final String COLUMN_CREATE_TIME = "createtime";

    public static final String COLUMN_LAYOUT_TYEP = "layouttype";

    public static final String COLUMN_ARTICLE_URL = "articleurl";

    public static final String COLUMN_IMAGE_LIST = "imagelist";

    public static final String COLUMN_NEWS_BROWSED = "browsesatus";

    public static final String COLUMN_NEWS_VIDEO = "newsvideo";

    public static final String COLUMN_ADS = "advertisement";

    public static final String COLUMN_FEEDBACK = "feedback";

    public static final String COLUMN_FROM = "t_from";

    public static final String COLUMN_EXPOSURE_AD_1 = "exposuread1";

    public static final String COLUMN_EXPOSURE_AD_2 = "exposuread2";

    /**
     * Getters and setters store and return values unchanged, with no checks.
     */
    public String getT_from() {
        return t_from;
    }

    public void setT_from(String t_from) {
        this.t_from = t_from;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getLayouttype() {
        return layouttype;
    }

    public void setLayouttype(int layouttype) {
        this.layouttype = layouttype;
    }

    public String getArticleurl() {
        return articleurl;
    }

    public void setArticleurl(String articleurl) {
        this.articleurl = articleurl;
    }

    /**
     * Written on one line but works like the other accessors, except that it may return null.
     */
    public String getImageList() { return imageList; }

    public void setImageList(String imageList) { this.imageList = imageList; }

    public int getBrowsesatus() {
        return browsesatus;
    }

    public void setBrowsesatus(int browsesatus) {
        this.browsesatus = browsesatus;
    }

    public int getNewsvideo() {
        return newsvideo;
    }

    public void setNewsvideo(int newsvideo) {
        this.newsvideo = newsvideo;
    }

    public int getAdvertisement() {
        return advertisement;
    }

    /**
     * Defaults to 0 here, unlike the advertisement table's field of the same name, which starts at
     * 1.
     */
    public void setAdvertisement(int advertisement) {
        this.advertisement = advertisement;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    /**
     * The accessors for exposuread1 and exposuread2 are named ExposureAd1 and ExposureAd2, so
     * field and accessor names differ in spelling.
     */
    public String getExposureAd1() {
        return exposuread1;
    }

    public void setExposureAd1(String exposuread1) {
        this.exposuread1 = exposuread1;
    }

    public String getExposureAd2() {
        return exposuread2;
    }

    public void setExposureAd2(String exposuread2) {
        this.exposuread2 = exposuread2;
    }
}
