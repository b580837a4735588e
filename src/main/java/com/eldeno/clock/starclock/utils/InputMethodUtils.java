/*
 * Clears three private view fields of the system InputMethodManager for the given context by
 * reflection, so the manager no longer refers to those views. All three fields are looked up
 * first, then each is made accessible, read, and set to null only when it holds a view. Any error
 * along the way is caught and printed, and the method returns quietly.
 */
package com.eldeno.clock.starclock.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 通过反射将 InputMethodManager 内部持有的 View 引用
 * (mCurRootView、mServedView、mNextServedView) 置空
 */

public class InputMethodUtils {
    public static void clearInputMethodViews(Context context) {
        if (null == context) {
            return;
        }

        try {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null == inputMethodManager) {
                return;
            }
            // All three lookups happen before any write, so if one field does not exist,
            // NoSuchFieldException is thrown and none of them is cleared.
            Field mCurRootViewField =
                    inputMethodManager.getClass().getDeclaredField("mCurRootView");
            Field mServedViewField =
                    inputMethodManager.getClass().getDeclaredField("mServedView");
            Field mNextServedViewField =
                    inputMethodManager.getClass().getDeclaredField("mNextServedView");
            if (!mCurRootViewField.isAccessible()) {
                mCurRootViewField.setAccessible(true);
            }
            Object mCurRootView = mCurRootViewField.get(inputMethodManager);
            if (null != mCurRootView) {
                mCurRootViewField.set(inputMethodManager,null);
            }
            if (!mServedViewField.isAccessible()) {
                mServedViewField.setAccessible(true);
            }
            Object mServedView = mServedViewField.get(inputMethodManager);
            if (null != mServedView) {
                mServedViewField.set(inputMethodManager,null);
            }
            if (!mNextServedViewField.isAccessible()) {
                mNextServedViewField.setAccessible(true);
            }
            Object mNextServedView = mNextServedViewField.get(inputMethodManager);
            if (null != mNextServedView) {
                mNextServedViewField.set(inputMethodManager,null);
            }
        } catch (Throwable t) {
            // Catching Throwable means any reflection failure is only printed and never reaches
            // the caller.
            t.printStackTrace();
        }
    }
}
