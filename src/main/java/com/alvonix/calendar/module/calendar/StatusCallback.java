/*
 * Status listener with five integer codes, from idle to error, reported through onStatusChanged.
 */
package com.alvonix.calendar.module.calendar;

public interface StatusCallback {
    int STATUS_IDLE = 0;

    int STATUS_LOADING = 1;

    int STATUS_SUCCESS = 2;

    int STATUS_EMPTY = 3;

    int STATUS_ERROR = 4;

    void onStatusChanged(int status);
}
