/*
 * Holds the state of one news tab. That state covers descriptive fields such as title, category,
 * type, channel, rank and paging markers, the loaded news list, the adapter, list and container
 * views bound to it, and the paused, stopped, dirty and refreshing flags. After a refresh,
 * showRefreshSuccess fades a tip view in and out to report the count, and setStopped or reset can
 * cut that animation short. reset unbinds the views and clears the list and flags, while getKey
 * and getKeyPattern build string keys from the fields. compareTo orders items by timestamp, and
 * isRecentlyRefreshed checks the per-category refresh time kept in BrowserSetting.
 */
package com.android.newsflow.home.news;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.homestream.NewsAdapter;
import com.android.newsflow.homestream.bean.News;
import com.android.newsflow.homestream.pulltorefreshlist.PullToRefreshListView;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflowcore.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NewsItem implements Comparable {
    /**
     * Placed between two fields to build a single string key in getKey and getKeyPattern.
     */
    public static final String KEY_SEPARATOR = "_key_pattern_";
    private String title;
    private String category;
    private String type;
    private int position;

    private String[] tags;
    private long[] ids;
    private boolean refreshing;
    private boolean loaded;

    private NewsAdapter adapter;
    /**
     * reset empties this list in place rather than replacing it, so a list handed in through
     * setNewsList is cleared for its other holders too.
     */
    private ArrayList<News> newsList = new ArrayList<News>();
    /**
     * Volatile so a write on one thread is seen by readers on another. compareTo orders items by
     * this value.
     */
    private volatile long timestamp;
    private News selectedNews;
    private PullToRefreshListView listView;
    private boolean paused = false;
    private boolean stopped = false;
    private volatile boolean dirty = false;

    private TextView tipView;
    private View container;
    private ViewStub stub;
    /**
     * Built lazily on the first showRefreshSuccess and reused after that. setStopped ends it, and
     * reset discards it so the next call builds a new one.
     */
    private AnimatorSet tipAnimator;

    /** A category counts as just refreshed for this long after its last refresh. */
    private static final long RECENT_REFRESH_PERIOD = 480000L;

    private int id;
    private String name;
    private String channel;
    private boolean dislike;
    private boolean hidden;
    private int rank;
    /** Index 0 holds the max and index 1 the min behot time. */
    private long[] behotTimes;
    /** Index 0 holds the min and index 1 the max reco id. */
    private String[] recoIds;
    private News dividerNews;
    private boolean needAutoRefresh;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public View getContainer() {
        return container;
    }

    public void setContainer(View container) {
        this.container = container;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public ViewStub getStub() {
        return stub;
    }

    public void setStub(ViewStub stub) {
        this.stub = stub;
    }

    public long[] getIds() {
        return ids;
    }

    public void setIds(long[] ids) {
        this.ids = ids;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public NewsAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NewsAdapter adapter) {
        this.adapter = adapter;
    }

    public ArrayList<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<News> newsList) {
        this.newsList = newsList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public News getSelectedNews() {
        return selectedNews;
    }

    public void setSelectedNews(News selectedNews) {
        this.selectedNews = selectedNews;
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

    public void setListView(PullToRefreshListView listView) {
        this.listView = listView;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
        // Ending a running tip animation fires its end listener, which hides the tip view at once.
        if(this.stopped && tipAnimator != null && tipAnimator.isRunning()) {
            tipAnimator.end();
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setTipView(TextView tipView) {
        this.tipView = tipView;
    }

    /**
     * Does nothing until setTipView has supplied a view. The fade-in runs from 100 to 400 ms. The
     * fade-out waits for both the fade-in and a 1500 ms delay counted from the start of the set,
     * so it runs from 1500 to 1800 ms.
     */
    public void showRefreshSuccess(int count) {
        if (tipView != null) {
            if (tipAnimator == null) {
                tipAnimator = new AnimatorSet();
                Animator fadeIn = ObjectAnimator.ofFloat(tipView, "alpha", 0, 1);
                Animator fadeOut = ObjectAnimator.ofFloat(tipView, "alpha", 1, 0);
                fadeIn.setDuration(300);
                fadeOut.setDuration(300);
                tipAnimator.play(fadeIn).after(100);
                tipAnimator.play(fadeOut).after(fadeIn).after(1500);
                // The listener holds the view only weakly, so the retained animator does not keep
                // the view alive. If the view has been collected, hiding is skipped.
                final WeakReference<TextView> tipRef = new WeakReference<TextView>(tipView);
                tipAnimator.addListener(new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        TextView view = tipRef.get();
                        if(view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }
                });
            }
            // Ending a running animation first fires the end listener, which hides the view. The
            // next line must therefore make the view visible again before the restart.
            if (tipAnimator.isRunning()) {
                tipAnimator.end();
            }
            tipView.setVisibility(View.VISIBLE);
            // The count fills the format argument of the refresh_success_tip string.
            tipView.setText(ApplicationStatus.getApplicationContext().getResources().getString(R.string.refresh_success_tip, count));
            tipAnimator.start();
        }
    }

    /**
     * Clears the flags, empties the news list, empties and notifies the adapter, removes the
     * container's children and drops every view reference. Descriptive fields such as title,
     * category, ids and timestamp are kept.
     */
    public void reset() {
        paused  = false;
        stopped = false;
        dirty   = false;
        refreshing = false;
        stub = null;
        newsList.clear();
        if (tipAnimator != null && tipAnimator.isRunning()) {
            // Listeners are removed first so end() does not run the listener that hides the tip
            // view.
            tipAnimator.removeAllListeners();
            tipAnimator.end();
        }
        tipAnimator = null;
        // The adapter is cleared and notified before the reference is dropped, so a list still
        // showing it goes empty.
        if(adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        if(container != null) {
            ((ViewGroup)container).removeAllViews();
        }
        tipView = null;
        container = null;
        adapter = null;
        selectedNews = null;
        listView = null;
    }

    /**
     * For example, category "top" and type "x" give "top_key_pattern_x". A null field appears as
     * the text "null".
     */
    public String getKey() {
        return category + KEY_SEPARATOR + type;
    }

    /**
     * Returns the sign of the timestamp difference, so items sort by ascending timestamp: this at
     * 1000 against another at 4000 gives a diff of -3000, so -1. An argument that is not a
     * NewsItem gets Integer.MIN_VALUE.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        int result = Integer.MIN_VALUE;
        if (o instanceof NewsItem) {
            long diff = timestamp - ((NewsItem)o).timestamp;
            result = (int)(diff == 0 ? 0 : diff / Math.abs(diff));
        }
        return result;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isDislike() {
        return dislike;
    }

    public void setDislike(boolean dislike) {
        this.dislike = dislike;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long[] getBehotTimes() {
        return behotTimes;
    }

    public void setBehotTimes(long[] behotTimes) {
        this.behotTimes = behotTimes;
    }

    public String[] getRecoIds() {
        return recoIds;
    }

    public void setRecoIds(String[] recoIds) {
        this.recoIds = recoIds;
    }

    public News getDividerNews() {
        return dividerNews;
    }

    public void setDividerNews(News dividerNews) {
        this.dividerNews = dividerNews;
    }

    public boolean isNeedAutoRefresh() {
        return needAutoRefresh;
    }

    public void setNeedAutoRefresh(boolean needAutoRefresh) {
        this.needAutoRefresh = needAutoRefresh;
    }

    /**
     * The channel and category joined by KEY_SEPARATOR, the form CategoryProxy compares its rows by.
     */
    public String getKeyPattern() {
        // The order is the reverse of getKey's: channel comes first, then category.
        return channel + KEY_SEPARATOR + category;
    }

    /**
     * Compares the current time with the last refresh time stored for this category. With the
     * 480000 ms period, a refresh 300000 ms ago counts as recent and one 540000 ms ago does not.
     */
    public boolean isRecentlyRefreshed() {
        long lastRefreshTime = BrowserSetting.getInstance().getHomeStreamRefreshTime(category);
        return System.currentTimeMillis() - lastRefreshTime < RECENT_REFRESH_PERIOD;
    }
}
