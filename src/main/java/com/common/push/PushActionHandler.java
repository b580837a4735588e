/*
 * Turns a tapped push message into an action. handlePushMessage reads "push_action" from the
 * message map and routes it to a helper. The helper starts an activity from an intent URI, opens a
 * URL in the in-app player, deep-links into or downloads another app, opens a page of this app, or
 * brings this app forward, and a click is then recorded through AnalyticsHelper. Every start uses
 * FLAG_ACTIVITY_NEW_TASK because the context comes from AnalyticsHelper.sContext rather than an
 * Activity. getActionLabel maps action strings to the labels used in those click events, and
 * checkAndSaveMsgId keeps a rolling list of recent message ids in default SharedPreferences to
 * spot repeats.
 */
package com.common.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.common.push.model.MessageInfo;
import com.alvonix.AnalyticsHelper;

import java.util.Arrays;
import java.util.Map;

public class PushActionHandler {
    public static String TAG = "Calendar.Push";

    public static final String MSG_ID = "msg_id";

    /**
     * Does nothing when AnalyticsHelper reports this app already in the foreground; otherwise it
     * starts this app's own launcher activity through launchPackage.
     */
    public static void bringAppToFront(Context context) {
        if (AnalyticsHelper.isCalendarForeground()) {
            Log.d(TAG, "current foreground application is calendar");
            //ignore push
        } else {
            // 如果当前前台应用不是日历，启动日历
            launchPackage(context, context.getPackageName());
        }
    }

    /**
     * Parses url as a serialized Intent with no parse flags and starts it in a new task. A
     * malformed URI, or no activity matching it, throws and is only logged, so the caller still
     * records its click afterwards.
     */
    public static void startIntentUri(Context context, String url) {
        try {
            Intent intent = Intent.parseUri(url, 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "starActivity failed =" + e.toString());
        }
    }

    public static final String TRAFFIC = "清除限号缓存";

