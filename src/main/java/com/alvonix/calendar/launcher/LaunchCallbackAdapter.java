/*
 * Implements every LaunchCallback method with an empty body, so a subclass can override only the
 * callbacks it needs and leave the others as no-ops.
 */
package com.alvonix.calendar.launcher;

import android.app.Activity;

public class LaunchCallbackAdapter implements LaunchCallback {


    @Override
    public void beforeLaunch(Activity activity, Class<?> cls) {
    }

    @Override
    public void afterLaunch(Activity activity, Class<?> cls) {
    }

    @Override
    public void launchFailed(Activity activity, Class<?> cls, Throwable e) {
    }
}
