/*
 * Reads Android system properties by reflection on android.os.SystemProperties, looking up its
 * static get(String) method once when the single instance is created and keeping it in a static
 * field. getProperty never throws: a null key, a missing method, a null result or any failure
 * during the call all give an empty string.
 */
package com.vallavan.lib.leto.utils.notch.rom;

import com.vallavan.lib.leto.trace.LetoTrace;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    private static SystemPropertyReader instance;
    private static final String TAG = SystemPropertyReader.class.getSimpleName();
    private static Method getMethod;

    public static SystemPropertyReader getInstance() {
        if (instance == null) {
            synchronized (SystemPropertyReader.class) {
                if (instance == null) {
                    instance = new SystemPropertyReader();
                }
            }
        }
        return instance;
    }

    private SystemPropertyReader() {
        Class<?> systemProperties = loadClass("android.os.SystemProperties");
        getMethod = findGetMethod(systemProperties);
    }

    /**
     * Tries Class.forName first and falls back to the system class loader; returns null, after
     * logging, if both fail.
     */
    private Class loadClass(String className) {
        Class<?> propertyClass = null;
        try {
            propertyClass = Class.forName(className);
        } catch (ClassNotFoundException ex1) {
            LetoTrace.e(TAG, ex1.getMessage());
            try {
                propertyClass = ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException ex2) {
                LetoTrace.e(TAG, ex2.getMessage());
            }
        }
        return propertyClass;
    }

    /**
     * Returns null when the class is null or has no public get(String).
     */
    private Method findGetMethod(Class clazz) {
        Method getMethod = null;
        if (clazz != null) {
            try {
                getMethod = clazz.getMethod("get", String.class);
            } catch (Exception e) {
                LetoTrace.e(TAG, e.getMessage());
            }
        }
        return getMethod;
    }

    public final String getProperty(String key) {
        String value = "";
        if (key == null) {
            return value;
        } else {
            try {
                // A null receiver works because get is static; a non-string result throws
                // ClassCastException, which the catch turns into an empty string.
                String return_value = (String)(this.getMethod != null ?
                        this.getMethod.invoke(null, key) : null);
                // Trims surrounding whitespace, so a stored " 12 " comes back as "12".
                if (return_value != null) {
                    value = return_value.trim();
                }
            } catch (Exception e) {
            }
            return value;
        }
    }
}
