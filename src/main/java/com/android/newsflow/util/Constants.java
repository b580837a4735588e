package com.android.newsflow.util;

/**
 * Holds shared constants and nested groups of values for the news feed: row layout ids, cache
 * sizes, string keys, debug switches, animation timings and topic-PK popup states. Nothing here
 * computes; each value only takes meaning where other code reads it, so changing one changes every
 * reader. Members of Values.App, TopicPK and HotWord are static but not final. They can therefore
 * be reassigned at run time and are not inlined into readers the way the final constants are.
 */
public class Constants {

    public static final float MAX_TEXT_SCALE_DELTA = 0.3f;

    public static final String NEW_DETAIL_URI = "teauinews://news/detail";

    public static final int HOME_STREAM_RESOURCE = 0;
    public static final int HOME_STREAM_VIDEO_RESOURCE = 1;
    public static final int HOME_STREAM_NEWS_CATEGORY_DEFAULT_COUNT = 10;
    public static final int INFO_CACHE_SIZE = 10;
    public static final int MIN_INFO_CACHE_SIZE = 6;

    public static final String MAX_RECOID = "maxrecoid";
    public static final String MIN_RECOID = "minrecoid";
    public static final String MAX_BE_HOT_TIME = "maxbehottime";
    public static final String MIN_BE_HOT_TIME = "minbehottime";

    public static final String LAST_OPEN_DATE = "last_open_date";

    /**
     * The row layout ids in this class run from 1 to 9 with no gaps: 1 to 5 in the block below,
     * then 6 video, 7 no-load-more, 8 topic PK and 9 feed ads.
     */
    public static final int VIDEO_DEFAULT_LAYOUT = 6;

    public static final int  NO_LOAD_MORE_LAYOUT = 7;

    public static final int TOPIC_PK_LAYOUT = 8;
    public static final int TT_FEEDS_ADS_LAYOUT = 9;

    // 1:普通竖图 2:右侧有图 3:组图 4:文章 5:刷新分割线
    public static final int IMAGE_SINGLE_LAYOUT = 1;
    public static final int IMAGE_RIGHT_LAYOUT = 2;
    public static final int IMAGE_LIST_LAYOUT = 3;
    public static final int TEXT_ONLY_LAYOUT = 4;
    public static final int REFRESH_LAYOUT = 5 ;

    /**
     * Ten is one more than the highest layout id here (9), so ids 0 through 9 all fall below it.
     */
    public static final int LIST_VIEW_TYPE_COUNT = 10;

    public static final String NEWS_FLOW_TAB_PARAMS_NAME = "stype";


    /**
     * Every flag is a static final constant, so javac compiles out code guarded by a false flag,
     * and a changed value reaches readers only when they are rebuilt.
     */
    public static class DebugFlags {
        public static final boolean Verbose = false;

        public static class App {
            /**
             * EnableDevAppInfoOnLongPress, EnableSearchLayout, EnableTaskStackClipping and
             * EnableTaskBarTouchEvents are the only flags in this group set to true.
             */
            public final static boolean DisableBackgroundCache = false;
            public final static boolean EnableSystemServicesProxy = false;
            public final static boolean EnableDebugMode = false;
            public final static boolean EnableDevAppInfoOnLongPress = true;
            public final static boolean EnableSearchLayout = true;
            public final static boolean EnableTaskFiltering = false;
            public final static boolean EnableSimulatedTaskGroups = false;
            public final static boolean EnableTransitionThumbnailDebugMode = false;
            public final static boolean EnableScreenshotAppTransition = false;
            public final static boolean EnableThumbnailAlphaOnFrontmost = false;
            public final static boolean EnableTaskStackClipping = true;
            public final static boolean EnableTaskBarTouchEvents = true;

            public final static int SystemServicesProxyMockPackageCount = 3;
            public final static int SystemServicesProxyMockTaskCount = 100;
            public final static int TaskAffiliationsGroupCount = 12;
        }
    }

    public static class Values {
        public static class TaskStackView {
            public final static int TaskStackOverscrollRange = 150;
            public final static int FilterStartDelay = 25;
        }

        public static class RecentsTaskLoader {
            public final static int PreloadFirstTasksCount = 6;
        }

        public static class App {
            public static int AppWidgetHostId = 1024;
            public static String Key_DebugModeEnabled = "debugModeEnabled";
            public static String Key_SearchAppWidgetId = "searchAppWidgetId";
            public static String DebugModeVersion = "A";
        }
    }

    public static final String ACTION_MESSAGE_STATUS = "com.android.browser.xinxi";

    public static final int BACK_TO_HOME = 200;
    public static final int BACK_ANIMATION_DURATION = 495;
    public static final int BACK_ANIMATION_DELAY = 100;
    public static final int BACK_HEAD_OFFSET = 100;
    public static final int BACK_HOME_ISBACKING_DELAY = 600;
    public static final int BACK_HOME_ANIMATION_DELAY = 900;

    public static final int SCROLL_UP_RISE_DISTANCE = 25;
    public static final int SCROLL_UP_DISTANCE = 0;

    public static class TopicPK {

        /**
         * Five distinct popup state ids, 1 to 5. Because the fields are not final, they are not
         * constant expressions and cannot be used as switch case labels.
         */
        public static int POPUPWINDOW_TIME_AND_VOTE_NOT = 1;
        public static int POPUPWINDOW_TIME_ALREADY_AND_VOTE_NOT = 2;
        public static int POPUPWINDOW_TIME_NOT_AND_VOTE_ALREADY= 3;
        public static int POPUPWINDOW_TIME_AND_VOTE_ALREADY= 4;
        public static int POPUPWINDOW_TIME_STATISTICAL_RESULTE = 5;
    }

    public static class HotWord {
        public static String HotWordList = "hotwordlist";
        public static String CurrentHotWord = "currenthotword";
    }

    public static class AdDupRemove {
        public static final String ADS_DUP_REMOVE_CHKTIMES = "ads_dup_remove_chktimes";
        public static final String ADS_DUP_REMOVE_INTERVAL = "ads_dup_remove_interval";
    }

    public static class GuessTheMarket {
        public static final String GUESS_THE_MARKET_SHOW_STATUS = "guess_the_market_show_status";
    }
}
