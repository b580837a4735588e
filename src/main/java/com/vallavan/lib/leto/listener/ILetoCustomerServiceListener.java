/*
 * A single no-argument callback; the host decides what onCall opens.
 */
package com.vallavan.lib.leto.listener;

/**
 * The host app's customer service, opened from the withdraw screen.
 */
public interface ILetoCustomerServiceListener {
    void onCall();
}
