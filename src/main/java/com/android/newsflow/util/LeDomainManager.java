/*
 * Reads one global system setting through the given ContentResolver; each call queries it afresh.
 */
package com.android.newsflow.util;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * The region the system's domain settings name, which picks the server domain of the news flow.
 */
public class LeDomainManager {

    private static final String KEY_DOMAIN_REGION = "le_domain_region";

    private final ContentResolver resolver;

    public LeDomainManager(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public String getCurrentRegion() {
        // Settings.Global.getString returns null when the key has never been set, so callers must
        // handle a missing region.
        return Settings.Global.getString(resolver, KEY_DOMAIN_REGION);
    }
}
