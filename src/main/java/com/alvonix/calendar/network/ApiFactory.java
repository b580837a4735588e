/*
 * Creates one AlmanacApi through ApiClient on the first call and returns that instance on every
 * later call. The synchronized method stops two concurrent first calls from each creating one.
 */
package com.alvonix.calendar.network;

import com.alvonix.calendar.network.service.AlmanacApi;

/**
 * Keeps one instance of each API service.
 */
public class ApiFactory {

    private static AlmanacApi almanacApi;

    public static synchronized AlmanacApi createAlmanacApi() {
        if (almanacApi == null) {
            almanacApi = ApiClient.createAlmanacApi();
        }
        return almanacApi;
    }
}
