/*
 * Holds one ad's display data, click action, report urls and, for video ads, a VideoBean, all as
 * public fields. It is Serializable, and so are VideoBean, PlayPercentage and VideoExt beneath it,
 * so a whole ad with its video can be serialized, provided the List and Map objects put in are
 * serializable too.
 */
package com.pelnefen.game.base.ad.bean.mgc;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One ad as the library shows it, whatever its source: texts and pictures, what a click does
 * (adActionType 1 open clickUrl, 2 download the app), the report urls of each step and, for
 * video ads, the video.
 */
public class MgcAdBean implements Serializable {
    public String adId;
    public String appId;
    public String posId;
    public String platform;
    public int adType;
    public int adActionType;
    public String adTitle;
    public String adSubtitle;
    public String adIcon;
    public String adIconUrl;
    public List<String> adPictureUrls;
    public int width;
    public int height;
    public String clickUrl;
    public String alternateClickUrl;
    public String dappName;
    public String dappPkgName;
    public String dappIconUrl;
    public long dappSize;
    /** expose report urls by expose step ("0" on show) */
    public Map<String, List<String>> exposeReportUrls;
    public List<String> clickReportUrls;
    public List<String> dappStartDownloadReportUrls;
    public List<String> dappDownloadedReportUrls;
    public List<String> dappInstalledReportUrls;
    public List<String> dappOpenedReportUrls;
    public String mgcExposeReportUrl;
    public String mgcClickReportUrl;
    /** where the ad was finally got from (1 the server's own, 2 an SDK, ...) */
    public int finalAdFrom;
    /**
     * AdViewRequestBuilder.toMgcAdBeanList sets this to the arrival time in epoch milliseconds,
     * the same value for every ad of one answer.
     */
    public long loadTime;
    /** the ad of another source to show when this one's SDK is missing */
    public MgcAdBean fallbackAd;
    public VideoBean video;
}
