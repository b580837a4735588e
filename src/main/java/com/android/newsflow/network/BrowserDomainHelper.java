/*
 * Supplies the base URL for browser requests, picking one of the fixed HTTPS constants from two
 * flags: the oversea-locale setting in BrowserSetting and ApkDebugUtil's debug flag.
 * getCurrentDomain fills the domain lazily, at most once through initDomain, and then makes sure
 * it carries the https scheme. getCurrentRegion separately asks LeDomainManager for the region
 * through the application's content resolver.
 */
package com.android.newsflow.network;

import android.text.TextUtils;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.util.ApkDebugUtil;
import com.android.newsflow.util.LeDomainManager;
import com.android.newsflow.util.LogUtil;

public class BrowserDomainHelper implements IDomainHelper {
    public static final String BROWSER_DOMAIN_LABEL = "browser";
    private static final String logTag = "network";
    private static BrowserDomainHelper sInstance = null;

    /**
     * flag for make sure only get domain once
     */
    private boolean domainInitialized = false;

    public static final String SCHEME_HTTPS = "https://";
    public static final String SCHEME_HTTP = "http://";
    public static interface LOCALE_URL {
        String DEFAULT_OVERSEA_URL = SCHEME_HTTPS + "browser.cloud-service.example";
        String DEFAULT_MAINLAND_URL = SCHEME_HTTPS + "browser.cloud-service.example";
        String BETA_DEFAULT_OVERSEA_URL = SCHEME_HTTPS + "beta-browser.cloud-service.example";
        String BETA_DEFAULT_MAINLAND_URL = SCHEME_HTTPS + "beta-browser.cloud-service.example";
        String SKIP_DETAIL_CONTROL_URL = SCHEME_HTTP + "control.cloud-service.example";
    }
    private String domain;
    private String httpsScheme = SCHEME_HTTPS;

    /**
     * Recomputes the domain without setting domainInitialized, so the first getCurrentDomain call
     * afterwards still rebuilds it once.
     */
    public void init() {
        domain = buildDefaultDomain();
    }

    /**
     * Guarded by the flag, so only the first call rebuilds the domain and logs it.
     */
    public void initDomain() {
        if (!domainInitialized) {
            domain = buildDefaultDomain();
            domainInitialized = true;
            LogUtil.e.alwaysPrint(logTag, "getBrowserDomain error because domain requset's result is null or empty ,default domain = " + domain);
        }
    }

    /**
     * Returns null when the lookup throws, so callers must handle a null region.
     */
    public static String getCurrentRegion() {
        String region = null;
        try {
            region = new LeDomainManager(ApplicationStatus.getApplicationContext().getContentResolver()).getCurrentRegion();
        } catch (Exception e) {
            LogUtil.e.alwaysPrint(logTag, "getCurrentRegion has a error : " + e.toString());
        }
        return region;
    }

    public boolean isDomainInit() {
        return domainInitialized;
    }

    @Override
    public String getCurrentDomain() {
        initDomain();
        if (TextUtils.isEmpty(domain)) {
            domain = buildDefaultDomain();
        }else if(!domain.startsWith(httpsScheme)) {
            domain = httpsScheme + domain;
        }
        return domain;
    }

    /**
     * Four cases: oversea or mainland, each in a beta form for debug builds and a normal form
     * otherwise. The locale flag is read on every call.
     */
    private String buildDefaultDomain() {

        boolean isOversea = BrowserSetting.getInstance().isOverseaLocale();
        if(isOversea) {
            return ApkDebugUtil.isDebug() ? LOCALE_URL.BETA_DEFAULT_OVERSEA_URL : LOCALE_URL.DEFAULT_OVERSEA_URL;
        } else {
            return ApkDebugUtil.isDebug() ? LOCALE_URL.BETA_DEFAULT_MAINLAND_URL : LOCALE_URL.DEFAULT_MAINLAND_URL;
        }
    }

    /**
     * Fixed http URL that ignores both the locale and the debug flag.
     */
    public String getSkipDetailControlDomain() {
        return LOCALE_URL.SKIP_DETAIL_CONTROL_URL;
    }
}
