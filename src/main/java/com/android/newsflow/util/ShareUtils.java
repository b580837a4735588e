/*
 * Constants and two small helpers for sharing. They include intent action and extra key strings,
 * fully qualified activity class names, share package names and feature keys, resource type codes,
 * platform IDs and action codes. replaceChar strips a localized prefix from a share target label,
 * and platIdToString turns a platform ID into a readable name. Neither helper keeps state.
 */
package com.android.newsflow.util;

import android.app.Activity;

import com.android.newsflowcore.R;

public class ShareUtils {
    public static final String FOLLOW_BROWSER_STATE = "followbrowser";
    public static final String LE_SHARE_QQ_ACTION = "le.share_to_qq";
    public static final String LE_SHARE_QQZONE_ACTION = "le.share_to_qzone";
    public static final String LE_SHARE_WECHAT_ACTION = "le.share_to_wechat";
    public static final String LE_SHARE_WEIBO_ACTION = "le.share_to_weibo";
    public static final String LE_X6M_SHARE_QQ_ACTION = "le.x6m.share_to_qq";
    public static final String LE_X6M_SHARE_QQZONE_ACTION = "le.x6m.share_to_qzone";
    public static final String LE_X6M_SHARE_WECHAT_ACTION = "le.x6m.share_to_wechat";
    public static final String LE_X6M_SHARE_WEIBO_ACTION = "le.x6m.share_to_weibo";
    public static final String LE_X6PLUS_SHARE_QQ_ACTION = "le.x6plus.share_to_qq";
    public static final String LE_X6PLUS_SHARE_QQZONE_ACTION = "le.x6plus.share_to_qzone";
    public static final String LE_X6PLUS_SHARE_WECHAT_ACTION = "le.x6plus.share_to_wechat";
    public static final String LE_X6PLUS_SHARE_WEIBO_ACTION = "le.x6plus.share_to_weibo";
    /**
     * Share activity class names in a fixed order. The first entry is the same literal as
     * TENCENT_SHARE_IMGUI. The later constants it names are compile-time constants reached through
     * the class name, so their values are already set when this array is built.
     */
    public static final String[] mPriorShareApp = new String[]{"com.tencent.mm.ui.tools.ShareImgUI", ShareUtils.TENCENT_SHARE_TO_TIME, ShareUtils.QQ, ShareUtils.QQ_ZONE, ShareUtils.SINA_WEIBO, ShareUtils.NOTEEDIT, ShareUtils.WEIXIN_SHOUCANG, ShareUtils.MMS};
    public static final String TENCENT_SHARE_IMGUI = "com.tencent.mm.ui.tools.ShareImgUI";
    public static final String TENCENT_SHARE_TO_TIME = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    public static final String QQ = "com.tencent.mobileqq.activity.JumpActivity";
    public static final String QQ_ZONE = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";
    public static final String SINA_WEIBO = "com.sina.weibo.composerinde.ComposerDispatchActivity";
    public static final String SINA_WEIBO_EDIT = "com.sina.weibo.EditActivity";
    public static final String NOTEEDIT = "com.letv.android.note.NoteEditActivity";
    public static final String WEIXIN_SHOUCANG = "com.tencent.mm.ui.tools.AddFavoriteUI";
    public static final String MMS = "com.android.mms.ui.ComposeMessageActivity";
    public static final String EMAIL = "com.android.email.activity.setup.AccountSetupBasics";
    public static final String BLUETOOTH = "com.android.bluetooth.opp.BluetoothOppLauncherActivity";
    public static final String NEWSFLOW_SHARE_ACTION = "com.android.newsflow.action.share";
    public static final String LE_SHARE_RESOURCE_TYPE = "shareresourcetype";
    public static final String LE_SHARE_WEB_LINK_URL = "leshareWebLinkUrl";
    public static final String LE_SHARE_CURRENT_TAB_URL = "currentpageurl";

    // valid resource type
    public static final int RESOURCE_UNKNOWN = -1;
    public static final int RESOURCE_TEXT = 1;
    public static final int RESOURCE_WEB_URL = 3;

    public static final int NO_LOCAL_RESOURCE = 22;


    /**
     * Only a top-level MIME type, with no subtype.
     */
    public static final String MIMETYPE_TEXT = "text";
    public static final String S1_SHARE_PACKAGE_NAME = "com.le.share.preleading";
    public static final String MAX1_SHARE_PACKAGE_NAME = "com.le.share.max";
    public static final String PRO_SHARE_PACKAGE_NAME = "com.le.share.pro";
    public static final String X2_SHARE_PACKAGE_NAME = "com.le.share.x2";
    public static final String X3_SHARE_PACKAGE_NAME = "com.letv.android.share.le1s";
    public static final String MAX_PINK_SHARE_PACKAGE_NAME = "com.letv.android.share.pink.max";
    public static final String MAXPLUS_SHARE_PACKAGE_NAME = "com.le.share.maxplus";
    public static final String X6PLUS_SHARE_PACKAGE_NAME = "com.le.share.x6pro";
    public static final String X6_SHARE_PACKAGE_NAME = "com.le.share.x6";

