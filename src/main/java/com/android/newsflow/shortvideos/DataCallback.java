/*
 * Receives a fetch's video list, possibly null when empty, or a failure.
 */
package com.android.newsflow.shortvideos;

import com.android.newsflow.shortvideos.data.VideoData;

import java.util.List;

public interface DataCallback {
    void onSuccess(List<VideoData> data);

    void onError();
}
