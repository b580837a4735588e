/*
 * Holds the fixed ids, keys and tags used by the ad code, and picks among them on every call by
 * two switches: AccountSettings.isBetaServer() for beta or release, and whether App.instance
 * reports the main package name. Nothing is cached, so a change of server setting takes effect on
 * the next call. Every getter that reads the package name needs App.instance to be set first. The
 * feed flags at the end are 0 or single bits; FEED_FLAG_SECONDARY shares its bit with
 * FEED_FLAG_PRIMARY and FEED_FLAG_DEFAULT equals FEED_FLAG_OFF, so those pairs cannot be told
 * apart by value.
 */
package com.alvonix.calendar.module.ad;

import com.alvonix.calendar.App;
import com.alvonix.calendar.module.setting.AccountSettings;

/**
 * 广告配置信息
 */
public class AdConfig2 {
    public static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String SOURCE_APP = "app";
    public static final String SOURCE_POS = "pos";
    public static final String SOURCE_IM = "im";
    public static final int INVALID_VALUE = -1;
    public static final String HTTP_POST = "POST";
    public static final String PATH_SRC_LIST = "/api/src/list";
    public static final String PATH_ADVERT_LIST = "/api/advert/list";
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_DATE = "Date";

    // 客户端appId
    public static final int APP_ID_RELEASE = 46;
    /**
     * Release-server ids, each paired with a beta id below; a getter returns one side of a pair,
     * so adding an id means adding both sides.
     */
    public static final int SLOT_TT_RELEASE = 184;
    public static final int PLACE_ID_RELEASE_MAIN = 187;
    public static final int PLACE_ID_RELEASE_OTHER = 188;

    public static final int APP_ID_BETA = 413;
    public static final int SLOT_TT_BETA = 288;
    public static final String VENDOR_TT = "ttad";
    public static final String VENDOR_LEFENG = "lefeng";

    public static final String AD_LIMIT_TIME_KEY = "ad_limit_time";
    public static final String AD_LAST_SHOW_TIME_KEY = "ad_last_show_time";
    public static final String BANNER_SOURCE_KEY = "banner_source";

    public static final int PLACE_ID_BETA_MAIN = 287;
    public static final int PLACE_ID_BETA_OTHER = 314;

    /**
     * Returns the id as text, for example "413" on the beta server and "46" otherwise.
     */
    public static String getAppId() {
        return AccountSettings.isBetaServer() ? String.valueOf(APP_ID_BETA) : String.valueOf(APP_ID_RELEASE);
    }

    /**
     * Text form of the same choice getTtSlotId makes; both read SLOT_TT_BETA and SLOT_TT_RELEASE,
     * so they stay in step.
     */
    public static String getTtSlotIdText() {
        return AccountSettings.isBetaServer() ? String.valueOf(SLOT_TT_BETA) : String.valueOf(SLOT_TT_RELEASE);
    }

    public static int getTtSlotId() {
        return AccountSettings.isBetaServer() ? SLOT_TT_BETA : SLOT_TT_RELEASE;
    }

    /**
     * Picks from four ids by two switches: the beta or release server, and whether the running
     * package is com.alvonix.starcalendar. For example, release on another package gives 188.
     * App.instance must already be set.
     */
    public static int getPlaceId() {
        if (AccountSettings.isBetaServer()) {
            return "com.alvonix.starcalendar".equals(App.instance.getPackageName()) ? PLACE_ID_BETA_MAIN : PLACE_ID_BETA_OTHER;
        }
        return "com.alvonix.starcalendar".equals(App.instance.getPackageName()) ? PLACE_ID_RELEASE_MAIN : PLACE_ID_RELEASE_OTHER;
    }

    // 广点通广告位 ID
    public static final String GDT_APP_ID_MAIN = "YOUR_GDT_APP_ID_MAIN";
    public static final String GDT_POS_ID_MAIN = "YOUR_GDT_POS_ID_MAIN";
    public static final String GDT_APP_ID_OTHER = "YOUR_GDT_APP_ID_OTHER";
    public static final String GDT_POS_ID_OTHER = "YOUR_GDT_POS_ID_OTHER";

