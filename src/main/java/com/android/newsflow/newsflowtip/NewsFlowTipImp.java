/*
 * View callbacks for position changes and for refresh or load-more outcomes, with item counts.
 */
package com.android.newsflow.newsflowtip;

public interface NewsFlowTipImp {
    void setCurrentPosition(int position);
    void onRefreshSuccess(int refreshCount);
    void onRefreshError();
    void onLoadMoreSuccess(int loadMoreCount);
    void onLoadMoreError();
}
