/*
 * Reads and writes Android system properties by calling the android.os.SystemProperties get and
 * set methods through reflection. getPlatform builds on getprop to classify the chipset from one
 * property. Failures are caught, logged or printed, and never passed to the caller.
 */
package com.android.newsflow.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemHelper {

    private static final String TAG = "LetvBugReport.SystemHelper";

    public enum PlatformType {
        Unknown, Mediatek, Qualcomm
    }

    public static String getprop(String property) {
        return getprop(property, "Unknown");
    }

    public static String getprop(String property, String defaultValue) {
        String value = null;
        try {
            // defaultValue is returned only when the reflection throws. A property that merely has
            // no value comes back as the "unknown" fallback given to get.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, property, "unknown"));
        } catch (Exception e) {
            value = defaultValue;
            LogUtil.d.print(TAG,"get property error, " + e.getMessage());
        }
        LogUtil.d.print(TAG,"get property, " + property + " = " + value);
        return value;
    }

    public static PlatformType getPlatform() {
        String ro_platform = getprop("ro.mediatek.platform", "");
        PlatformType platform = PlatformType.Unknown;
        // An unset property yields "unknown" and any reflection failure yields "", so neither
        // matches "MT", and both leave Unknown.
        if (ro_platform.startsWith("MT"))
            platform = PlatformType.Mediatek;
        return platform;
    }

    public static void setProp(String key, String value) {
        LogUtil.d.print(TAG,"set " + key + " property,value " + value);
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method set = c.getMethod("set", new Class<?>[] { String.class,
                    String.class });
            // Method.invoke ignores the receiver for static methods, so passing the Class object
            // works. Every exception is caught below, so a failed write is never reported to the
            // caller.
            set.invoke(c, new Object[] { key, value });
            LogUtil.d.print(TAG,"set " + key + " property success");
        } catch (InvocationTargetException e) {
            e.getTargetException().printStackTrace();
            LogUtil.d.print(TAG,"set property error, " + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
