package com.android.utility.volleyplus.error;

import com.android.utility.volleyplus.NetworkResponse;

/** Stand-in for VolleyPlus's AuthFailureError: the server refused the credentials (401/403). */
public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    public AuthFailureError(Throwable cause) {
        super(cause);
    }
}
