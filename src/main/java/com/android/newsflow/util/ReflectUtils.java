/*
 * Static helpers for looking classes and methods up by name through reflection. Both invokeMethod
 * forms call setAccessible before invoking, so private members can be reached. Because they return
 * null on failure, a null result cannot be told apart from a void or null-returning method.
 */
package com.android.newsflow.util;

import com.android.newsflow.reflect.ReflectException;

import java.lang.reflect.Method;

/**
 * Calls hidden or optional platform methods by name. invokeMethod gives null when the class or
 * method is missing or the call throws.
 */
public class ReflectUtils {

    /**
     * ClassNotFoundException is checked, and the method declares no throws clause, so
     * ReflectException here is unchecked and reaches callers uncaught.
     */
    public static Class getDeclaredClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Calls a static method of the class named className.
     */
    public static Object invokeMethod(String className, String methodName, Class[] argsClass, Object[] args) {
        try {
            Class cls = Class.forName(className);
            // getDeclaredMethod sees only methods declared on this exact class, so a static method
            // inherited from a superclass is not found and the call returns null.
            Method method = cls.getDeclaredMethod(methodName, argsClass);
            method.setAccessible(true);
            // The null receiver works only for static methods; on an instance method invoke throws
            // NullPointerException, which the catch below turns into null.
            return method.invoke(null, args);
        } catch (Exception e) {
            LogUtil.e.alwaysPrint("ReflectUtils", "invokeMethod " + className + "." + methodName + " : " + e.toString());
            return null;
        }
    }

    /**
     * Calls a method of target, looked up on its class and its superclasses.
     */
    public static Object invokeMethod(Object target, String methodName, Class[] argsClass, Object[] args) {
        if (target == null) {
            return null;
        }
        Class cls = target.getClass();
        // Example: target is a B extending A, and the method is declared in A. Lookup on B throws
        // NoSuchMethodException, so cls becomes A and the call succeeds. Once the chain passes
        // Object, cls is null and the loop ends with null.
        while (cls != null) {
            try {
                Method method = cls.getDeclaredMethod(methodName, argsClass);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                cls = cls.getSuperclass();
            } catch (Exception e) {
                LogUtil.e.alwaysPrint("ReflectUtils", "invokeMethod " + methodName + " : " + e.toString());
                return null;
            }
        }
        return null;
    }
}