    public static final String FEATURE_S2 = "share.show_s2_logo";
    public static final String FEATURE_PRO = "share.pro.share_show_pro_logo";
    public static final String FEATURE_X3 = "share.x3.share_show_x3_logo";
    public static final String FEATURE_X2 = "share.show_x2_logo";
    public static final String FEATURE_X6 = "share.show_x6_logo";
    public static final String FEATURE_MAX = "share.max.share_show_max_logo";
    public static final String FEATURE_MAX_PLUS = "share.max.share_show_max_plus_logo";

    public static final String SINA_WEIBO_PACKAGE_NAME = "com.sina.weibo";

    public static final String APPLICATION_NAME = "applicationname";
    public static final String WEB_PAGE_URL = "webpageurl";

    /**
     * Each name begins with a dot, so it is a class name relative to some package rather than a
     * full one.
     */
    public static final String QQ_ACTIVITY = ".LaunchQQShareActivity";
    public static final String WEIBO_ACTIVITY = ".LaunchWeiboShareActivity";
    public static final String WECHAT_ACTIVITY = ".LaunchWeChatShareActivity";
    public static final String QZONE_ACTIVITY = ".LaunchQZoneShareActivity";

    // Platform
    public static final int PLAT_ID_NATIVE = -1;
    /**
     * These IDs and the *_PLATFORM constants below use the same numbers, 0 to 4, so a value from
     * either set maps to the same name in platIdToString.
     */
    public static final int PLAT_ID_WECHAT_FRIEND = 0;
    public static final int PLAT_ID_WECHAT_FRIEND_GROUP = 1;
    public static final int PLAT_ID_QQ = 2;
    public static final int PLAT_ID_QQ_ZONE = 3;
    public static final int PLAT_ID_SINA = 4;

    public static final int SINA_PLATFORM = 4;
    public static final int QQ_ZONE_PLATFORM = 3;
    public static final int QQ_PLATFORM = 2;
    public static final int WECHAT_FRIEND_PLATFORM = 0;
    public static final int WECHAT_FRIEND_GROUP_PLATFORM = 1;

    /**
     * share action
     */
    public static final int ACTION_SHARE = 1;
    public static final int ACTION_ADDBOOKMARK = 2;
    public static final int ACTION_GENERATE_QRCODE = 3;
    public static final int ACTION_OPEN_IN_BROWSER = 4;
    public static final int ACTION_COPY = 5;

    /**
     * label must be a non-null String, because it is cast to String and then searched. The five
     * localized strings are read from the activity's resources on every call.
     */
    public static CharSequence replaceChar(CharSequence label, Activity activity) {
        String result = (String) label;
        String saveTo = activity.getResources().getString(
                R.string.news_flow_save_to);
        String sendTo = activity.getResources().getString(
                R.string.news_flow_send_to);
        String sendGive = activity.getResources().getString(
                R.string.news_flow_send_give);
        String addTo = activity.getResources().getString(
                R.string.news_flow_add_to);
        String leShareTo = activity.getResources().getString(
                R.string.le_share_to);
        // Only the first string found, checked in this order, is removed, but every occurrence of
        // that one is removed. For example, a label holding both the save-to and add-to texts
        // loses only the save-to text.
        if (result.contains(saveTo)) {
            result = result.replace(saveTo, "");
        } else if (result.contains(sendTo)) {
            result = result.replace(sendTo, "");
        } else if (result.contains(sendGive)) {
            result = result.replace(sendGive, "");
        } else if (result.contains(addTo)) {
            result = result.replace(addTo, "");
        } else if (result.contains(leShareTo)) {
            result = result.replace(leShareTo, "");
        }
        return result;
    }

    /**
     * Known IDs map to fixed names. Any other value, such as 7, comes back as its decimal string
     * "7", so the result is never null.
     */
    public static String platIdToString(int platId) {
        String result = "";
        switch (platId) {
            case PLAT_ID_NATIVE:
                result = "Native share app";
                break;
            case PLAT_ID_WECHAT_FRIEND:
                result = "WECHAT_FRIEND";
                break;
            case PLAT_ID_WECHAT_FRIEND_GROUP:
                result = "WECHAT_FRIEND_GROUP";
                break;
            case PLAT_ID_QQ:
                result = "QQ";
                break;
            case PLAT_ID_QQ_ZONE:
                result = "QQ_ZONE";
                break;
            case PLAT_ID_SINA:
                result = "SINA";
                break;
            default:
                result = String.valueOf(platId);
                break;
        }
        return result;
    }

}
