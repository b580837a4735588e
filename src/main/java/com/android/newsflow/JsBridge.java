/*
 * Exposes methods that page JavaScript in a web view can call, linking a guess-the-market page to
 * the app's dialogs, activities, stored settings and event bus. A web view client tells the bridge
 * each page's URL, and getToken and getInfo compare that URL's host with the configured
 * guess-the-market URL before handing over data. Calls that open dialogs or activities are posted
 * to the UI thread, because bridge calls arrive on a background thread. Flag getters and setters
 * go straight to BrowserSetting.
 */
package com.android.newsflow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.newsflow.base.ThreadUtils;
import com.android.newsflow.guessthemarket.GuessTheMarketDialog;
import com.android.newsflow.guessthemarket.GuessTheMarketEvent;
import com.android.newsflow.guessthemarket.GuessTheMarketHistoryActivity;
import com.android.newsflow.guessthemarket.GuessTheMarketLoadErrorEvent;
import com.android.newsflow.setting.BrowserSetting;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

public class JsBridge {

    /**
     * Held weakly so the bridge, which the web view keeps alive, does not keep an activity alive.
     * Because of this, get() can return null on any call, and each method checks it first.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Volatile because it is written by the web view client on the UI thread and read on the
     * JavaScript bridge thread.
     */
    private volatile String pageUrl;

    public JsBridge(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    // The page the web view shows, told by its web view client as each page starts.
    public void setPageUrl(String url) {
        this.pageUrl = url;
    }

    // A web view client that only tells this bridge each page's URL, for web views with no client of their own.
    public WebViewClient pageUrlClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                setPageUrl(url);
            }
        };
    }

    // Only pages on the host of the guess-the-market page, which the news server names, get the user's token.
    private boolean isGuessTheMarketPage() {
        String host = Uri.parse(BrowserSetting.getInstance().getGuessTheMarketUrl()).getHost();
        // Before any page has started, pageUrl is null and the check fails. A page passes only
        // when its host equals the configured URL's host exactly.
        return host != null && pageUrl != null && host.equals(Uri.parse(pageUrl).getHost());
    }

    @JavascriptInterface
    public String getToken() {
        if(contextRef == null || contextRef.get() == null || !isGuessTheMarketPage()){
            // Returns the literal string "null", not a Java null, so page script sees the same
            // value here as when no token has been stored.
            return "null";
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contextRef.get());
        return sharedPreferences.getString("user_sso_token", "null");
    }

    @JavascriptInterface
    public void needLogin() {
        ThreadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contextRef == null || contextRef.get() == null) {
                    return;
                }

                // The login dialog class is looked up by name at run time, and show is called as a
                // static method, since invoke gets null as its target. If the class or method is
                // absent, the exception is caught and logged and nothing is shown.
                Class cls;
                try {
                    cls = Class.forName("com.alvonix.news.account.LoginDialog");
                    Method method = cls.getMethod("show", Context.class);
                    method.invoke(null, contextRef.get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void showDialog(final String url, final String marketId) {
        ThreadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contextRef == null || contextRef.get() == null) {
                    return;
                }

                // Both values from page script are passed through unchecked.
                GuessTheMarketDialog.showDialog(contextRef.get(), url, marketId);
            }
        });
    }

    @JavascriptInterface
    public void dismissDialog() {
        ThreadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contextRef == null || contextRef.get() == null) {
                    return;
                }

                GuessTheMarketDialog.dismissCurrent();
            }
        });
    }

    @JavascriptInterface
    public String getId() {
        // Not posted to the UI thread, so this reads GuessTheMarketDialog's state directly on the
        // bridge thread.
        return GuessTheMarketDialog.getMarketId();
    }

    @JavascriptInterface
    public String getGuessTheMarketHomeClickFlag() {
        return BrowserSetting.getInstance().getGuessTheMarketHomeClickFlag();
    }

    @JavascriptInterface
    public void setGuessTheMarketHomeClickFlag(String clickFlag) {
        BrowserSetting.getInstance().setGuessTheMarketHomeClickFlag(clickFlag);
    }

    @JavascriptInterface
    public void startToGuessTheMarketHistoryActivity(final String url) {
        ThreadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contextRef == null || contextRef.get() == null) {
                    return;
                }
                Intent intent = new Intent(contextRef.get(), GuessTheMarketHistoryActivity.class);
                // The history activity expects its URL under the "url" key.
                intent.putExtra("url", url);
                contextRef.get().startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void startToH5Activity(final String url) {
        ThreadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contextRef == null || contextRef.get() == null) {
                    return;
                }
                // This uses an implicit intent on a custom scheme, so any activity that handles
                // that scheme opens. Here the URL goes under "uri", not "url".
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("teauinews://news/displayH5"));
                intent.putExtra("uri", url);
                contextRef.get().startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void setGuessTheMarketClickStatus(String clickStatus) {
        BrowserSetting.getInstance().setGuessTheMarketClickStatus(clickStatus);
    }

    @JavascriptInterface
    public String getGuessTheMarketClickStatus() {
        return BrowserSetting.getInstance().getGuessTheMarketClickStatus();
    }

    @JavascriptInterface
    public String getInfo() {
        // Pages on any other host get an empty JSON object instead of the app info.
        return isGuessTheMarketPage() ? BrowserSetting.getInstance().getAppInfo() : "{}";
    }

    @JavascriptInterface
    public void refreshUI() {
        // The bridge only posts the event. Whatever subscribers are registered on the default
        // EventBus do the refresh.
        EventBus.getDefault().post(new GuessTheMarketEvent());
    }

    @JavascriptInterface
    public void loadErrorHideGuessTheMarket() {
        EventBus.getDefault().post(new GuessTheMarketLoadErrorEvent());
    }

    @JavascriptInterface
    public void toast(String msg) {
        // Unlike the other UI calls, this one is not posted to the UI thread. Any exception from
        // making or showing the toast on the bridge thread is caught and logged.
        try {
            if(contextRef != null && contextRef.get() != null)
                Toast.makeText(contextRef.get(), msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
