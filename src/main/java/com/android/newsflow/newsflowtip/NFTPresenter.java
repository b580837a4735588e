/*
 * Presents the news-flow tip list: it asks the shared NewsFlowDataManager for newer or older news,
 * optionally drops advertisements, and keeps the merged result in newsList, with newer items at
 * the front and older ones at the end. One primary view is attached directly, and any number of
 * extra views are held through weak references. Results reach them only while a primary view is
 * attached and no cancel() has happened since the latest request started. Each successful response
 * is also reported to EventTracker with its type and size.
 */
package com.android.newsflow.newsflowtip;

import com.android.newsflow.analytics.EventTracker;
import com.android.newsflow.analytics.ReportParam;
import com.android.newsflow.homestream.bean.News;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NFTPresenter {

    /**
     * Set by the constructor as well as getInstance, and cleared by destroy. The next getInstance
     * then builds a new presenter, which re-runs dataManager.init() and resets the paging cursors.
     */
    private static volatile NFTPresenter instance = null;
    private NewsFlowDataManager dataManager;
    private List<News> newsList;
    private NewsFlowTipImp view;
    private List<WeakReference<NewsFlowTipImp>> viewRefs;
    /**
     * Set by cancel() and reset at the start of refresh and loadMore. A cancel therefore discards
     * responses only until the next request begins; after that, an earlier pending response is
     * delivered again.
     */
    private volatile boolean cancelled;
    /**
     * Once setNoAD sets this, nothing in this class clears it, so filterAds keeps removing
     * advertisements for the presenter's lifetime.
     */
    private volatile boolean hideAds;

    NFTPresenter() {
        newsList = new ArrayList<>();
        viewRefs = new ArrayList<>();

        cancelled = false;
        hideAds = false;
        dataManager = NewsFlowDataManager.getInstance();
        dataManager.init();
        instance = this;
    }

    public static NFTPresenter getInstance() {
        if (instance == null) {
            synchronized (NFTPresenter.class) {
                instance = new NFTPresenter();
            }
        }
        return instance;
    }

    void cancel() {
        cancelled = true;
    }

    public void setNoAD() {
        hideAds = true;
    }

    public void attachView(NewsFlowTipImp view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    private boolean hasView() {
        return this.view != null;
    }

    /**
     * Leaves the attached view and hideAds as they are; only the lists and the static instance are
     * reset.
     */
    public void destroy() {
        newsList.clear();
        viewRefs.clear();
        instance = null;
    }

    /**
     * Returns the live list, not a copy, so callers see later inserts.
     */
    public List<News> getNewsList() {
        return newsList;
    }

    public void setCurrentPosition(int position) {
        if (hasView()) {
            view.setCurrentPosition(position);
        }

    }

    /**
     * Views are never removed; entries whose referent has been collected are just skipped when
     * notifying.
     */
    public void addSubView(NewsFlowTipImp view) {
        viewRefs.add(new WeakReference(view));
    }

    public void refresh() {
        cancelled = false;
        dataManager.doRefresh(new NewsListCallback() {
            @Override
            public void onSuccess(List<News> infos) {
                // Without a primary view, the weak-referenced views get nothing either, and the
                // event is not reported.
                if (!hasView() || cancelled) {
                    return;
                }
                filterAds(infos);
                // A null list from the data manager, meaning an empty response, still counts as
                // success with size 0.
                int size = infos == null ? 0 : infos.size();
                if (size > 0) {
                    // Refresh results go to the front, e.g. a list [c, d] with new items [a, b]
                    // becomes [a, b, c, d].
                    newsList.addAll(0, infos);
                }
                view.onRefreshSuccess(size);
                for (Iterator iterator = viewRefs.iterator(); iterator.hasNext(); ) {
                    WeakReference weakReference = (WeakReference) iterator.next();
                    NewsFlowTipImp view = (NewsFlowTipImp) weakReference.get();
                    if (view != null) {
                        view.onRefreshSuccess(size);
                    }
                }
                EventTracker.getInstance().reportEventParams("w_news_flow_tips_request", new ReportParam("type", "refresh"),
                        new ReportParam("size", size));
            }

            @Override
            public void onFailure() {
                if (!hasView() || cancelled) {
                    return;
                }
                view.onRefreshError();
                for (Iterator iterator = viewRefs.iterator(); iterator.hasNext(); ) {
                    WeakReference weakReference = (WeakReference) iterator.next();
                    NewsFlowTipImp view = (NewsFlowTipImp) weakReference.get();
                    if (view != null) {
                        view.onRefreshError();
                    }
                }
            }
        });
    }

    public void loadMore() {
        cancelled = false;
        dataManager.doLoadMore(new NewsListCallback() {
            @Override
            public void onSuccess(List<News> infos) {
                if (!hasView() || cancelled) {
                    return;
                }
                filterAds(infos);
                int size = infos == null ? 0 : infos.size();
                if (size > 0) {
                    // Load-more results are appended at the end.
                    newsList.addAll(infos);
                }
                view.onLoadMoreSuccess(size);
                for (Iterator iterator = viewRefs.iterator(); iterator.hasNext(); ) {
                    WeakReference weakReference = (WeakReference) iterator.next();
                    NewsFlowTipImp view = (NewsFlowTipImp) weakReference.get();
                    if (view != null) {
                        view.onLoadMoreSuccess(size);
                    }
                }
                EventTracker.getInstance().reportEventParams("w_news_flow_tips_request", new ReportParam("type", "loadmore"),
                        new ReportParam("size", size));
            }

            @Override
            public void onFailure() {
                if (!hasView() || cancelled) {
                    return;
                }
                view.onLoadMoreError();
                for (Iterator iterator = viewRefs.iterator(); iterator.hasNext(); ) {
                    WeakReference weakReference = (WeakReference) iterator.next();
                    NewsFlowTipImp view = (NewsFlowTipImp) weakReference.get();
                    if (view != null) {
                        view.onLoadMoreError();
                    }
                }
            }
        });
    }

    /**
     * Removes advertisements in place from the list the data manager handed over, before its size
     * is taken, so reported counts exclude them.
     */
    private void filterAds(List<News> newsList) {
        if (hideAds && newsList != null && newsList.size() > 0) {
            Iterator<News> iterator = newsList.iterator();
            while (iterator.hasNext()) {
                News news = iterator.next();
                if (news.isAdvertisement) {
                    iterator.remove();
                }
            }
        }
    }
}
