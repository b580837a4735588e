/*
 * Detects a notch by loading a vendor utility class by name through the window's class loader and
 * calling its static method reflectively. getNotchHeight repeats the detection, loads the class
 * again and takes element 1 of the array returned by a second static method. Every failure is
 * caught, giving false or 0. Notch support comes from an app meta-data flag rather than from the
 * device.
 */
package com.vallavan.lib.leto.utils.notch2;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Window;

import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.notch.base.AbstractNotchProvider;
import com.pelnefen.game.base.util.BaseAppUtil;

import java.lang.reflect.Method;

public class HuaweiNotchProvider extends AbstractNotchProvider {

    private static final String TAG = HuaweiNotchProvider.class.getSimpleName();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean hasNotch(Window window) {
        boolean ret = false;
        try {
            Context context = window.getContext();
            ClassLoader classLoader = context.getClassLoader();
            // The raw Class type lets this compile without the vendor library; on devices without
            // it, ClassNotFoundException is logged and ret stays false.
            Class hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // For a static method the receiver passed to invoke is ignored; the result is unboxed
            // to boolean.
            ret = (boolean)get.invoke(hwNotchSizeUtil);
        }catch (ClassNotFoundException e){
            LetoTrace.d(TAG, "hasNotchInScreen ClassNotFoundException");
        }catch (NoSuchMethodException e){
            LetoTrace.d(TAG, "hasNotchInScreen NoSuchMethodException");
        }catch (Exception e){
            LetoTrace.d(TAG, "hasNotchInScreen Exception");
        }catch (Throwable e){

        }
        return ret;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int getNotchHeight(Window window) {
        int ret = 0;
        // Starting with {0, 0} means that if the reflective call below fails, element 1 still
        // reads 0 and the height is 0.
        int[] ret_size = new int[] { 0, 0 };
        if (hasNotch(window)) {
            try {
                Context context = window.getContext();
                ClassLoader classLoader = context.getClassLoader();
                Class hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = hwNotchSizeUtil.getMethod("getNotchSize");
                ret_size = (int[])get.invoke(hwNotchSizeUtil);
            }catch (ClassNotFoundException e) {

            }catch (NoSuchMethodException e){

            }catch (Exception e){

            }catch (Throwable e){

            }
            // Element 1 of the returned array is used as the height; element 0 is ignored.
            ret = ret_size[1];
        }
        return ret;
    }

    @Override
    public boolean isNotchSupported(Window window) {
        // Depends only on the "android.notch_support" meta-data boolean that BaseAppUtil reads
        // through the window's context.
        return BaseAppUtil.getMetaBooleanValue(window.getContext(), "android.notch_support");
    }
}
