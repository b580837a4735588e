package com.android.utility.uiframework.image.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.android.utility.uiframework.image.universalimageloader.core.assist.FailReason;

/** Stand-in for Universal Image Loader's load progress callbacks (called on the main thread). */
public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
