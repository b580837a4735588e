/*
 * A database row for one advertisement, persisted through its DataSupport base class. Every String
 * field starts as an empty string and every number at a fixed default, so a freshly built row
 * reads without nulls until a setter stores one. The COLUMN_ constants spell the column names for
 * queries; url and topic have no constant.
 */
package com.android.newsflow.data.datasupport;

import com.android.utility.litepal.crud.DataSupport;

public class Advertisement extends DataSupport {

    private String url = "";

    private String adidx = "";

    private String title = "";

    private String adv_id = "";

    private String topic = "";

    private String source = "";

    private String summary = "";

    private String category = "";

    private String ad_image = "";

    private String show_rep = "";

    private String click_rep = "";

    private String report_url = "";

    private String article_url = "";

    private String download_url = "";

    private String package_name = "";

    private int layout_type = 0;

    private int page_number = 0;

    /**
     * expire_time is a whole-number long, while cache_time below is a double and may hold
     * fractions.
     */
    private long expire_time = 0;

    private double cache_time = 0;

    /**
     * Defaults to 1, whereas the home stream table's field of the same name defaults to 0.
     */
    private int advertisement = 1;

    /**
     * Starts at -1, so a row whose value was never set differs from one set to 0 or 1.
     */
    private int is_client_report = -1;

    /**
     * The class name in lower case, used as the table name constant.
     */
    public static final String TABLE_NAME = "advertisement";

    /**
     * Each column constant's value spells its field's name exactly.
     */
    public static final String COLUMN_ADIDX = "adidx";

    public static final String COLUMN_TITLE = "title";

    public static final String COLUMN_ADV_ID = "adv_id";

    public static final String COLUMN_SOURCE = "source";

    public static final String COLUMN_SUMMARY = "summary";

    public static final String COLUMN_CATEGORY = "category";

    public static final String COLUMN_AD_IMAGE = "ad_image";

    public static final String COLUMN_SHOW_REP = "show_rep";

    public static final String COLUMN_CLICK_REP = "click_rep";

    public static final String COLUMN_REPORT_URL = "report_url";

    public static final String COLUMN_ARTICLE_URL = "article_url";

    public static final String COLUMN_DOWNLOAD_URL = "download_url";

    public static final String COLUMN_PACKAGE_NAME = "package_name";

    /**
     * The numeric columns are layout_type, page_number, expire_time, cache_time, advertisement and
     * is_client_report; the constants above name text columns.
     */
    public static final String COLUMN_LAYOUT_TYPE = "layout_type";

    public static final String COLUMN_PAGE_NUMBER = "page_number";

    public static final String COLUMN_EXPIRE_TIME = "expire_time";

    public static final String COLUMN_CACHE_TIME = "cache_time";

    public static final String COLUMN_ADVERTISEMENT = "advertisement";

    public static final String COLUMN_IS_CLIENT_REPORT = "is_client_report";

    /**
     * The getters return stored values unchanged. A null passed to a setter comes back as null,
     * replacing the empty-string default.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdidx() {
        return adidx;
    }

    public void setAdidx(String adidx) {
        this.adidx = adidx;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * adv_id is held as a String, so it keeps any leading zeros and non-digit characters.
     */
    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAd_image() {
        return ad_image;
    }

    public void setAd_image(String ad_image) {
        this.ad_image = ad_image;
    }

    public String getShow_rep() {
        return show_rep;
    }

    public void setShow_rep(String show_rep) {
        this.show_rep = show_rep;
    }

    public String getClick_rep() {
        return click_rep;
    }

    public void setClick_rep(String click_rep) {
        this.click_rep = click_rep;
    }

    public String getReport_url() {
        return report_url;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public String getArticle_url() {
        return article_url;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    /**
     * Returns 0 for a row whose layout type was never set.
     */
    public int getLayout_type() {
        return layout_type;
    }

    public void setLayout_type(int layout_type) {
        this.layout_type = layout_type;
    }

    public int getPage_number() {
        return page_number;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public double getCache_time() {
        return cache_time;
    }

    /**
     * Accepts fractional values, unlike setExpire_time, which takes a long.
     */
    public void setCache_time(double cache_time) {
        this.cache_time = cache_time;
    }

    public int getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(int advertisement) {
        this.advertisement = advertisement;
    }

    public int getIs_client_report() {
        return is_client_report;
    }

    /**
     * Any int is stored; nothing here limits the value to -1, 0 or 1.
     */
    public void setIs_client_report(int is_client_report) {
        this.is_client_report = is_client_report;
    }
}
