package com.android.newsflow.home.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.android.newsflow.analytics.AgnesTracker;
import com.android.newsflow.util.NetworkUtil;
import com.android.newsflow.util.SystemUtil;
import com.android.newsflow.util.UrlUtilities;

import java.net.URISyntaxException;

public class UrlHandler {

    private static final String tag = UrlHandler.class.getSimpleName();

    public static final String SCHEME_LB_MOBILE_NETWORK_SETTINGS = "browser://mobile_network";
    public static final String SCHEME_LB_WIFI_SETTINGS = "browser://wifi_settings";
    public static final String SCHEME_LB_RELOAD_WEBVIEW = "browser://reload_webview";

    static final String browserScheme = "browser://";

    public static boolean shouldOverrideUrlLoading(Context context, WebView webView, String url) {
        if(url.startsWith(browserScheme)) {
            if(url.startsWith(SCHEME_LB_MOBILE_NETWORK_SETTINGS)) {
                final Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                context.startActivity(intent);
                String pkgName = SystemUtil.queryDefaultPackage(context, intent);
                // Both settings jumps report, under the same event, the package that resolves the
                // settings intent.
                AgnesTracker.getInstance().report("11.3", AgnesTracker.EventNames.JUMP,
                        AgnesTracker.ParamKeys.KEY_TO, pkgName, null, null);
                return true;
            } else if(url.startsWith(SCHEME_LB_WIFI_SETTINGS)) {
                final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                context.startActivity(intent);
                String pkgName = SystemUtil.queryDefaultPackage(context, intent);
                AgnesTracker.getInstance().report("11.3", AgnesTracker.EventNames.JUMP,
                        AgnesTracker.ParamKeys.KEY_TO, pkgName, null, null);
                return true;
            } else if(url.startsWith(SCHEME_LB_RELOAD_WEBVIEW)) {
                webView.reload();
                return true;
            }
        }
        return handleIntentUri(context, url);
    }

    private static boolean handleIntentUri(Context context, String uri) {
        // URIs that match the accepted pattern return false, so the WebView loads them itself.
        if(!UrlUtilities.ACCEPTED_URI_SCHEMA.matcher(uri).matches()) {
            Intent intent;
            try {
                intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException ex) {
                Log.i("Browser", "Bad URI " + uri + ": " + ex.getMessage());
                // A malformed intent URI returns false, leaving the load to the WebView.
                return false;
            }
            // Forcing CATEGORY_BROWSABLE and clearing the component and selector limits the launch
            // to activities that accept browsable links, rather than a component named by the
            // page.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }
            // Non-web URIs are consumed even when no activity can handle them.
            return true;
        }
        return false;
    }

    public static String fixNetStatusForUrl(String url) {
        // With current type wifi, a URL without net gets net=wifi appended, net=4g is rewritten to
        // net=wifi by text replacement, and an equal value returns the URL unchanged.
        String netStatus = Uri.parse(url).getQueryParameter("net");
        String currentNetType = NetworkUtil.getNetworkType().toLowerCase();
        if(TextUtils.isEmpty(netStatus)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("net", currentNetType);
            url = builder.build().toString();
        } else if(!netStatus.equals(currentNetType)) {
            try {
                String netStatuc_new = "net" + "=" + currentNetType;
                String netStatuc_old = "net" + "=" + netStatus;
                url = url.replace(netStatuc_old, netStatuc_new);
            } catch (Exception e) {

            }
        }
        return url;
    }
}