    /**
     * Wraps url in this app's calendar/play scheme URI so one of its own activities shows the
     * page. CLEAR_TOP removes any activities above an existing instance of that activity in the
     * task.
     */
    public static void openPlayUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("huafengcy://calendar/play?url=" + url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Acts only when a package name is given and that package is not installed. It then starts
     * this app's download service with the APK url and package name, and passes the package with
     * msg.intentUrl to AnalyticsHelper.savePendingLaunch. An empty package name or an installed
     * package does nothing.
     */
    public static void startApkDownload(Context context, MessageInfo msg) {
        if (!TextUtils.isEmpty(msg.packageName)) {
            if (!isPackageInstalled(context, msg.packageName)) {
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), "com.alvonix.calendar.download.ApkDownloadService");
                intent.setAction("com.android.APK_DOWNLOAD_SERVICE");
                intent.putExtra("url", msg.apkUrl);
                intent.putExtra("package_name", msg.packageName);
                context.startService(intent);
                AnalyticsHelper.savePendingLaunch(msg.packageName, msg.intentUrl);
            }
        }
    }

    /**
     * Tries the options in order, logging each with its own label. With no package name, the
     * intent URL opens in the in-app player. Otherwise the URI is started if some activity
     * resolves it, or else the installed app is launched plainly. If neither works and an APK URL
     * exists, the web page opens and the APK downloads; failing that, only the web page opens.
     */
    public static void handleDeepLink(Context context, MessageInfo msg, String productId, String title, String typeId) {
        if (TextUtils.isEmpty(msg.packageName)) {
            openPlayUrl(context, msg.intentUrl);
        } else {
            boolean installed = isPackageInstalled(context, msg.packageName);
            Intent intent = new Intent();
            Uri uri = Uri.parse(msg.intentUrl);
            // The package is pinned only when it is installed, so resolution stays inside that
            // app; when it is missing, any app handling the URI scheme may resolve it and be
            // started.
            if (installed) {
                intent.setPackage(msg.packageName);
            }
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (canResolveIntent(context, intent)) {
                context.startActivity(intent);
                AnalyticsHelper.click(getActionLabel(PUSH_DEEP_LINK), ACTIVATE_APP_LABEL, productId, title, typeId);
            } else if (installed) {
                // 应用不支持deep link跳转，但已安装，直接启动应用
                launchPackage(context, msg.packageName);
                AnalyticsHelper.click(getActionLabel(PUSH_DEEP_LINK), ACTIVATE_APP_LABEL, productId, title, typeId);
            } else if (!TextUtils.isEmpty(msg.apkUrl)) {
                openPlayUrl(context, msg.web_url);
                startApkDownload(context, msg);
                AnalyticsHelper.click(getActionLabel(PUSH_DEEP_LINK), NEW_APP_LABEL, productId, title, typeId);
            } else {
                openPlayUrl(context, msg.web_url);
                AnalyticsHelper.click(getActionLabel(PUSH_DEEP_LINK), H5_TYPE, productId, title, typeId);
            }
        }
    }

    /**
     * Flags 0 asks for no extra package data. A missing package surfaces as NameNotFoundException
     * and yields false, as does a null context.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi != null;
        } catch (PackageManager.NameNotFoundException nfe) {
            return false;
        }
    }

    /**
     * MATCH_DEFAULT_ONLY limits matches to activities accepting CATEGORY_DEFAULT, the ones an
     * implicit startActivity can reach. Any exception during resolution counts as not resolvable.
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        ResolveInfo resolveinfo = null;
        try {
            resolveinfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resolveinfo != null;
    }

    /**
     * getLaunchIntentForPackage returns null for a package without a launcher activity, so nothing
     * starts then; exceptions from starting are printed and swallowed.
     */
    public static void launchPackage(Context context, String packageName) {
        if (context == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        try {
            Intent i = pm.getLaunchIntentForPackage(packageName);
            if (i != null) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String OPEN_APP_LABEL = "打开App";

    public static final String ACTIVATE_APP_LABEL = "app拉活";

    public static final String NEW_APP_LABEL = "app拉新";

    public static final String PUSH_APK_DOWNLOAD = "calendar_download_apk";

    public static final String PUSH_DEEP_LINK = "calendar_deep_link";

    private static final String PUSH_OPEN_CALENDAR = "calendar_open_calendar";

    public static final String PUSH_OPEN_ACTIVITY = "calendar_open_activity";

    public static final String PUSH_OPEN_CUSTOM_PAGE = "calendar_open_custom_page";

    public static final String PUSH_OPEN_H5 = "calendar_h5";

    public static final String PUSH_CLEAR_TRAFFIC = "calendar_clear_traffic";

    public static final String PUSH_CLEAR_HOLIDAY = "calendar_clear_holiday";

    public static final String PUSH_CLEAR_SPLASH = "calendar_clear_splash";

    public static final String CUSTOM_ACTION_LABEL = "自定义行为";

    /**
     * PUSH_DEEP_LINK, PUSH_APK_DOWNLOAD, PUSH_OPEN_CUSTOM_PAGE and PUSH_CLEAR_HOLIDAY map to
     * CUSTOM_ACTION_LABEL. Any unlisted value, including PUSH_CLEAR_SPLASH and PUSH_CLEAR_TRAFFIC,
     * falls back to OPEN_APP_LABEL. A null type throws NullPointerException from the string
     * switch, which is why HMSReceiver replaces a null action with "".
     */
    public static String getActionLabel(String type) {
        String label = OPEN_APP_LABEL;
        switch (type) {
            case PUSH_DEEP_LINK:
            case PUSH_APK_DOWNLOAD:
            case PUSH_OPEN_CUSTOM_PAGE:
            case PUSH_CLEAR_HOLIDAY:
                label = CUSTOM_ACTION_LABEL;
                break;
            case PUSH_OPEN_CALENDAR:
                label = OPEN_APP_LABEL;
                break;
            case PUSH_OPEN_H5:
                label = OPEN_WEB_LABEL;
                break;
            case PUSH_OPEN_ACTIVITY:
                label = OPEN_ACTIVITY_LABEL;
                break;
        }
        return label;
    }

    public static final String OPEN_ACTIVITY_LABEL = "打开应用内页面";

    public static final String NEWS_TYPE = "news";
    public static final String H5_TYPE = "h5";

    public static final String OPEN_WEB_LABEL = "打开网页";

    public static final String CLEAR_HOLIDAY_LABEL = "清除节假日数据";

    public static final String CLEAR_SPLASH_LABEL = "清除开屏缓存";

    /**
     * Starts this app's MainActivity by explicit class name in a new task.
     */
    public static void openMainActivity(Context context) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClassName(context.getPackageName(), "com.alvonix.calendar.module.MainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static final String CALENDAR = "打开日历内页面";

    /**
     * Parses intentUrl, forces the package to this app and rebuilds any parsed component with this
     * app's package name, so a component naming another package with class X still starts class X
     * inside this app. If parsing or starting throws, webUrl decides the fallback. An empty webUrl
     * opens MainActivity unless this app is already in front; otherwise webUrl opens in the in-app
     * player, and each path logs its own click label.
     */
    public static void openCustomPage(Context context, String intentUrl, String webUrl, String productId, String title, String typeId) {
        try {
            Intent intent = Intent.parseUri(intentUrl, 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String packageName = context.getPackageName();
            intent.setPackage(packageName);
            ComponentName cn = intent.getComponent();
            if (cn != null) {
                String className = cn.getClassName();
                // 使用本应用包名重新构造ComponentName
                cn = new ComponentName(packageName, className);
            }
            intent.setComponent(cn);
            context.startActivity(intent);
            AnalyticsHelper.click(CUSTOM_ACTION_LABEL, CALENDAR, productId, title, typeId);
        } catch (Exception e) {
            e.printStackTrace();
            if (TextUtils.isEmpty(webUrl)) {
                if (!AnalyticsHelper.isCalendarForeground()) {
                    openMainActivity(context);
                }
                AnalyticsHelper.click(CUSTOM_ACTION_LABEL, "", productId, title, typeId);
            } else {
                openPlayUrl(context, webUrl);
                AnalyticsHelper.click(CUSTOM_ACTION_LABEL, H5_TYPE, productId, title, typeId);
            }
        }
    }

    /**
     * A null map is ignored, and an empty or missing "push_action" only brings the app forward
     * without logging a click. Each recognised action reads its own keys from the map, and every
     * click passes getPushChannel as the productId argument.
     */
    public static void handlePushMessage(Map<String, String> customContent, String title, String typeId) {
        if (customContent != null) {
            String pushAction = customContent.get("push_action");
            if (TextUtils.isEmpty(pushAction)) {
                bringAppToFront(AnalyticsHelper.sContext);
            } else {
                Log.d(TAG, "type = " + pushAction);
                switch (pushAction) {
                    case PUSH_OPEN_ACTIVITY:
                        String intentUrl = customContent.get("intent_url");
                        startIntentUri(AnalyticsHelper.sContext, intentUrl);
                        // Intent URLs containing "back=news" are counted under NEWS_TYPE instead
                        // of under the action's label.
                        if (intentUrl.contains("back=news")) {
                            AnalyticsHelper.click(NEWS_TYPE, "", getPushChannel(), title, typeId);
                        } else {
                            AnalyticsHelper.click(getActionLabel(pushAction), "", getPushChannel(), title, typeId);
                        }
                        break;
                    case PUSH_OPEN_H5:
                        String webUrl = customContent.get("web_url");
                        openPlayUrl(AnalyticsHelper.sContext, webUrl);
                        AnalyticsHelper.click(getActionLabel(pushAction), "", getPushChannel(), title, typeId);
                        break;
                    case PUSH_APK_DOWNLOAD:
                        MessageInfo apkMsg = new MessageInfo();
                        apkMsg.apkUrl = customContent.get("apk_download_url");
                        apkMsg.packageName = customContent.get("package_name");
                        startApkDownload(AnalyticsHelper.sContext, apkMsg);
                        AnalyticsHelper.click(getActionLabel(pushAction), NEW_APP_LABEL, getPushChannel(), title, typeId);
                        break;
                    case PUSH_DEEP_LINK:
                        MessageInfo msg = new MessageInfo();
                        msg.apkUrl = customContent.get("apk_download_url");
                        msg.packageName = customContent.get("package_name");
                        msg.intentUrl = customContent.get("deep_link_url");
                        msg.web_url = customContent.get("web_url");
                        handleDeepLink(AnalyticsHelper.sContext, msg, getPushChannel(), title, typeId);
                        break;
                    case PUSH_OPEN_CUSTOM_PAGE:
                        String customIntent = customContent.get("intent_url");
                        String customH5 = customContent.get("web_url");
                        openCustomPage(AnalyticsHelper.sContext, customIntent, customH5, getPushChannel(), title, typeId);
                        break;
                    // The clear actions here only bring the app forward and log; the clearing
                    // itself already ran when HMSReceiver.onPushMsg received the message.
                    case PUSH_CLEAR_HOLIDAY:
                        bringAppToFront(AnalyticsHelper.sContext);
                        AnalyticsHelper.click(getActionLabel(pushAction), CLEAR_HOLIDAY_LABEL, getPushChannel(), title, typeId);
                        break;
                    case PUSH_CLEAR_SPLASH:
                        bringAppToFront(AnalyticsHelper.sContext);
                        AnalyticsHelper.click(getActionLabel(pushAction), CLEAR_SPLASH_LABEL, getPushChannel(), title, typeId);
                        break;
                    case PUSH_CLEAR_TRAFFIC:
                        bringAppToFront(AnalyticsHelper.sContext);
                        AnalyticsHelper.click(getActionLabel(pushAction), TRAFFIC, getPushChannel(), title, typeId);
                        break;
                    // 不属于自定义type，统统打开App
                    default:
                        bringAppToFront(AnalyticsHelper.sContext);
                        AnalyticsHelper.click(getActionLabel(pushAction), "", getPushChannel(), title, typeId);
                        break;
                }
            }
        }
    }

    /**
     * Picks one of two fixed channel strings according to the DeviceUtils device check.
     */
    public static String getPushChannel() {
        return DeviceUtils.isXiaoMi() ? "xiaomi" : "jpush";
    }

    public static final String PREF_MSG_IDS_KEY = "intent_key_push_msg_id";
    public static final int MAX_STORED_MSG_IDS = 10;

    /**
     * 推送消息去重，本地最多保留10个消息ID
     */
    public static boolean checkAndSaveMsgId(Context context, String msgId) {
        // Returns true when msgId is already among the stored ids, but appends it either way, so a
        // repeated id then appears twice in the list.
        boolean duplicateMsg = false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The ids are kept as one comma-joined string; empty pieces, such as the one before a
        // leading comma, are skipped when rebuilding.
        String ids = sp.getString(PREF_MSG_IDS_KEY, "");
        String[] msgIds = ids.split(",");
        StringBuilder idContent = new StringBuilder();
        for (String oldMsgId : msgIds) {
            if (!TextUtils.isEmpty(oldMsgId)) {
                idContent.append(",").append(oldMsgId);
                if (oldMsgId.equals(msgId)) {
                    // 消息ID已存在
                    duplicateMsg = true;
                }
            }
        }
        // A null msgId is stored as the text "null" and never counts as a duplicate, since
        // equals(null) is false.
        idContent.append(",").append("" + msgId);
        String msgIdsStr = idContent.toString();
        // Because idContent starts with a comma, this split yields a leading empty element that
        // counts toward the length. Example: with m1..m10 stored, adding m11 gives 12 elements (""
        // plus 11 ids). copyOfRange then keeps the last 10, m2..m11, which are saved without a
        // leading comma.
        String[] realMsgIds = msgIdsStr.split(",");
        String savedMsgIds;
        if (realMsgIds.length > MAX_STORED_MSG_IDS) {
            savedMsgIds = TextUtils.join(",", Arrays.copyOfRange(realMsgIds, realMsgIds.length - MAX_STORED_MSG_IDS, realMsgIds.length));
        } else {
            savedMsgIds = msgIdsStr;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        sp.edit().putString(PREF_MSG_IDS_KEY, savedMsgIds).apply();
        return duplicateMsg;
    }
}
