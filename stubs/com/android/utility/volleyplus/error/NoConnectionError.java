package com.android.utility.volleyplus.error;

import com.android.utility.volleyplus.NetworkResponse;

/** Stand-in for VolleyPlus's NoConnectionError: no connection could be made (no network, unknown host, refused). */
public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
    }

    public NoConnectionError(NetworkResponse response) {
        super(response);
    }

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
