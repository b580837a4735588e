/*
 * A static facade over PushApplication, EventTracker, App, AccountSettings and SharedPrefs.
 * init(Application, boolean) records the application context and starts push only when it is
 * allowed. Every later push call first checks PushApplication.sContext and does nothing when it is
 * null, so calls made before push starts, or while push is off, are dropped instead of failing.
 * setChannel, the foreground and server queries, and doCustomAction work without that guard, and
 * doCustomAction changes SharedPrefs directly.
 */
package com.alvonix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.module.AppConstants;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.util.SharedPrefs;

import java.util.Map;

/**
 * The app's side of push: starts the push SDKs through PushApplication when the user allows
 * push, hands each message shown or opened to PushApplication, which reports it through
 * PushReportService, and carries out the cache-clearing actions a
 * message may ask for.
 */
public class AnalyticsHelper {

    /**
     * The application context given to init; it is null until init runs.
     */
    public static Context sContext;
    /** The install channel; "" until it has been read. */
    public static String channel = "";

    private AnalyticsHelper() {
    }

    public static void init(Application application, boolean allowPush) {
        // The context is kept even when push is off, so this helper keeps a context either way.
        sContext = application;
        if (allowPush) {
            PushApplication.init(application);
        }
    }

    /** Called by the main screen: the push SDKs that need an activity connect now. */
    public static void init(Activity activity) {
        // Push counts as started once PushApplication.sContext is set; until then this call does
        // nothing.
        if (PushApplication.sContext != null) {
            PushApplication.readyToPush(activity);
        }
    }

    public static void destroy() {
        if (PushApplication.sContext != null) {
            PushApplication.destroy();
        }
    }

    public static void setChannel(String channel) {
        // A null channel is stored and reported as an empty string, so channel is never null after
        // this call.
        AnalyticsHelper.channel = channel == null ? "" : channel;
        EventTracker.setApkChannel(AnalyticsHelper.channel);
    }

    public static boolean isCalendarForeground() {
        return App.isAppResumed();
    }

    public static boolean isBetaServer() {
        return AccountSettings.isBetaServer();
    }

    /** Opens the url in the package once the package has been installed. */
    public static void savePendingLaunch(String packageName, String url) {
        if (PushApplication.sContext != null) {
            PushApplication.registerPackageState(packageName, url);
        }
    }

    public static void saveHmsToken(String token) {
        if (PushApplication.sContext != null) {
            PushApplication.submit(token);
        }
    }

    public static void syncJPushRegistration() {
        if (PushApplication.sContext != null) {
            PushApplication.setAlias();
        }
    }

    public static void retryJPushTags() {
        // Retrying makes the same call as syncing the registration.
        syncJPushRegistration();
    }

    public static void syncMiPushRegistration() {
        if (PushApplication.sContext != null) {
            PushApplication.setTopic();
        }
    }

    /** A push message of the action was shown, coming through the sdk. */
    public static void expose(String action, String sdk, String title) {
        if (PushApplication.sContext != null) {
            PushApplication.expose(action, sdk);
        }
    }

    /** A push message of the action was opened and led to the target. */
    public static void click(String action, String target, String sdk, String title, String msgId) {
        if (PushApplication.sContext != null) {
            PushApplication.click(action, target);
        }
    }

    /**
     * clear_holiday makes the holidays load again, clear_splash drops the cached splash, and
     * clear_traffic the cached traffic restrictions.
     */
    public static void doCustomAction(String action) {
        // The constant is compared against the action, so a null or unknown action does nothing.
        if ("clear_holiday".equals(action)) {
            // The stored version is reset to 0L rather than removed.
            SharedPrefs.put("holiday_version", 0L);
        } else if ("clear_splash".equals(action)) {
            SharedPrefs.remove(AppConstants.SplashKeys.splashCacheKey, AppConstants.SplashKeys.splashInfoKey);
        } else if ("clear_traffic".equals(action)) {
            for (Map.Entry<String, ?> entry : SharedPrefs.getPreferences().getAll().entrySet()) {
                // Only keys with the prefix are removed: traffic_restriction_x goes, while a key
                // named traffic stays; empty keys are skipped before the prefix test.
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().startsWith("traffic_restriction_")) {
                    SharedPrefs.remove(entry.getKey());
                }
            }
        }
    }
}
