package com.alvonix.calendar.module.base;

import android.view.View;

/**
 * Lifecycle and view helpers a screen can hand off to.
 */
public interface ViewDelegate {

    void resume();

    void pause();

    void destroy();

    void showView(boolean isAnim, View view);

    void hideView(boolean isAnim, View view);

    void makeInvisible(View view);

    void toastShort2(String msg);

    void toastLong2(String msg);
}
