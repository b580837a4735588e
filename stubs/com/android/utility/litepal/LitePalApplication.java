package com.android.utility.litepal;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

/**
 * Stand-in for the older LitePal API's setup (com.android.utility.litepal, used by the news flow).
 * It shares the LitePal replacement in stubs/: the database is the one of assets/litepal.xml.
 * With no context given, it takes LitePal's, or else the running application.
 */
public class LitePalApplication {
    public static void initialize() {
        try {
            LitePal.getContext();
        } catch (IllegalStateException notYet) {
            Application application = currentApplication();
            if (application != null) {
                LitePal.initialize(application);
            }
        }
    }

    public static void initialize(Context context) {
        LitePal.initialize(context);
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
