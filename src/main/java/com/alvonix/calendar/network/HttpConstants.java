/*
 * Holds device and app values used in requests. The final fields are computed once, when Value is
 * first loaded, so they keep the device state of that moment and read App.sContext then.
 */
package com.alvonix.calendar.network;

import com.alvonix.calendar.App;
import com.alvonix.calendar.utils.DevicesUtil;
import com.alvonix.calendar.util.DeviceInfoUtil;

import java.util.Locale;

public class HttpConstants {

    public static final class Value {
        public static final String SOFTID = DevicesUtil.getAppVersion();
        public static final String EQUIPTYPE = DevicesUtil.getPhoneModel();
        public static final String EQUIPID = DevicesUtil.getDeviceId(App.sContext);
        public static final String LANGUAGE = Locale.getDefault().getLanguage();
        public static final String IMEI = DevicesUtil.getIMEI();
        public static final String MAC = DeviceInfoUtil.getMacAddress();
        /**
         * These three are not final and can be reassigned at run time.
         */
        public static String ACCOUNT_TYPE_ALIPAY = "0";

        public static String SUCCESS = "10000";
        public static String FAILURE = "10400";
    }
}
