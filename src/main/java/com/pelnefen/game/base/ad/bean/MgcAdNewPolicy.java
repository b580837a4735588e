/*
 * Models the ad policy the game server returns, which AdSettingsFetcher hands to its callback. It
 * holds a strategy string and a list of sources; each source has keys, a join type, coin settings
 * and its own list of ad positions. The getters return the stored lists and arrays themselves, so
 * a caller that changes them changes the policy.
 */
package com.pelnefen.game.base.ad.bean;

import java.util.List;

/**
 * The ad policy of the game server: the strategy level and the ordered ad sources.
 */
public class MgcAdNewPolicy {
    public String adstrategy;
    /**
     * Stays null unless set, so callers should check it before iterating.
     */
    public List<AdStragtegy> adstrategyinfo;

    public String getAdstrategy() {
        return adstrategy;
    }

    public void setAdstrategy(String adstrategy) {
        this.adstrategy = adstrategy;
    }

    public List<AdStragtegy> getAdstrategyinfo() {
        return adstrategyinfo;
    }

    public void setAdstrategyinfo(List<AdStragtegy> adstrategyinfo) {
        this.adstrategyinfo = adstrategyinfo;
    }

    /**
     * One ad source. It has getters but no setters, so anything that fills it writes the public
     * fields directly.
     */
    public static class AdStragtegy {
        public int id;
        public String name;
        public String app_name;
        public String SDKKEY;
        public String SDKTOKEN;
        public int jointype;
        public int hb_max_coins;
        public int hb_min_coins;
        public int hb_rate;
        public int is_open_hb;
        /**
         * Stays null unless set; each entry describes one ad position of this source.
         */
        public List<Ads> ads;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getApp_name() { return app_name; }
        public String getSDKKEY() { return SDKKEY; }
        public String getSDKTOKEN() { return SDKTOKEN; }
        public int getJointype() { return jointype; }
        public int getHb_max_coins() { return hb_max_coins; }
        public int getHb_min_coins() { return hb_min_coins; }
        public int getHb_rate() { return hb_rate; }
        public int getIs_open_hb() { return is_open_hb; }
        public List<Ads> getAds() { return ads; }

        /** One ad position of a source: its type (1 interstitial, 2 banner, 5 video, 12 feed...), id and limits. */
        public static class Ads {
            public int type;
            public String posId;
            public String token;
            public String url;
            public int banner_width;
            public int banner_height;
            public int first_show_num;
            /**
             * A two-dimensional int array whose inner arrays may differ in length; it stays null
             * unless set.
             */
            public int[][] first_show_time;
            public int skip_ad_time;
            public int task_success_coins;

            public int getType() { return type; }
            public String getPosId() { return posId; }
            public String getToken() { return token; }
            public String getUrl() { return url; }
            public int getBanner_width() { return banner_width; }
            public int getBanner_height() { return banner_height; }
            public int getFirst_show_num() { return first_show_num; }
            /**
             * The only setter in the policy. Every other value changes only through its public
             * field.
             */
            public void setFirst_show_num(int first_show_num) { this.first_show_num = first_show_num; }
            public int[][] getFirst_show_time() { return first_show_time; }
            public int getSkip_ad_time() { return skip_ad_time; }
            public int getTask_success_coins() { return task_success_coins; }
        }
    }
}
