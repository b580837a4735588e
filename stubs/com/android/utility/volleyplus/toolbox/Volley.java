package com.android.utility.volleyplus.toolbox;

import android.content.Context;

import com.android.utility.volleyplus.RequestQueue;

import okhttp3.OkHttpClient;

/** Stand-in for VolleyPlus's queue factory: a RequestQueue over one shared OkHttp client. */
public class Volley {
    private static OkHttpClient sClient;

    /**
     * Unlike Volley, the context is ignored and no disk cache is created.
     */
    public static synchronized RequestQueue newRequestQueue(Context context) {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return new RequestQueue(sClient);
    }
}
