package com.alvonix.calendar.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.alvonix.calendar.App;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Static helpers that read package, process and device state, either through App.appContext or
 * through a Context the caller passes in.
 */
public class AppUtils {
    /**
     * -1 means the code has not been read yet. Because a failed lookup leaves it at -1,
     * getVersionCode retries on each call until a lookup succeeds.
     */
    private static int cachedVersionCode = -1;

    /**
     * Any failure while reading the application info reports false instead of throwing.
     */
    public static boolean isDebug() {
        try {
            int flags = App.appContext.getApplicationInfo().flags;
            return (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns "" when the package lookup fails, so callers never see the exception.
     */
    public static String getAppVersion() {
        String version = "";
        try {
            version = App.appContext.getPackageManager().getPackageInfo(App.appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Only the first running process whose name equals this package is examined. A null process
     * list, or no matching process, gives false.
     */
    public static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) App.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager km = (KeyguardManager) App.appContext.getSystemService(Context.KEYGUARD_SERVICE);

        // get the info from ActivityManager
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (!TextUtils.equals(appProcess.processName, App.appContext.getPackageName())) {
                    continue;
                }
                // Only the first process of this package is checked
                boolean isBackground = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                // The keyguard state is combined with importance, so a locked screen gives false
                // even when the process is in the foreground.
                boolean isLockedState = km.inKeyguardRestrictedInputMode();

                if (isBackground || isLockedState) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sets three InputMethodManager fields to null by reflection so they stop holding on to views.
     * A null context or a null manager makes this a no-op.
     */
    public static void clearInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }

        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }

            // All three field lookups run before any write. If one field is missing on this
            // platform, the Throwable is caught and none of the fields is cleared.
            Field mCurRootView = imm.getClass().getDeclaredField("mCurRootView");
            Field mServedView = imm.getClass().getDeclaredField("mServedView");
            Field mNextServedView = imm.getClass().getDeclaredField("mNextServedView");

            if (!mCurRootView.isAccessible()) {
                mCurRootView.setAccessible(true);
            }

            // Only a field that currently holds a value is written.
            Object obj_get = mCurRootView.get(imm);
            if (obj_get != null) {
                mCurRootView.set(imm, null);
            }

            if (!mServedView.isAccessible()) {
                mServedView.setAccessible(true);
            }

            obj_get = mServedView.get(imm);
            if (obj_get != null) {
                mServedView.set(imm, null);
            }

            if (!mNextServedView.isAccessible()) {
                mNextServedView.setAccessible(true);
            }

            obj_get = mNextServedView.get(imm);
            if (obj_get != null) {
                mNextServedView.set(imm, null);
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The first successful lookup is cached for the life of the process. After that, the context
     * argument is ignored.
     */
    public static int getVersionCode(Context context) {
        if (cachedVersionCode != -1) {
            return cachedVersionCode;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            cachedVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("Calendar", e.getMessage(), e);
        }

        return cachedVersionCode;
    }

    /**
     * A null context, an empty or null name, or an unknown package all give false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A package with no launch intent yields null, and startActivitySafely drops that silently.
     */
    public static void launchApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        startActivitySafely(context, intent);
    }

    /**
     * A missing activity or a permission denial is swallowed, so the caller gets no signal that
     * nothing was started.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException ignore) {
        }
    }

    public static String getFileNameFromUrl(String urlStr) {
        urlStr = Uri.decode(urlStr);
        if (urlStr != null) {
            int pos = urlStr.indexOf('?');
            // A '?' at index 0 is not treated as the start of a query.
            if (pos > 0) {
                urlStr = urlStr.substring(0, pos);
            }

            if (!urlStr.endsWith("/")) {
                pos = urlStr.lastIndexOf('/') + 1;
                if (pos > 0) {
                    return urlStr.substring(pos);
                }
            }
        }

        return null;
    }

    /**
     * Returns null when the file cannot be parsed as a package archive.
     */
    public static String getApkPackageName(Context context, String filePath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, 0);
        return packageInfo != null ? packageInfo.packageName : null;
    }

    /**
     * 静默安装
     */
    public static void installPackageSilently(Context context, String packageName, File file) {
        Log.d("OSHelper", "installPackageSlient() -->> packageName = " + packageName);

        if (context == null || packageName == null || file == null) {
            return;
        }

        Uri uri = Uri.fromFile(file);

        try {
            // The method is found by name on ApplicationPackageManager at run time. Where it does
            // not exist, the exception is only logged and the call returns normally.
            Class c = Class.forName("android.app.ApplicationPackageManager");
            Method installPackageSlient = c.getMethod("installPackageSlient", new Class[]{
                    Uri.class, int.class, String.class, String.class});
            Object[] args = new Object[]{
                    uri,
                    new Integer(0x00000002),
                    packageName,
                    context.getPackageName()
            };
            if (null != installPackageSlient) {
                installPackageSlient.invoke(context.getPackageManager(), args);
            }
            Log.d("OSHelper", "installPackageSlient() -->> success ");
        } catch (Exception e) {
            Log.d("OSHelper", "installPackageSlient() -->> error e = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Any exception during resolution counts as "not resolvable".
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }

        final PackageManager packageManager = context.getPackageManager();
        ResolveInfo resolveInfo = null;
        try {
            resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resolveInfo != null;
    }

    /**
     * The comparison ignores case, so "HUAWEI" and "Huawei" both match.
     */
    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