    /**
     * Only the package name decides here, not the server: the main package gets the _MAIN value
     * and any other package the _OTHER value. The same rule holds for getGdtPosId, getTtAppId,
     * getTtCodeId, getGdtBannerPosId and getTtFeedCodeId.
     */
    public static String getGdtAppId() {
        return "com.alvonix.starcalendar".equals(App.instance.getPackageName()) ? GDT_APP_ID_MAIN : GDT_APP_ID_OTHER;
    }

    public static String getGdtPosId() {
        return "com.alvonix.starcalendar".equals(App.instance.getPackageName()) ? GDT_POS_ID_MAIN : GDT_POS_ID_OTHER;
    }

    // 头条广告位 ID
    public static final String TT_APP_ID_MAIN = "YOUR_TT_APP_ID_MAIN";
    public static final String TT_CODE_ID_MAIN = "YOUR_TT_CODE_ID_MAIN";
    public static final String TT_APP_ID_OTHER = "YOUR_TT_APP_ID_OTHER";
    public static final String TT_CODE_ID_OTHER = "YOUR_TT_CODE_ID_OTHER";

    public static String getTtAppId() {
        return "com.alvonix.starcalendar".equals(App.instance.getPackageName()) ? TT_APP_ID_MAIN : TT_APP_ID_OTHER;
    }

    public static String getTtCodeId() {
        return "com.alvonix.starcalendar".equals(App.instance.getPackageName()) ? TT_CODE_ID_MAIN : TT_CODE_ID_OTHER;
    }

    // 广点通广告位 ID
    public static final String GDT_BANNER_POS_MAIN = "YOUR_GDT_BANNER_POS_MAIN";
    public static final String GDT_BANNER_POS_OTHER = "YOUR_GDT_BANNER_POS_OTHER";

    // 头条广告位 ID
    public static final String TT_FEED_CODE_MAIN = "YOUR_TT_FEED_CODE_MAIN";
    public static final String TT_FEED_CODE_OTHER = "YOUR_TT_FEED_CODE_OTHER";

    public static String getGdtBannerPosId() {
        return "com.alvonix.starcalendar".equals(App.instance.getPackageName()) ? GDT_BANNER_POS_MAIN : GDT_BANNER_POS_OTHER;
    }

    public static String getTtFeedCodeId() {
        return "com.alvonix.starcalendar".equals(App.instance.getPackageName()) ? TT_FEED_CODE_MAIN : TT_FEED_CODE_OTHER;
    }

    public static final int FEED_PLACE_MAIN_RELEASE = 189;
    public static final int FEED_PLACE_OTHER_RELEASE = 190;

    public static final int FEED_PLACE_MAIN_BETA = 315;
    public static final int FEED_PLACE_OTHER_BETA = 316;

    /**
     * Same two-switch choice as getPlaceId, but over the feed ids: beta on the main package gives
     * 315, and release on another package gives 190.
     */
    public static int getFeedPlaceId() {
        if (AccountSettings.isBetaServer()) {
            return "com.alvonix.starcalendar".equals(App.instance.getPackageName()) ? FEED_PLACE_MAIN_BETA : FEED_PLACE_OTHER_BETA;
        }
        return "com.alvonix.starcalendar".equals(App.instance.getPackageName()) ? FEED_PLACE_MAIN_RELEASE : FEED_PLACE_OTHER_RELEASE;
    }

    public static final int FEED_FLAG_OFF = 0x00;
    public static final int FEED_FLAG_ON = 0x01;
    public static final int FEED_FLAG_PRIMARY = 0x02;
    public static final int FEED_FLAG_EXTRA = 0x04;
    public static final int FEED_FLAG_DEFAULT = 0x00;
    public static final int FEED_FLAG_SECONDARY = 0x02;

    /**
     * GdtBannerAd sends VENDOR_GDT as the vender property of its request event.
     */
    public static final String SOURCE_KEY_DOBBER = "dobber_source";
    public static final String VENDOR_GDT = "gdt";
}
