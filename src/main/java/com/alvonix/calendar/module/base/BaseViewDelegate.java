/*
 * No-op ViewDelegate: each method only writes a debug log line under the VDelegateBase tag, so
 * nothing is shown, hidden or toasted. Instances come from create, since the constructor is
 * private.
 */
package com.alvonix.calendar.module.base;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class BaseViewDelegate implements ViewDelegate {

    private static final String TAG = "VDelegateBase";
    private Context context;

    private BaseViewDelegate(Context context) {
        this.context = context;
    }

    public static ViewDelegate create(Context context) {
        return new BaseViewDelegate(context);
    }

    @Override
    public void resume() {
        Log.d(TAG, "resume() called");
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause() called");
    }


    @Override
    public void destroy() {
        Log.d(TAG, "destroy() called");
    }

    @Override
    public void showView(boolean isAnim, View view) {
        // The log text says visible and flag, not showView and isAnim, so search the logs by those
        // words.
        Log.d(TAG, "visible() called with: flag = [" + isAnim + "], view = [" + view + "]");
    }

    @Override
    public void hideView(boolean isAnim, View view) {
        // Logged as gone, not hideView.
        Log.d(TAG, "gone() called with: flag = [" + isAnim + "], view = [" + view + "]");
    }

    @Override
    public void makeInvisible(View view) {
        // Logged as inVisible, not makeInvisible.
        Log.d(TAG, "inVisible() called with: view = [" + view + "]");
    }

    @Override
    public void toastShort2(String msg) {
        // Logged as toastShort, without the 2 suffix.
        Log.d(TAG, "toastShort() called with: msg = [" + msg + "]");
    }

    @Override
    public void toastLong2(String msg) {
        Log.d(TAG, "toastLong() called with: msg = [" + msg + "]");
    }
}
