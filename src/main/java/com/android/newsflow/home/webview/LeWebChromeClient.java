/*
 * Forwards page progress to an optional toolbar progress bar. When a load reaches 100 while the
 * LeWebView is flagged as showing an error, it injects the custom error-page script and clears the
 * flag. Pop-up window requests get a throwaway WebView whose first navigation is sent to an
 * external activity.
 */
package com.android.newsflow.home.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.newsflow.base.ThreadUtils;
import com.android.newsflow.home.progressbar.ToolbarProgressBar;

public class LeWebChromeClient extends WebChromeClient {
    private ToolbarProgressBar progressBar;

    public LeWebChromeClient(Context context, ViewGroup parentContainer) {

    }

    public void setProgressBar(ToolbarProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /*
     * (non-Javadoc)
     *
     * @see WebChromeClient#onCreateWindow(WebView, boolean, boolean, Message)
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        // Create a new WebView, hook it up to the WebViewTransport and send
        // the message to the target. Any URL it loads is handed to an external
        // activity and the temporary WebView is destroyed shortly after.
        final WebView newWindow = new WebView(view.getContext());
        newWindow.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent goToBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(goToBrowser);
                // Teardown runs on the UI thread 100 ms later rather than inside this callback,
                // and it clears both clients before destroy.
                ThreadUtils.postOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        newWindow.setWebViewClient(null);
                        newWindow.setWebChromeClient(null);
                        newWindow.destroy();
                    }
                }, 100);
                return true;
            }
        });
        // resultMsg.obj must hold a WebViewTransport; sending the message installs newWindow as
        // the pop-up, and returning true reports that a window was created.
        WebView.WebViewTransport transport =
                (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWindow);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {

        if (progressBar != null) {
            // WebView reports 0..100 while the bar takes a fraction, so 45 becomes 0.45.
            progressBar.setProgress(progress / 100.0f);
        }
        if(progress == 100) {
            if(view != null) {
                // The cast expects a LeWebView; LeWebViewClient.onReceivedError sets this flag,
                // and it is cleared here so the script runs once per error.
                if(((LeWebView)view).isShowingErrorPage()) {
                    ((LeWebView)view).loadCustomErrorPage();
                    ((LeWebView)view).setIsShowingErrorPage(false);
                }
            }
        }
    }
}
