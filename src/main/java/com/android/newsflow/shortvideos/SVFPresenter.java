/*
 * Owns the shared video list and forwards fetch results from SVFDataManager to one main view and
 * any number of weakly held sub views. refresh inserts new items at the front of the list and
 * loadMore appends them. Each then tells the views how many items arrived. The constructor
 * publishes itself as the static instance used by getInstance, and reset clears that instance
 * along with the list. Results are dropped when no main view is attached or when markStale ran
 * after the request started.
 */
package com.android.newsflow.shortvideos;

import com.android.newsflow.analytics.EventTracker;
import com.android.newsflow.shortvideos.data.VideoData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SVFPresenter {

    private List<VideoData> videoList = new ArrayList<>();
    private ShortVideoFlowImp flowView;
    /**
     * Held weakly so sub views no longer in use can be collected; cleared references are skipped
     * when notifying.
     */
    private List<WeakReference<ShortVideoFlowImp>> subViews = new ArrayList<>();
    private SVFDataManager dataManager;
    /**
     * Set by markStale so in-flight responses are ignored; refresh and loadMore clear it when they
     * start.
     */
    private volatile boolean stale = false;
    private static volatile SVFPresenter instance;

    SVFPresenter() {
        dataManager = SVFDataManager.getInstance();
        dataManager.init();
        // Each construction replaces the static instance, so getInstance returns the most recently
        // created presenter.
        instance = this;
    }

    public static SVFPresenter getInstance() {
        // Throws until a presenter has been built, and again after reset.
        if (instance == null) throw new NullPointerException("SVFPresenter is null");
        return instance;
    }

    void markStale() {
        stale = true;
    }

    void attachView(ShortVideoFlowImp view) {
        flowView = view;
    }

    void detachView() {
        flowView = null;
    }

    private boolean hasView() {
        return flowView != null;
    }

    void reset() {
        videoList.clear();
        subViews.clear();
        instance = null;
    }

    /**
     * Returns the live list the presenter mutates; the view's adapter is built on this same list,
     * so every change must be followed by an insert notification.
     */
    public List<VideoData> getVideoList() {
        return videoList;
    }

    public void setCurrentPosition(int position) {
        if (hasView()) flowView.setCurrentPosition(position);
    }

    public void addSubView(ShortVideoFlowImp subView) {
        subViews.add(new WeakReference<ShortVideoFlowImp>(subView));
    }

    public void refresh() {
        stale = false;
        dataManager.doRefresh(new DataCallback() {
            @Override
            public void onSuccess(List<VideoData> data) {
                if (hasView() && !stale) {
                    int size = data == null ? 0 : data.size();
                    // New items go to index 0, ahead of the existing ones; a null or empty result
                    // adds nothing but still notifies the views with size 0.
                    if (size > 0) videoList.addAll(0, data);
                    flowView.onRefreshSuccess(size);
                    for (WeakReference<ShortVideoFlowImp> subViewRef : subViews) {
                        ShortVideoFlowImp subView = subViewRef.get();
                        if (subView != null) subView.onRefreshSuccess(size);
                    }
                    EventTracker.getInstance().reportMicroVideoGetNews("refresh", size);
                }
            }

            @Override
            public void onError() {
                if (hasView() && !stale) {
                    flowView.onRefreshError();
                    for (WeakReference<ShortVideoFlowImp> subViewRef : subViews) {
                        ShortVideoFlowImp subView = subViewRef.get();
                        if (subView != null) subView.onRefreshError();
                    }
                }
            }
        });
    }

    public void loadMore() {
        stale = false;
        dataManager.doLoadMore(new DataCallback() {
            @Override
            public void onSuccess(List<VideoData> data) {
                if (hasView() && !stale) {
                    int size = data == null ? 0 : data.size();
                    if (size > 0) videoList.addAll(data);
                    flowView.onLoadMoreSuccess(size);
                    for (WeakReference<ShortVideoFlowImp> subViewRef : subViews) {
                        ShortVideoFlowImp subView = subViewRef.get();
                        if (subView != null) subView.onLoadMoreSuccess(size);
                    }
                    EventTracker.getInstance().reportMicroVideoGetNews("loadmore", size);
                }
            }

            @Override
            public void onError() {
                if (hasView() && !stale) {
                    flowView.onLoadMoreError();
                    for (WeakReference<ShortVideoFlowImp> subViewRef : subViews) {
                        ShortVideoFlowImp subView = subViewRef.get();
                        if (subView != null) subView.onLoadMoreError();
                    }
                }
            }
        });
    }
}
