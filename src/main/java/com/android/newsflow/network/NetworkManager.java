/*
 * Holds an eagerly created singleton that lazily builds two separate Volley request queues on the
 * application context, one general and one for feedback. release() drops both references so the
 * next getter call builds new queues. It calls nothing on the old queues.
 */
package com.android.newsflow.network;

import com.android.newsflow.base.ApplicationStatus;
import com.android.utility.volleyplus.RequestQueue;
import com.android.utility.volleyplus.toolbox.Volley;

public class NetworkManager {
    private static NetworkManager sInstance = new NetworkManager();;

    public static NetworkManager getInstance() {
        return sInstance;
    }

    private RequestQueue volleyRequestQueue;
    private RequestQueue feedbackRequestQueue;

    /**
     * Package-private, so outside the package the instance comes only from getInstance().
     */
    NetworkManager(){
    }

    public RequestQueue getVolleyRequestQueue() {
        if (volleyRequestQueue == null) {
            volleyRequestQueue = Volley.newRequestQueue(ApplicationStatus.getApplicationContext());
        }
        return volleyRequestQueue;
    }

    public RequestQueue getFeedbackRequestQueue() {
        if (feedbackRequestQueue == null) {
            feedbackRequestQueue = Volley.newRequestQueue(ApplicationStatus.getApplicationContext());
        }
        return feedbackRequestQueue;
    }

    public synchronized void release() {
        volleyRequestQueue = null;
        feedbackRequestQueue = null;
    }
}
