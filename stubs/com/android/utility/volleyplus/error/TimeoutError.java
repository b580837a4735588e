package com.android.utility.volleyplus.error;

import com.android.utility.volleyplus.NetworkResponse;

/** Stand-in for VolleyPlus's TimeoutError: the request timed out. */
public class TimeoutError extends VolleyError {
    public TimeoutError() {
    }

    public TimeoutError(NetworkResponse response) {
        super(response);
    }

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
