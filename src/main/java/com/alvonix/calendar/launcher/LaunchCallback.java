/*
 * An interface of three callbacks, each taking an activity and a class; the failure one also
 * receives the thrown error.
 */
package com.alvonix.calendar.launcher;

import android.app.Activity;

public interface LaunchCallback {
    void beforeLaunch(Activity activity, Class<?> cls);
    void afterLaunch(Activity activity, Class<?> cls);
    void launchFailed(Activity activity, Class<?> cls, Throwable e);
}
