/*
 * Holds one feed entry as plain public fields. These cover article text and counts, publish and
 * hot times, image URLs chosen by layout, and ad exposure data. NewsResponseParser fills most of
 * them from the feed JSON, and the rest stay at their defaults of false, zero or null.
 */
package com.android.newsflow.homestream.bean;

import com.android.newsflow.dao.bean.HomeTopic;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

public class News  {

    public HomeTopic mHomeTopic;

    public int id;

    public int from_tab;
    /**
     * Filled from group_id; entries whose value ends up empty are kept out of the parsed item
     * list.
     */
    public String infoId;
    public long publishTime;
    public String title;
    public String label;
    public String mAbstract;
    public String source;
    public int diggCount; // 点赞
    public int buryCount; // 踩
    public int commentCount; // 评论数目
    public long createTime;
    public long behottime;
    public List<String> imageList; // 图片地址
    public int layoutType; // 3 三张小图; 2 中间一张图; 1 大图
    public String articleUrl; // 新闻url
    public boolean isAdvertisement = false; // 默认非广告
    public String feedbackObject;

    public String exposuread1;
    public String exposuread2;
    public TTFeedAd mTTFeedAd; // 头条
    public List<String> exposureAdList; // 头条

    public boolean defaultInfo = false;

    public int browsedStatus = 0;
    public boolean videoHomeStream = false;
    public String category;

    public String from_where;

    public int exposeStatus = 0;

    public boolean mIsStick;
    public boolean mIsShowReceiveGoldView;
    public String recoid;
    public boolean isHideDivider = false;
    public boolean isShow;

}
