/*
 * Wraps one ApiException in an object so it can be passed as an event.
 */
package com.alvonix.calendar.event;

import com.alvonix.calendar.network.ApiException;

public class ApiExceptionHolder {
    public ApiException apiException;

    public ApiExceptionHolder(ApiException apiException) {
        this.apiException = apiException;
    }
}
