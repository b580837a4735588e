/*
 * Reads app metadata through the package manager: the debuggable flag, the version name and the
 * version code. It also clears view references held by the input-method manager, using reflection.
 * The version code is cached in a static field after the first successful lookup.
 */
package com.alvonix.calendar.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.alvonix.calendar.App;

import java.lang.reflect.Field;

public class AppUtil {

    /**
     * -1 means the version code has not been read yet. If the lookup throws, it stays -1 and the
     * next call tries again.
     */
    private static int sVersionCode = -1;

    public static boolean isDebug() {
        boolean debug = false;
        try {
            ApplicationInfo info = App.sContext.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags. Any exception on the way
            // leaves the result false.
            debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return debug;
    }

    public static String getAppVersion() {
        String localVersion = "";
        try {
            PackageInfo packageInfo = App.sContext.getPackageManager().getPackageInfo(App.sContext.getPackageName(), 0);
            // If the package cannot be found, the initial empty string is returned instead.
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return localVersion;
    }

    /**
     * Nulls selected fields of the context's InputMethodManager so it stops holding view objects.
     * A null context or a missing service returns without doing anything, and any reflection
     * failure is printed and swallowed.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        try {
            InputMethodManager inputMethodManager = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager == null) {
                return;
            }

            // getDeclaredField only finds fields declared on the exact runtime class, not on its
            // superclasses. A missing name therefore throws into the Throwable catch before any
            // field has been changed.
            String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};

            // 先取到全部字段，任何一个不存在就什么都不改
            Field[] fields = new Field[arr.length];
            for (int i = 0; i < arr.length; i++) {
                fields[i] = inputMethodManager.getClass().getDeclaredField(arr[i]);
            }

            for (Field f : fields) {
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                // Only fields that currently hold a value are written, and each of them is set to
                // null.
                Object obj_get = f.get(inputMethodManager);
                if (obj_get != null) {
                    f.set(inputMethodManager, null);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public static int getVersionCode(Context context) {
        // Cached path: once a real code has been stored, the package manager is not queried again.
        if (sVersionCode != -1) {
            return sVersionCode;
        }

        try {
            sVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            Log.w("Calendar", ex.getMessage(), ex);
        }

        return sVersionCode;
    }
}
