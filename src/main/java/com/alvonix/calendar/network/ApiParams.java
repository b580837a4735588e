/*
 * Static device and app values, each read once when ApiConstants is first loaded: the model and
 * device from Build, the version name and flavor from BuildConfig, the OS release, and the default
 * locale's language. Several names share one value. PHONE_MODE, PHONE_MODEL and DEVICE_MODEL are
 * all Build.MODEL, DEVICE_MAC equals MAC_ADDRESS, and APP_VERSION_VALUE equals APP_VERSION.
 */
package com.alvonix.calendar.network;

import android.os.Build;

import com.alvonix.calendar.BuildConfig;

import java.util.Locale;

/**
 * Values the account API asks of every client.
 */
public class ApiParams {

    public static final class ApiConstants {
        public static final String PHONE = "phone";
        public static final String PHONE_MODE = Build.MODEL;
        public static final String PHONE_MODEL = Build.MODEL;
        public static final String DEVICE_MODEL = Build.MODEL;
        public static final String DEVICE_ID = Build.DEVICE;
        public static final String MAC_ADDRESS = "";
        public static final String DEVICE_MAC = MAC_ADDRESS;
        public static final String APP_VERSION = BuildConfig.VERSION_NAME;
        public static final String APP_VERSION_VALUE = APP_VERSION;
        public static final String OS_TYPE = "android";
        public static final String OS_VERSION = Build.VERSION.RELEASE;
        public static final String CHANNEL = BuildConfig.FLAVOR;
        /**
         * Fixed when the class is initialized, so a locale change later in the same process is not
         * reflected.
         */
        public static final String LANGUAGE = Locale.getDefault().getLanguage();

        private ApiConstants() {
        }
    }

    private ApiParams() {
    }
}
