/*
 * Turns a push message's parameter map into an action on the device. dealPushIntent reads
 * "push_action" and routes to one of several helpers: bring this app forward, start an activity
 * described by an intent URI, open a URL in WebActivity, start the APK download service, follow a
 * deep link into another app, or open a custom in-app page. Every route uses
 * PushApplication.sContext as its Context. Most routes then report a click to
 * PushApplication.click, labelled through getPushType. The deep-link and custom-page helpers
 * report their own clicks, because the label depends on which fallback they took.
 */
package com.common.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.common.push.model.MessageInfo;
import com.alvonix.PushApplication;

import java.util.Map;

public class PushUtils {

    /**
     * Log tag shared by every log call in this class.
     */
    public static String TAG = "Calendar.Push";

    //-------------------------日历打开自己app-------------------------
    public static void launchCalendar(Context context) {
        // When this app is already in the foreground, nothing is launched, so a push does not
        // restart the visible task.
        if (PushApplication.isForeground()) {
            Log.d(TAG, "current foreground application is calendar");
        } else {
            launchApp(context, context.getPackageName());
        }
    }

    //-------------------------打开app内部的activity-----------------------------
    public static void starActivity(Context context, String intentUrl) {
        Intent startIntent = null;
        try {
            startIntent = Intent.parseUri(intentUrl, 0);
            // NEW_TASK is needed because the context may not be an Activity. setFlags replaces any
            // flags the URI carried.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The parsed intent is confined to this app before it starts. Any parse error or
            // ActivityNotFoundException lands in the catch and is only logged.
            restrictToOwnPackage(context, startIntent);
            context.startActivity(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "starActivity failed =" + e.toString());
        }
    }

    /**
     * The selector is cleared because Android resolves an intent through its selector when one is
     * set, which would ignore the package set here. An explicit component keeps its class name but
     * gets this app's package, so other.pkg/com.x.Foo becomes own.pkg/com.x.Foo.
     */
    private static void restrictToOwnPackage(Context context, Intent intent) {
        String packageName = context.getPackageName();
        intent.setSelector(null);
        intent.setPackage(packageName);
        ComponentName component = intent.getComponent();
        if (component != null) {
            intent.setComponent(new ComponentName(packageName, component.getClassName()));
        }
    }

