/*
 * Callbacks the presenter uses to push refresh and load-more results, with item counts, into a
 * view.
 */
package com.android.newsflow.shortvideos;

public interface ShortVideoFlowImp {

    void onRefreshSuccess(int size);

    void onLoadMoreSuccess(int size);

    void onRefreshError();

    void onLoadMoreError();

    void setCurrentPosition(int position);
}
