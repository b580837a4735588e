/*
 * Detects a notch by loading a feature-query class by name and calling its static
 * isFeatureSupport(int) with a fixed flag, treating true as a notch. Height is then taken from
 * NotchConfig; otherwise it is 0. The class and method fields are overwritten on each hasNotch
 * call. Every failure leaves the result false.
 */
package com.vallavan.lib.leto.utils.notch2;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Window;

import com.vallavan.lib.leto.utils.notch.base.AbstractNotchProvider;
import com.vallavan.lib.leto.utils.notch.rom.NotchConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VivoNotchProvider extends AbstractNotchProvider {

    private static final String TAG = VivoNotchProvider.class.getSimpleName();
    /**
     * Holds the class loaded by the latest hasNotch call; it is reassigned each time rather than
     * reused.
     */
    private Class featureClass;
    /**
     * Holds the isFeatureSupport(int) method found by the latest hasNotch call.
     */
    private Method featureMethod;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean hasNotch(Window window) {
        boolean ret = false;
        if (window != null){
            ClassLoader classLoader = window.getContext().getClassLoader();
            try{
                featureClass = classLoader.loadClass("android.util.FtFeature");
                featureMethod = featureClass.getMethod("isFeatureSupport", int.class);
                // The receiver is ignored for a static method; the int 0x00000020 is passed as the
                // feature argument and the result is unboxed.
                ret = (boolean)featureMethod.invoke(featureClass, 0x00000020);

            }catch (ClassNotFoundException e){

            }catch (NoSuchMethodException e){

            }catch (IllegalAccessException e){

            }catch (InvocationTargetException e){

            }catch (Throwable e){

            }

        }
        // Stays false for a null window, a missing class or method, or an exception thrown by the
        // invoked method.
        return ret;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int getNotchHeight(Window window) {
        // For a null window, hasNotch returns false, so window.getContext() is never reached.
        return hasNotch(window) ? NotchConfig.getNotchHeight(window.getContext()) : 0;
    }

    @Override
    public boolean isNotchSupported(Window window) {
        // Returns true whatever the window.
        return true;
    }
}
