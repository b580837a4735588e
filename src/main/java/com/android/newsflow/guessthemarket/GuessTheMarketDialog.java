package com.android.newsflow.guessthemarket;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.android.newsflow.JsBridge;
import com.android.newsflow.setting.BrowserSetting;

/**
 * The guess-the-market page a web page opens over itself: one at a time, with the id of the
 * market it shows, which the page reads back through the bridge.
 */
public class GuessTheMarketDialog extends Dialog {

    private static GuessTheMarketDialog sCurrent;

    private static String sMarketId;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private GuessTheMarketDialog(Context context, String url) {
        super(context);
        WebView webView = new WebView(context);
        BrowserSetting.getInstance().applyWebViewSettings(webView);
        JsBridge jsBridge = new JsBridge(context);
        webView.addJavascriptInterface(jsBridge, "NewsFlowJsBridge");
        webView.setWebViewClient(jsBridge.pageUrlClient());
        webView.loadUrl(url);
        setContentView(webView);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (sCurrent == GuessTheMarketDialog.this) {
                    sCurrent = null;
                }
            }
        });
    }

    public static void showDialog(Context context, String url, String marketId) {
        dismissCurrent();
        sMarketId = marketId;
        sCurrent = new GuessTheMarketDialog(context, url);
        sCurrent.show();
    }

    public static void dismissCurrent() {
        if (sCurrent != null) {
            sCurrent.dismiss();
            sCurrent = null;
        }
    }

    public static String getMarketId() {
        return sMarketId;
    }
}
