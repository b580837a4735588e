/*
 * Result of one news fetch: the item list, null when empty, or failure.
 */
package com.android.newsflow.newsflowtip;

import com.android.newsflow.homestream.bean.News;

import java.util.List;

public interface NewsListCallback {
    void onSuccess(List<News> infos);

    void onFailure();
}
