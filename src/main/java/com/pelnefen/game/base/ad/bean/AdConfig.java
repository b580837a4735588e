/*
 * Carries one ad source's settings as public fields with matching bean accessors, and is
 * Parcelable so it can be written to an Android Parcel and rebuilt from one. MgcAdRequester and
 * MgcVideoAdApi read these settings: platform picks the AdView path, app_id and the position ids
 * choose what is requested, and id is sent as the "origin" parameter. writeToParcel and the Parcel
 * constructor must handle the fields in one identical order, because a Parcel stores only values
 * and no field names.
 */
package com.pelnefen.game.base.ad.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ad source of the policy: its platform and join type (1 SDK, 2 the game server's own ads, 3-7 other kinds), its keys and position ids, and the show limits.
 */
public class AdConfig implements Parcelable {
    /**
     * Declared explicitly because the Parcel constructor below would otherwise remove the implicit
     * no-argument constructor. Every field then starts at 0, false or null.
     */
    public AdConfig() {
    }

    /**
     * MgcAdRequester.request sends this as the "origin" parameter; it is 0 when never set.
     */
    public int id;
    public int type;
    public int adType;
    /**
     * Compared with "adview" ignoring case to route requests to AdViewApi, so "AdView" also
     * matches; null or any other value goes to the game server.
     */
    public String platform;
    public String appName;
    /**
     * Passed as the app id to AdViewApi for AdView sources. The game server path sends the channel
     * ID instead and does not use this value.
     */
    public String app_id;
    public String app_token;
    /**
     * Sent as pos_id for game server requests of ad type 2, and also handed to
     * AdViewApi.requestFeedAds for AdView sources.
     */
    public String banner_pos_id;
    public int banner_width;
    public int banner_height;
    /**
     * Sent as pos_id when the ad type is 5, and passed to AdViewApi.requestVideoAds for AdView
     * sources.
     */
    public String video_pos_id;
    public String video_horizontal_pos_id;
    public String interstitial_pos_id;
    public String splash_pos_id;
    public String feed_pos_id;
    public String bannerToken;
    public String videoToken;
    public String url;
    public int skipVideoNum;
    public int task_success_coins;
    public int hb_max_coins;
    public int hb_min_coins;
    public int hb_rate;
    public int is_open_hb;
    /**
     * The only boolean field; writeToParcel stores it as a single byte, not as an int.
     */
    public boolean selfRender;
    public int mgcLeft;
    public int mgcTop;
    public int mgcWidth;
    public int mgcHeight;
    public int mgcAdInterval;

    /**
     * The accessors only read and write the public fields, so code may use either form; none of
     * them validates its value.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public String getBanner_pos_id() {
        return banner_pos_id;
    }

    public void setBanner_pos_id(String banner_pos_id) {
        this.banner_pos_id = banner_pos_id;
    }

    public int getBanner_width() {
        return banner_width;
    }

    public void setBanner_width(int banner_width) {
        this.banner_width = banner_width;
    }

    public int getBanner_height() {
        return banner_height;
    }

    public void setBanner_height(int banner_height) {
        this.banner_height = banner_height;
    }

    public String getVideo_pos_id() {
        return video_pos_id;
    }

    public void setVideo_pos_id(String video_pos_id) {
        this.video_pos_id = video_pos_id;
    }

    public String getVideo_horizontal_pos_id() {
        return video_horizontal_pos_id;
    }

    public void setVideo_horizontal_pos_id(String video_horizontal_pos_id) {
        this.video_horizontal_pos_id = video_horizontal_pos_id;
    }

    public String getInterstitial_pos_id() {
        return interstitial_pos_id;
    }

    public void setInterstitial_pos_id(String interstitial_pos_id) {
        this.interstitial_pos_id = interstitial_pos_id;
    }

    public String getSplash_pos_id() {
        return splash_pos_id;
    }

    public void setSplash_pos_id(String splash_pos_id) {
        this.splash_pos_id = splash_pos_id;
    }

    public String getFeed_pos_id() {
        return feed_pos_id;
    }

    public void setFeed_pos_id(String feed_pos_id) {
        this.feed_pos_id = feed_pos_id;
    }

    public String getBannerToken() {
        return bannerToken;
    }

    public void setBannerToken(String bannerToken) {
        this.bannerToken = bannerToken;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSkipVideoNum() {
        return skipVideoNum;
    }

    public void setSkipVideoNum(int skipVideoNum) {
        this.skipVideoNum = skipVideoNum;
    }

    public int getTask_success_coins() {
        return task_success_coins;
    }

    public void setTask_success_coins(int task_success_coins) {
        this.task_success_coins = task_success_coins;
    }

    public int getHb_max_coins() {
        return hb_max_coins;
    }

    public void setHb_max_coins(int hb_max_coins) {
        this.hb_max_coins = hb_max_coins;
    }

    public int getHb_min_coins() {
        return hb_min_coins;
    }

    public void setHb_min_coins(int hb_min_coins) {
        this.hb_min_coins = hb_min_coins;
    }

    public int getHb_rate() {
        return hb_rate;
    }

    public void setHb_rate(int hb_rate) {
        this.hb_rate = hb_rate;
    }

    public int getIs_open_hb() {
        return is_open_hb;
    }

    public void setIs_open_hb(int is_open_hb) {
        this.is_open_hb = is_open_hb;
    }

    public boolean isSelfRender() {
        return selfRender;
    }

    public void setSelfRender(boolean selfRender) {
        this.selfRender = selfRender;
    }

    public int getMgcLeft() {
        return mgcLeft;
    }

    public void setMgcLeft(int mgcLeft) {
        this.mgcLeft = mgcLeft;
    }

    public int getMgcTop() {
        return mgcTop;
    }

    public void setMgcTop(int mgcTop) {
        this.mgcTop = mgcTop;
    }

    public int getMgcWidth() {
        return mgcWidth;
    }

    public void setMgcWidth(int mgcWidth) {
        this.mgcWidth = mgcWidth;
    }

    public int getMgcHeight() {
        return mgcHeight;
    }

    public void setMgcHeight(int mgcHeight) {
        this.mgcHeight = mgcHeight;
    }

    public int getMgcAdInterval() {
        return mgcAdInterval;
    }

    public void setMgcAdInterval(int mgcAdInterval) {
        this.mgcAdInterval = mgcAdInterval;
    }
    /**
     * Rebuilds a config by reading values in exactly the order writeToParcel wrote them. If
     * banner_width were read before banner_pos_id, the string slot would be read as an int and
     * every later field would land in the wrong place.
     */
    protected AdConfig(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        adType = in.readInt();
        // readString returns null for a string written as null, so unset ids stay null through a
        // round trip.
        platform = in.readString();
        appName = in.readString();
        app_id = in.readString();
        app_token = in.readString();
        banner_pos_id = in.readString();
        banner_width = in.readInt();
        banner_height = in.readInt();
        video_pos_id = in.readString();
        video_horizontal_pos_id = in.readString();
        interstitial_pos_id = in.readString();
        splash_pos_id = in.readString();
        feed_pos_id = in.readString();
        bannerToken = in.readString();
        videoToken = in.readString();
        url = in.readString();
        skipVideoNum = in.readInt();
        task_success_coins = in.readInt();
        hb_max_coins = in.readInt();
        hb_min_coins = in.readInt();
        hb_rate = in.readInt();
        is_open_hb = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        selfRender = in.readByte() != 0;
        mgcLeft = in.readInt();
        mgcTop = in.readInt();
        mgcWidth = in.readInt();
        mgcHeight = in.readInt();
        mgcAdInterval = in.readInt();
    }

    /**
     * Writes every field in declaration order. A new field must be added here and in the Parcel
     * constructor at the same position, or rebuilt configs will hold shifted values. flags is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(adType);
        dest.writeString(platform);
        dest.writeString(appName);
        dest.writeString(app_id);
        dest.writeString(app_token);
        dest.writeString(banner_pos_id);
        dest.writeInt(banner_width);
        dest.writeInt(banner_height);
        dest.writeString(video_pos_id);
        dest.writeString(video_horizontal_pos_id);
        dest.writeString(interstitial_pos_id);
        dest.writeString(splash_pos_id);
        dest.writeString(feed_pos_id);
        dest.writeString(bannerToken);
        dest.writeString(videoToken);
        dest.writeString(url);
        dest.writeInt(skipVideoNum);
        dest.writeInt(task_success_coins);
        dest.writeInt(hb_max_coins);
        dest.writeInt(hb_min_coins);
        dest.writeInt(hb_rate);
        dest.writeInt(is_open_hb);
        // Writes 1 for true and 0 for false.
        dest.writeByte((byte) (selfRender ? 1 : 0));
        dest.writeInt(mgcLeft);
        dest.writeInt(mgcTop);
        dest.writeInt(mgcWidth);
        dest.writeInt(mgcHeight);
        dest.writeInt(mgcAdInterval);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild AdConfig objects
     * and arrays from a Parcel, so renaming it or making it non-public breaks unparceling.
     */
    public static final Creator<AdConfig> CREATOR = new Creator<AdConfig>() {
        @Override
        public AdConfig createFromParcel(Parcel in) {
            return new AdConfig(in);
        }

        @Override
        public AdConfig[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the framework to fill.
            return new AdConfig[size];
        }
    };
}
