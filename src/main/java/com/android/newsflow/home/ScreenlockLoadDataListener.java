/*
 * Callbacks that report success or failure of refresh and load-more requests, plus the news list
 * each one obtained.
 */
package com.android.newsflow.home;

import com.android.newsflow.homestream.bean.News;

import java.util.List;

public interface ScreenlockLoadDataListener {

	void onRefreshSuccess();

	void onRefreshError();

	void onLoadmoreSuccess();

	void onLoadmoreError();

	void onObtainRefreshNewNewsData(List<News> data);

	void onObtainLoadmoreNewNewsData(List<News> data);

}
