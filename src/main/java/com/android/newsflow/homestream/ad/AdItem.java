/*
 * Holds one ad entry of the news list as public fields on top of the inherited News fields. The
 * report URL lists hold addresses tied to the ad being in view, shown, clicked or acted on.
 * isCached, isReported, cacheTime and expireTime record its cache and report state.
 */
package com.android.newsflow.homestream.ad;

import com.android.newsflow.homestream.bean.News;

import java.util.ArrayList;

/**
 * An ad of the news list, a News row with what the ad server says about showing, caching and
 * reporting it.
 */
public class AdItem extends News {
    public boolean isAd = false;
    /** The ad's index in the ad server's answer ("adidx"). */
    public String adIdx;
    public String advId;
    public String isAdv;
    public String bigPic;
    public String summary;
    /** The position the ad server names for the ad. */
    public String position;
    /** The list position the ad was asked for. */
    public int positionIndex;
    public String videoLink;
    public String appStoreId;
    public String downloadUrl;
    public String packageName;
    public String reportUrl;
    public int isDsp;
    public int adType;
    public int showTime;
    public int isDownload;
    public int isRetreatAd;
    public int isFullscreen;
    public int videoAllTime;
    public int miniImgSize;
    public int isClientReport;
    /** Minutes the ad may stay in the cache. */
    public double cacheTime;
    public long expireTime;
    public int pageNumber;
    public boolean isCached = false;
    public boolean isReported = false;
    /**
     * The report and image lists start empty, not null, so they can be filled or walked without a
     * null check until something replaces them.
     */
    public ArrayList<String> inViewReps = new ArrayList<String>();
    public ArrayList<String> clickReports = new ArrayList<String>();
    public ArrayList<String> showReports = new ArrayList<String>();
    public ArrayList<String> actionReports = new ArrayList<String>();
    public ArrayList<AdImage> miniImages = new ArrayList<AdImage>();
    public ArrayList<AdImage> landingImages = new ArrayList<AdImage>();
}
