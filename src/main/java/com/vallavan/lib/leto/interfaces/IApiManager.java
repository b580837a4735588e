/*
 * invoke takes an API name, its params as a string, and a result callback.
 */
package com.vallavan.lib.leto.interfaces;

/**
 * Calls a game API by name.
 */
public interface IApiManager {
    void invoke(String name, String params, IApiCallback callback);
}
