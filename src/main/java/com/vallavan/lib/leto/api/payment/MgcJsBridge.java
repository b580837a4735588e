/*
 * Relays calls from a game page in a WebView to an IMgcListener. Android runs @JavascriptInterface
 * methods on a background thread, so each call is wrapped in a Runnable and posted to a
 * main-looper Handler. The listener is checked when that Runnable runs, not when it is posted, so
 * after release() any queued or later call is dropped. closeGame is the one call that needs only
 * the activity and not the listener.
 */
package com.vallavan.lib.leto.api.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.vallavan.lib.leto.trace.LetoTrace;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "mgc" object a game page calls. Each call is handed to the listener on the main thread.
 * This app has no payment channel: a payment the page asks for fails at once.
 */
public class MgcJsBridge {
    private static final String TAG = "MgcJsBridge";

    private Activity activity;
    private final String userToken;
    private IMgcListener listener;
    private String appId;
    private String srcAppId;
    /**
     * Bound to the main looper so every relayed call reaches the listener on the UI thread,
     * whatever thread the page called from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MgcJsBridge(Activity activity, String userToken, IMgcListener listener) {
        this.activity = activity;
        this.userToken = userToken;
        this.listener = listener;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSrcAppId(String srcAppId) {
        this.srcAppId = srcAppId;
    }

    public String getAppId() {
        return appId;
    }

    public String getSrcAppId() {
        return srcAppId;
    }

    /** Drops the activity and listener; later calls of the page do nothing. */
    public void release() {
        activity = null;
        listener = null;
    }

    /**
     * Runs r only if the listener is still set when the Runnable runs, so a release() between
     * posting and running drops the call.
     */
    private void post(final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) r.run();
            }
        });
    }

    /** A payment: {"cp_order_id", "amount", "pay_type"}. No payment channel here: it fails. */
    @JavascriptInterface
    public void pay(String json) {
        // The 0 defaults stay when the JSON fails to parse or a key is missing; e.g. {"amount":6}
        // gives amount 6.0 and pay type 0.
        float amount = 0;
        int payType = 0;
        try {
            JSONObject o = new JSONObject(json);
            amount = (float) o.optDouble("amount", 0);
            payType = o.optInt("pay_type", 0);
        } catch (JSONException e) {
            LetoTrace.w(TAG, "bad pay params: " + json);
        }
        // Copied into finals so the posted Runnable can capture them.
        final float a = amount;
        final int t = payType;
        post(new Runnable() {
            @Override
            public void run() {
                // The amount and pay type go back to the listener along with a fixed message.
                listener.payFail(t, a, "暂不支持支付");
            }
        });
    }

    @JavascriptInterface
    public void checkUser() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.checkUser();
            }
        });
    }

    @JavascriptInterface
    public void verificationUser() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.verificationUser();
            }
        });
    }

    @JavascriptInterface
    public void getCode() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.getCode();
            }
        });
    }

    /**
     * The game id is passed on unchanged; like the other relays, the call is dropped once the
     * bridge is released.
     */
    @JavascriptInterface
    public void startGame(final String gameId) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.startGame(gameId);
            }
        });
    }

    @JavascriptInterface
    public void addFavorites(final String gameId) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.addFavorites(gameId);
            }
        });
    }

    @JavascriptInterface
    public void cancelFavorites(final String gameId) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.cancelFavorites(gameId);
            }
        });
    }

    @JavascriptInterface
    public void getRecentList() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.getRecentList();
            }
        });
    }

    @JavascriptInterface
    public void getFavoritesList() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.getFavoritesList();
            }
        });
    }

    @JavascriptInterface
    public void syncUserInfo() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.syncUserInfo();
            }
        });
    }

    /**
     * The url reaches the listener just as the page gave it.
     */
    @JavascriptInterface
    public void downloadApk(final String url) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.downloadApk(url);
            }
        });
    }

    /**
     * Posted straight to the handler rather than through post(), so it finishes the activity even
     * with no listener; after release() the activity is null and nothing happens.
     */
    @JavascriptInterface
    public void closeGame() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity != null) activity.finish();
            }
        });
    }
}
