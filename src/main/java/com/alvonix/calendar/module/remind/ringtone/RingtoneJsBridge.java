/*
 * Exposes Android methods to JavaScript in a web view, so pages can pick ringtones, read app and
 * device details, fetch the login token and open or close games. Ringtone picks go straight to
 * RingManager, each tagged with a ringtone type that depends on which method the page called. Game
 * requests arrive as URIs, are parsed, and are handed to a JsBridgeCallback set by the host
 * screen. The token is returned only when the last URL given to setPageUrl is on the allowed host.
 */
package com.alvonix.calendar.module.remind.ringtone;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alvonix.calendar.App;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.DeviceUtil;

import java.util.Set;

public class RingtoneJsBridge {
    private static final String TAG = "JSBridge";
    // The host of the app's own pages (DiscoverFragment's game list): only they get the token.
    private static final String TOKEN_HOST = "picture.cloud.example";

    /**
     * Optional listener for game actions; while it is null, jsCloseGame and jsOpenGame still parse
     * and log but do nothing.
     */
    private JsBridgeCallback callback;
    /**
     * Volatile because JavascriptInterface methods run on the web view's bridge thread, while
     * setPageUrl is called from the web view client.
     */
    private volatile String pageUrl;

    @JavascriptInterface
    public void setRing(String wno, String wurl, String wname) {
        AppLog.logDebugIf(true, TAG, "setRing() -->>" +
                " wno = " + wno +
                " wurl = " + wurl +
                " wname = " + wname);
        // The arguments are passed on in the order url, name, id, not the order the page sends
        // them.
        RingManager.getInstance().select(wurl, wname, wno, DefaultRingtones.TYPE_KUYIN);
    }

    @JavascriptInterface
    public void jsCallWebViewSetRing(String url, String name, String id) {
        AppLog.logDebugIf(true, TAG, "jsCallWebViewSetRing() -->>" +
                " url = " + url +
                " name = " + name +
                " id = " + id);
        // Same call as setRing, but with a different ringtone type for this page's ringtones.
        RingManager.getInstance().select(url, name, id, DefaultRingtones.TYPE_JIUTIAN);
    }

    @JavascriptInterface
    public void jsCloseGame() {
        Log.i(TAG, "jsCloseGame() -->>");
        if (callback != null) {
            callback.closeGame();
        }
    }

    @JavascriptInterface
    public String jsGetToken() {
        Log.i(TAG, "jsGetToken() -->>");
        // All three checks must pass. For example, a logged-in user on a page whose host is
        // anything other than TOKEN_HOST gets "". Before the first setPageUrl call, pageUrl is
        // null, so no token is returned.
        if (AccountManager2.isLogin() && pageUrl != null && TOKEN_HOST.equals(Uri.parse(pageUrl).getHost())) {
            return AccountManager2.getToken();
        }
        return "";
    }

    @JavascriptInterface
    public String jsGetVersion() {
        Log.i(TAG, "jsGetVersion() -->>");
        PackageManager pn = App.instance.getPackageManager();
        String version = "";
        // If the package lookup fails, the page receives an empty version string.
        try {
            PackageInfo info = pn.getPackageInfo(App.instance.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @JavascriptInterface
    public String jsGetImei() {
        return DeviceUtil.getIMEI();
    }

    @JavascriptInterface
    public int jsGetVersionCode() {
        Log.i(TAG, "jsGetVersionCode() -->>");
        PackageManager pn = App.instance.getPackageManager();
        int versionCode = 0;
        // If the package lookup fails, the page receives 0.
        try {
            PackageInfo info = pn.getPackageInfo(App.instance.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @JavascriptInterface
    public void jsOpenGame(String gameStr) {
        Log.i(TAG, "jsOpenGame() -->>" +
                " param = " + gameStr);
        Uri uri = Uri.parse(gameStr);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        Log.d(TAG, "jsOpenGame() -->>" +
                " scheme = " + scheme +
                " host = " + host +
                " path = " + path);
        Set<String> params = uri.getQueryParameterNames();
        for (String key : params) {
            Log.d(TAG, "jsOpenGame() -->>" + " name = " + key + " value = " + uri.getQueryParameter(key));
        }
        if ("huafengcy".equals(scheme)) {
            if ("calendar".equals(host)) {
                if ("/discover".equals(path)) {
                    String unit = uri.getQueryParameter("unit");
                    if ("game".equals(unit)) {
                        String gid = uri.getQueryParameter("gid");
                        openGame(gid);
                    } else if ("game_center".equals(unit)) {
                        openGameCenter();
                    }
                }
            }
        }
    }

    private void openGame(String gid) {
        if (callback != null) {
            callback.openGame(gid);
        }
    }

    private void openGameCenter() {
        if (callback != null) {
            callback.openGameCenter();
        }
    }

    /**
     * This can be replaced or cleared with null at any time; later calls use whichever callback is
     * current.
     */
    public void setCallback(JsBridgeCallback callback) {
        this.callback = callback;
    }

    // The page the web view shows, told by its web view client as each page starts.
    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * Implemented by the screen that hosts the web view, to act on game requests from the page.
     */
    public interface JsBridgeCallback {
        void openGameCenter();

        void closeGame();

        void openGame(String gid);
    }
}
