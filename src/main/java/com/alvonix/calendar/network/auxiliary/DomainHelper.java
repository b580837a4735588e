/*
 * Builds the server base URLs the app talks to, choosing beta or production hosts. getInstance
 * re-reads the beta setting on every call and stores it in a static flag, and all getters on the
 * single shared instance consult that flag. A URL therefore reflects the setting as of the most
 * recent getInstance call, not the moment the getter runs.
 */
package com.alvonix.calendar.network.auxiliary;

import com.alvonix.calendar.module.setting.Settings;

/**
 * 环境变量帮助类
 * 这里使用单利来对域名赋值
 */

public class DomainHelper {
    /**
     * Static and volatile so that a value written by getInstance on one thread is seen by getters
     * called on another.
     */
    private static volatile boolean isBeta;

    private DomainHelper() {
    }


    /**
     * Refreshes the beta flag before returning the instance, so switching the server setting takes
     * effect at the next getInstance call.
     */
    public static DomainHelper getInstance() {
        isBeta = Settings.isBetaServer();
        return DomainHelper.DomainHelperHolder.INSTANCE;
    }

    public String getFEEDBACK_URL() {
        return isBeta ? "http://beta.portal.calendar.example" : "http://portal.calendar.example";
    }

    public String getACCOUNT_URL() {
        return isBeta ? "http://beta-sso.calendar.example" : "http://sso.calendar.example";
    }

    /**
     * This host and the last two getters ignore the beta flag and return one fixed address.
     */
    public String getLUNAR_URL() {
        return "http://lunar.media.example";
    }

    public String getCALENDAR_URL() {
        return isBeta ? "http://beta.api.calendar.example" : "http://api.calendar.example";
    }

    public String getFOLLOW_URL() {
        return isBeta ? "http://beta.portal.calendar.example" : "http://portal.calendar.example";
    }

    public String getHOMEPAGE_URL() {
        return isBeta ? "http://beta.portal.calendar.example" : "http://portal.calendar.example";
    }



    public String getPush_URL() {
        return isBeta ? "http://beta.push.calendar.example" : "http://push.calendar.example";
    }

    public String getControlURL() {
        return isBeta ? "http://beta.control.calendar.example" : "http://control.calendar.example";
    }

    public String getRingUrl() {
        return "https://m.ringbox.cn";
    }

    public String getZuimeiUrl() {
        return "http://ext.zuimeitianqi.com";
    }

    /**
     * The holder class is loaded only on first access, which creates the instance lazily without
     * locking.
     */
    private static class DomainHelperHolder {
        private static final DomainHelper INSTANCE = new DomainHelper();
    }

}
