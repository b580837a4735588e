/*
 * Plain data holder for one page of short-video results with no logic: the list of VideoData plus
 * count, a has-more flag, min and max behot times, top and bottom reco ids, a category and two
 * filter fields. Every field has a getter and setter whose names keep the field's snake_case
 * spelling.
 */
package com.android.newsflow.shortvideos.data;

import java.util.List;

public class ShortVideosResponseData {
    /**
     * Null until set; getList returns the stored list itself rather than a copy.
     */
    private List<VideoData> list;

    /**
     * Stored apart from the list; nothing here keeps it equal to the list size.
     */
    private int count;

    /**
     * Read through isHas_more, the boolean form of the accessor.
     */
    private boolean has_more;

    /**
     * Paging bounds kept as longs; nothing here checks that min is not above max.
     */
    private long min_behot_time;

    private long max_behot_time;

    private String topRecoId;

    private String bottomRecoId;

    private String cate;

    /**
     * Both filter fields are held as strings, not booleans, and are not parsed here.
     */
    private String has_filter_content;

    private String has_filter_switch;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public long getMax_behot_time() {
        return max_behot_time;
    }

    public void setMax_behot_time(long max_behot_time) {
        this.max_behot_time = max_behot_time;
    }

    public long getMin_behot_time() {
        return min_behot_time;
    }

    public void setMin_behot_time(long min_behot_time) {
        this.min_behot_time = min_behot_time;
    }

    public String getTopRecoId() {
        return topRecoId;
    }

    public void setTopRecoId(String topRecoId) {
        this.topRecoId = topRecoId;
    }

    public String getBottomRecoId() {
        return bottomRecoId;
    }

    public void setBottomRecoId(String bottomRecoId) {
        this.bottomRecoId = bottomRecoId;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getHas_filter_content() {
        return has_filter_content;
    }

    public void setHas_filter_content(String has_filter_content) {
        this.has_filter_content = has_filter_content;
    }

    public String getHas_filter_switch() {
        return has_filter_switch;
    }

    public void setHas_filter_switch(String has_filter_switch) {
        this.has_filter_switch = has_filter_switch;
    }

    public List<VideoData> getList() {
        return list;
    }

    public void setList(List<VideoData> list) {
        this.list = list;
    }

}