    //---------------------------h5页面链接-----------------------------
    public static void starWebPage(Context context, String url) {
        // The URL travels to WebActivity as the "url" extra and may be null. CLEAR_TOP removes any
        // activities above an existing WebActivity in the task. Nothing here catches a failed
        // start.
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(context, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //--------------------------下载本地apk---------------------------------
    public static void downloadApk(Context context, MessageInfo pushMessage) {
        // Nothing happens when the package name is empty or the package is already installed.
        // pushMessage itself must be non-null.
        if (!TextUtils.isEmpty(pushMessage.packageName) && !isInstalled(context, pushMessage.packageName)) {
            Intent downloadIntent = new Intent();
            // Explicit intent to the download service class inside this app, carrying the APK URL
            // and the target package.
            downloadIntent.setClassName(context.getPackageName(), "com.alvonix.calendar.download.ApkDownloadService");
            downloadIntent.setAction("com.android.APK_DOWNLOAD_SERVICE");
            downloadIntent.putExtra("url", pushMessage.apkUrl);
            downloadIntent.putExtra("package_name", pushMessage.packageName);
            context.startService(downloadIntent);
            //-------下载新应用，然后记录现在的状态---------
            PushApplication.registerPackageState(pushMessage.packageName, pushMessage.intentUrl);
        }
    }

    //-----------------------opening deep link of apk---------------------------
    public static void openApk(Context context, MessageInfo pushMessage) {
        // With no package name, intentUrl, not web_url, is opened as a web page.
        if (TextUtils.isEmpty(pushMessage.packageName)) {
            starWebPage(context, pushMessage.intentUrl);
            return;
        }

        boolean isInstalled = isInstalled(context, pushMessage.packageName);

        Intent intent = new Intent();
        // intentUrl is parsed as a plain URI here, unlike starActivity, which parses an intent
        // URI.
        Uri contentUrl = Uri.parse(pushMessage.intentUrl);

        //-----------------已安装的应用，带上包名----------------------------------
        if (isInstalled) {
            // The package is pinned only when installed. Otherwise any installed app that handles
            // the URI may match.
            intent.setPackage(pushMessage.packageName);
        }

        intent.setData(contentUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Resolving first means startActivity runs only when some activity accepts the intent, so
        // this branch does not throw ActivityNotFoundException. For example, an installed package
        // with no handler for the link falls through to launchApp.
        boolean isMatch = isIntentMatchExists(context, intent);
        if (isMatch) {
            //-------------能匹配到intent的情况，都一试-----------
            context.startActivity(intent);
            PushApplication.click(PushUtils.getPushType("calendar_deep_link"), "app拉活");
        } else if (isInstalled) {
            //----没有匹配activity，如果有安装包的话，直接启动app----------
            launchApp(context, pushMessage.packageName);
            PushApplication.click(PushUtils.getPushType("calendar_deep_link"), "app拉活");
        } else if (!TextUtils.isEmpty(pushMessage.apkUrl)) {
            //----------没有安装app，并且有下载链接的情况，打开h5页面，及下载---------------------
            starWebPage(context, pushMessage.web_url);
            // Reached only when no handler exists, the package is not installed and apkUrl is set.
            // The web page opens and the download starts together.
            downloadApk(context, pushMessage);
            //这里将继续下载应用的事件，算一次打开应用，简单处理
            PushApplication.click(PushUtils.getPushType("calendar_deep_link"), "app拉新");
        } else {
            //-----------没有匹配页面，无安装包，无下载地址，直接启动h5--------------
            starWebPage(context, pushMessage.web_url);
            PushApplication.click(PushUtils.getPushType("calendar_deep_link"), "h5");
        }
    }

    /**
     * 是否安装了本地应用
     *
     * @param context
     * @param packageName 接口下发的包名
     * @return 已安装:true; 未安装:false
     */
    public static boolean isInstalled(Context context, String packageName) {
        // A null context counts as not installed.
        if (null == context)
            return false;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which maps to
            // false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return null != packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断是否有对应处理的activity
     *
     * @param context
     * @param intent
     * @return 有对应activity:true
     */
    private static boolean isIntentMatchExists(Context context, Intent intent) {
        if (null != context) {
            PackageManager packageManager = context.getPackageManager();
            ResolveInfo resolveInfo = null;
            try {
                // MATCH_DEFAULT_ONLY considers only activities declaring CATEGORY_DEFAULT, the
                // same set an implicit startActivity would use. Any exception leaves resolveInfo
                // null, which reads as no match.
                resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null != resolveInfo;
        } else {
            return false;
        }
    }

    /**
     * 启动应用
     *
     * @param context
     * @param packageName 接口下发的包名
     */
    public static void launchApp(Context context, String packageName) {
        if (null == context) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // A package with no launcher activity returns null, and nothing is started.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a push action to its click label. The download, deep-link and custom-page actions share
     * one label, and any unknown action gets the open-app label. urlAction must be non-null,
     * because a switch on a null String throws NullPointerException.
     */
    public static String getPushType(String urlAction){
    	String label;
    	switch (urlAction) {
	         case "calendar_open_calendar":
	        	 label ="打开App";
	            break;
	         case "calendar_open_activity":
	        	 label ="打开应用内页面";
	            break;
	         case "calendar_h5":
	        	 label ="打开网页";
	            break;
	         case "calendar_download_apk":
	        	 label ="自定义行为";
	            break;
	        case "calendar_deep_link":
	        	label ="自定义行为";
	            break;
	        case "calendar_open_custom_page":
	        	label ="自定义行为";
	            break;
			default:
				label ="打开App";
    	}
		return label;
    }

    public static void launchMainActivity(Context context) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        // Explicit class name within this app's package, started with NEW_TASK because the context
        // may not be an Activity.
        intent.setClassName(context.getPackageName(), "com.alvonix.calendar.module.MainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same package confinement as starActivity, done inline. A null component stays null after
     * setComponent.
     */
    public static void starCustomActivity(Context context, String intentUrl, String webUrl) {
        Intent startIntent = null;
        try {
            startIntent = Intent.parseUri(intentUrl, 0);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String packageName = context.getPackageName();
            startIntent.setSelector(null);
            startIntent.setPackage(packageName);

            ComponentName cmpname = startIntent.getComponent();
            if (cmpname != null) {
                String className = cmpname.getClassName();
                cmpname = new ComponentName(packageName, className);
            }
            startIntent.setComponent(cmpname);
            context.startActivity(startIntent);
            PushApplication.click(PushUtils.getPushType("calendar_deep_link"), "打开日历内页面");
        } catch (Exception e) {

            // On any failure, the fallback depends on webUrl. If it is empty, the main activity is
            // started unless the app is already foreground, and a click with an empty label is
            // reported. Otherwise the web page opens, and the click is labelled "h5".
            e.printStackTrace();
            if (TextUtils.isEmpty(webUrl)) {
                if (!PushApplication.isForeground())
                    launchMainActivity(context);
                PushApplication.click(PushUtils.getPushType("calendar_deep_link"), "");
            } else {
                starWebPage(context, webUrl);
                PushApplication.click(PushUtils.getPushType("calendar_deep_link"), "h5");
            }
        }
    }

    public static void dealPushIntent(Map<String, String> params) {
        // A null map is ignored without reporting anything.
        if (null == params) {
            return;
        }
        String type = params.get("push_action");
        // A missing or empty action only brings the app forward, and no click is reported.
        if (TextUtils.isEmpty(type)) {
            launchCalendar(PushApplication.sContext);
        } else {
            Log.d(TAG, "type = " + type);
            switch (type) {
                case "calendar_open_activity":
                    String intentUrl = params.get("intent_url");
                    starActivity(PushApplication.sContext, intentUrl);
                    PushApplication.click(PushUtils.getPushType(type), "");
                    break;
                case "calendar_h5":
                    String webUrl = params.get("web_url");
                    starWebPage(PushApplication.sContext, webUrl);
                    PushApplication.click(PushUtils.getPushType(type), "");
                    break;
                case "calendar_download_apk":
                    MessageInfo downloadMessage = new MessageInfo();
                    downloadMessage.apkUrl = params.get("apk_download_url");
                    downloadMessage.packageName = params.get("package_name");
                    // intentUrl is never set on this message, so registerPackageState receives
                    // null for it.
                    downloadApk(PushApplication.sContext, downloadMessage);
                    PushApplication.click(PushUtils.getPushType(type), "app拉新");
                    break;
                case "calendar_deep_link":
                    MessageInfo pushMessage = new MessageInfo();
                    pushMessage.apkUrl = params.get("apk_download_url");
                    pushMessage.packageName = params.get("package_name");
                    pushMessage.intentUrl = params.get("deep_link_url");
                    pushMessage.web_url = params.get("web_url");
                    // openApk reports its own click with a label chosen by the branch it took.
                    openApk(PushApplication.sContext, pushMessage);
                    break;
                case "calendar_open_custom_page":
                    String customUrl = params.get("intent_url");
                    String weburl = params.get("web_url");
                    starCustomActivity(PushApplication.sContext, customUrl, weburl);
                    break;
                default:
                    // Unknown actions behave like an empty one but also report a click, which
                    // getPushType labels as the open-app label.
                    launchCalendar(PushApplication.sContext);
                    PushApplication.click(PushUtils.getPushType(type), "");
                    break;
            }
        }
    }
}
