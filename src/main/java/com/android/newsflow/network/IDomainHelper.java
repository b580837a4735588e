package com.android.newsflow.network;

/**
 * Component that provides the http request domain heavily depends on the
 * region.
 */
public interface IDomainHelper {

    /**
     * Should return a full base URL including scheme.
     */
    public String getCurrentDomain();
}
