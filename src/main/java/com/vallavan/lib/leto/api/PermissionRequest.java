/*
 * Plain holder of the call; the container uses callbackId as the API name when set, else callId.
 */
package com.vallavan.lib.leto.api;

import com.vallavan.lib.leto.interfaces.IApiCallback;

/**
 * An API call waiting for the user to grant permissions: the container calls it again, or
 * answers it, when the user decided.
 */
public class PermissionRequest {
    public String callbackId;
    public String callId;
    public String params;
    public IApiCallback callback;
}
