package com.android.utility.volleyplus.error;

import com.android.utility.volleyplus.NetworkResponse;

/** Stand-in for VolleyPlus's NetworkError: the request could not reach the server. */
public class NetworkError extends VolleyError {
    public NetworkError() {
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
