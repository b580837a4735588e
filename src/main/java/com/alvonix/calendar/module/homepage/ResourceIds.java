/*
 * Holds integer ids that label homepage and media detail sections, plus one string key.
 */
package com.alvonix.calendar.module.homepage;

public class ResourceIds {
     /**
      * Home sections use 500 to 505, and the media ids fill 896 to 905 and 989 to 1000 with no
      * gaps. No two constants share a value. StarPresenter tags its prepended basic-info section
      * with STAR_BASIC_INFO, so a new id must take an unused value to stay distinguishable.
      */
     public static final int HOME_BANNER = 500;
     public static final int HOME_NEWS_FLOW = 501;
     public static final int HOME_ALMANAC = 502;
     public static final int HOME_WEATHER = 503;
     public static final int HOME_CONSTELLATION = 504;
     public static final int HOME_FEMALE = 505;

     public static final int FILM_RECENT_ALBUM = 897;
     public static final int FILM_STILL = 896;
     public static final int TV_ARTIST = 900;
     public static final int STAR_BASIC_INFO = 990;
     public static final int FILM_BASIC_INFO = 989;
     public static final int FILM_RELATED_VIDEO = 991;
     public static final int TV_RELATED_PIC = 899;
     public static final int TV_RELATED_VIDEO = 901;
     public static final int FILM_RELATED_PIC = 898;
     public static final int STAR_ARTIST = 993;
     public static final int TV_RECENT_ALBUM = 902;
     public static final int HOT_SEARCH = 1000;
     public static final int TV_NEWS = 903;
     public static final int STAR_RECENT_ALBUM = 998;
     public static final int  STAR_NEWS = 999;
     public static final int STAR_ARTICLE = 994;
     public static final int TV_RELATION_MEDIA = 904;

     public static final int RECENT_ALBUM = 997;
     public static final int RELATED_VIDEO = 996;
     public static final int STAR_RELATED_PIC = 995;
     public static final int FILM_ARTIST = 992;
     public static final int VARIETY_RELATION_MEDIA = 905;

     /**
      * A string key rather than a section id, kept here alongside the other constants.
      */
     public static final String FILM_GUIDE_SHOWN = "film_guide_shown";
}
