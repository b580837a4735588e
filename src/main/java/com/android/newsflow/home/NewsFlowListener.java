/*
 * Callbacks a host receives: quit start and finish, opening an article, and initial data loaded.
 */
package com.android.newsflow.home;

import com.android.newsflow.feedback.FeedbackEvent;
import com.android.newsflow.homestream.bean.News;

public interface NewsFlowListener {
    void onStartQuit(int speed);
    void onQuit();
    void onOpenDetailPager(News news, FeedbackEvent event);
    void onInitDataComplete();
}
