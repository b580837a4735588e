/*
 * Callback interface for news data events: a channel update, newly loaded news, clearing, a
 * default category change and a first refresh.
 */
package com.android.newsflow.home;

import com.android.newsflow.homestream.bean.News;

import java.util.List;

public interface DataChangeListener {

	public void onDataUpdated(String updatedData, String newchannelname);

	public void onNewsLoaded(List<News> newsList);

	public void onDataCleared();

	public void onDefaultCategoryChanged(String channel, String category);

	public void onFirstDoRefresh();
}
