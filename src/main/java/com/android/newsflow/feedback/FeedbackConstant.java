/*
 * Holds the constants shared by feedback events and the upload queue: JSON key names for events
 * and request bodies, action names, the delay used when the queue starts, and the report endpoint.
 */
package com.android.newsflow.feedback;

import com.android.newsflow.data.DataManager;

public class FeedbackConstant {

    public static final int INITIAL_DELAY = 0;

    public static final int DEFAULT_DELAY_MS = 5000;

    public static final int MAX_EVENT_NUMBER = 10;

    public static final String MSG_ID_KEY = "_msg_id";
    public static final String EVENTS_KEY = "events";
    public static final String PUBLIC_KEY = "public";
    public static final String REPORT_KEY = "report";

    /**
     * Built on each call from the domain currently held by DataManager, so a domain change applies
     * to the next request.
     */
    public static String getReportUrl() {
        return DataManager.getInstance().getDomain() + "/api/v1/XinxiNew/Report";
    }

    public interface FeedbackKeys {
        String TIME_KEY = "tm";
        String CHANNEL_KEY = "t_from";
        String ACTION_KEY = "ac";
        String CUR_CHANNEL_KEY = "cur_channel";
        String NEW_CHANNEL_KEY = "new_channel";
        String POINT_KEY = "pt";
        String ROW_KEY = "row";
        String ITEM_TL_DX_KEY = "tl_dx";
        String ITEM_TL_DY_KEY = "tl_dy";
        String SCR_KEY = "scr";
        /**
         * Same key text as ITEM_TL_DX_KEY. The two never clash because they are written into the
         * separate row and scr objects.
         */
        String SCREEN_TL_DX_KEY = "tl_dx";
        String SCREEN_TL_DY_KEY = "tl_dy";
        String READING_SPAN_KEY = "reading_span";
    }

    public interface action {
        String SHOW = "show";
        String CLICK = "click";
        String SWITCH_CHANNEL = "changechannel";
        String DOWNLOAD_BEGIN = "download_begin";
        String DOWNLOAD_END = "download_end";
        String DOWNLOAD_FAILED = "download_failed";
        String INSTALLED = "installed";
        String OPEN_APP = "openApp";
    }
}
