/*
 * Holds one ad slot's position, refresh flag, slot configuration and news item. All four are set
 * once in the constructor and are only read back through getters.
 */
package com.android.newsflow.homestream.ad;

import com.android.newsflow.home.news.NewsItem;
import com.android.newsflow.homestream.parser.AdSlotConfig;

/**
 * 广告位信息
 */
public class AdSlot2 {

	private int position; // 广告位置
	private boolean isRefreshing; // 是否由刷新引起
	private AdSlotConfig slotConfig;
	private NewsItem news;

	/**
	 * No argument is checked, so a null config or news item is stored as given.
	 */
	public AdSlot2(int position, boolean isRefreshing, 
			AdSlotConfig slotConfig, NewsItem news) {
		super();
		this.position = position;
		this.isRefreshing = isRefreshing;
		this.slotConfig = slotConfig;
		this.news = news;
	}

	public int getPosition() {
		return position;
	}

	public boolean isRefreshing() {
		return isRefreshing;
	}

	public AdSlotConfig getSlotConfig() {
		return slotConfig;
	}
	
	public NewsItem getNews() {
		return news;
	}
}
