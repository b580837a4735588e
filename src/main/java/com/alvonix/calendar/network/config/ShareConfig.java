/*
 * Supplies the host and page addresses the network layer sends requests to, and switches most of
 * them between a beta and a production address. getInstance hands out one shared instance and
 * re-reads the beta flag from AccountSettings on every call, and each getter then picks its
 * address from that flag. Because the flag is static, every getter sees whatever the latest
 * getInstance call loaded. A caller must therefore go through getInstance after the account
 * setting changes before the new choice takes effect.
 */
package com.alvonix.calendar.network.config;

import com.alvonix.calendar.module.setting.AccountSettings;

public class ShareConfig {

    private ShareConfig() {
    }

    /**
     * Static and shared by every caller, and volatile so a value written by getInstance on one
     * thread is seen by getters on another. It starts false, so production addresses apply until
     * getInstance first runs.
     */
    private static volatile boolean useBetaServer = false;

    /**
     * Refreshes the flag even when the instance already exists; the returned instance itself never
     * changes.
     */
    public static ShareConfig getInstance() {
        useBetaServer = AccountSettings.isBetaServer();
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE only when getInstance first touches this holder class, and class
     * initialization makes that creation thread-safe without any locking.
     */
    private static class InstanceHolder {
        private static final ShareConfig INSTANCE = new ShareConfig();
    }

    public String getStarPageHost() {
        return useBetaServer ? "http://beta.starpage.scloud.vendor.example" : "http://starpage.scloud.vendor.example";
    }

    public String getSsoUrl() {
        return useBetaServer ? "http://beta-sso-calendar.scloud.vendor.example" : "https://sso-calendar.scloud.vendor.example";
    }

    /**
     * Returns the same address whatever the beta flag holds.
     */
    public String getHdtvApiUrl() {
        return "http://api.hdtv.letv.com";
    }

    public String getAlvonixCalendarUrl() {
        return useBetaServer ? "http://beta.calendar.scloud.vendor.example" : "http://calendar.scloud.vendor.example";
    }

    public String getAdsUrl() {
        return useBetaServer ? "http://beta.ads1.vendor.example" : "http://ads1.vendor.example";
    }

    public String getControlUrl() {
        return useBetaServer ? "http://beta.control.scloud.vendor.example" : "http://control.scloud.vendor.example";
    }

    public String getStarPageApiUrl() {
        return useBetaServer ? "http://beta.starpage.scloud.vendor.example" : "http://starpage.scloud.vendor.example";
    }

    /**
     * Delegates to getStarPageApiUrl, so changing that getter changes this one too.
     */
    public String getFollowApiUrl() {
        return getStarPageApiUrl();
    }

    public String getStarPageWebUrl() {
        return useBetaServer ? "http://beta.starpage.scloud.vendor.example" : "http://starpage.scloud.vendor.example";
    }

    public String getStarPushUrl() {
        return useBetaServer ? "http://beta.star-push.scloud.vendor.example" : "http://star-push.scloud.vendor.example";
    }

    public String getControlAltUrl() {
        return useBetaServer ? "http://beta.control.scloud.vendor.example" : "http://control.scloud.vendor.example";
    }

    public String getStarPageAltUrl() {
        return useBetaServer ? "http://beta.starpage.scloud.vendor.example" : "http://starpage.scloud.vendor.example";
    }


    public String getStarPageMirrorUrl() {
        return useBetaServer ? "http://beta.starpage.scloud.vendor.example" : "http://starpage.scloud.vendor.example";
    }

    /**
     * Ignores the beta flag and selects by the given number instead. 55 and 56 each map to a fixed
     * host. Any other value, such as 57, matches no case and returns the empty string, so callers
     * should check for it before building a request.
     */
    public String getBaseUrl(int userType) {
        String baseUrl = "";
        switch (userType) {
            case 55:
                baseUrl = "https://m.ringbox.cn";
                break;
            case 56:
                baseUrl = "http://oss.kuyinyun.com";
                break;
        }
        return baseUrl;
    }

    public String getDailyPictureUrl() {
        return useBetaServer ? "http://picture.scloud.vendor.example/starcalendar/daily/bata/index.html" : "http://picture.scloud.vendor.example/starcalendar/daily/online/index.html";
    }

    public String getWeatherExtUrl() {
        return "http://ext.zuimeitianqi.com";
    }

    public String getStarPageNewsUrl() {
        return useBetaServer ? "http://beta.starpage.scloud.vendor.example" : "http://starpage.scloud.vendor.example";
    }

    public String getStarPageFeedUrl() {
        return useBetaServer ? "http://beta.starpage.scloud.vendor.example" : "http://starpage.scloud.vendor.example";
    }

    public String getStarNoteUrl() {
        return useBetaServer ? "http://beta.starnote.scloud.vendor.example" : "http://starnote.scloud.vendor.example";
    }

    public String getStarPageSearchUrl() {
        return useBetaServer ? "http://beta.starpage.scloud.vendor.example" : "http://starpage.scloud.vendor.example";
    }

    public String getWeatherUrl() {
        return useBetaServer ? "http://beta.weather.scloud.vendor.example" : "http://weather.scloud.vendor.example";
    }

    public String getPayUrl() {
        return useBetaServer ? "http://beta.pay.scloud.vendor.example" : "http://beta.pay.scloud.vendor.example";
    }

    public String getPunchUrl() {
        return useBetaServer ? "http://beta.punch.scloud.vendor.example" : "https://punch.scloud.vendor.example";
    }

    public String getOneSignUrl() {
        return useBetaServer ? "http://one-sign.scloud.vendor.example" : "http://one-sign.scloud.vendor.example";
    }

    public String getStarNoteShareUrl() {
        return useBetaServer ? "http://picture.scloud.vendor.example/starcalendar/starnote/beta/share.html" : "http://picture.scloud.vendor.example/starcalendar/starnote/share.html";
    }
}
