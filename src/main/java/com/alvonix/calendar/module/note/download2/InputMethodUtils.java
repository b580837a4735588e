/*
 * Reads and drives the soft keyboard by looking up InputMethodManager methods through reflection
 * on the input method service. Both methods catch every exception, print its stack trace, and log
 * the elapsed milliseconds under the "NoteInputMethod" tag, so callers never see a failure.
 */
package com.alvonix.calendar.module.note.download2;

import android.content.Context;
import android.os.ResultReceiver;

import com.just.agentweb.LogUtils;

import java.lang.reflect.Method;

public class InputMethodUtils {

    /**
     * Returns false when the service is missing or the lookup or call throws, so false means
     * either hidden or unknown.
     */
    public static boolean isSoftInputShown(Context context) {
        long start = System.currentTimeMillis();
        try {
            Object service = context.getSystemService(Context.INPUT_METHOD_SERVICE);
            Class clazz = Class.forName("android.view.inputmethod.InputMethodManager");
            if (service != null) {
                // getMethod finds only public methods and throws NoSuchMethodException instead of
                // returning null, so a missing method ends in the catch and a false result.
                Method show = clazz.getMethod("isSoftInputShown");
                if (show != null) {
                    show.setAccessible(true);
                    // The result is unboxed; a null return would throw here and also fall through
                    // to false.
                    boolean isSoftInputShown = (boolean) show.invoke(service);
                    LogUtils.i("NoteInputMethod","isSoftInputShown "+isSoftInputShown+" use:"+(System.currentTimeMillis()-start));
                    return isSoftInputShown;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("NoteInputMethod","isSoftInputShown false use:"+(System.currentTimeMillis()-start));
        return false;
    }

    /**
     * Passes flags and resultReceiver unchanged to the reflected method; any failure is only
     * printed, and nothing tells the caller whether the call happened.
     */
    public static void showSoftInputUnchecked(Context context, int flags, ResultReceiver resultReceiver) {
        long start = System.currentTimeMillis();
        try {
            Object service = context.getSystemService(Context.INPUT_METHOD_SERVICE);
            Class clazz = Class.forName("android.view.inputmethod.InputMethodManager");
            if (service != null) {
                Method show = clazz.getMethod("showSoftInputUnchecked",Integer.TYPE,ResultReceiver.class);
                if (show != null) {
                    show.setAccessible(true);
                     show.invoke(service,flags,resultReceiver);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            LogUtils.i("NoteInputMethod","showSoftInputUnchecked use:"+(System.currentTimeMillis()-start));
        }
    }

}
