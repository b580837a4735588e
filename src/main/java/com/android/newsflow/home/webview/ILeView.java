/*
 * Operations callers use on a page view: reading its state, reloading, capture, theme updates and
 * paging.
 */
package com.android.newsflow.home.webview;

import android.graphics.Bitmap;
import android.net.http.SslCertificate;

public interface ILeView {

    int getProgress();

    Bitmap getFavicon();

    SslCertificate getCertificate();

    String getUrl();

    String getTitle();

    void reload();

    boolean inForeground();

    void capture(Bitmap bitmap);

    boolean hasVisualPainting();

    void updateThemeMode();

    boolean pageUp(boolean top);

    boolean pageDown(boolean bottom);
}
