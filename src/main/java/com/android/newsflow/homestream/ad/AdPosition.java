/*
 * Pairs an ad index with an ad type, both kept as strings.
 */
package com.android.newsflow.homestream.ad;

public class AdPosition {
	/**
	 * 定义一个广告的位置
	 *
	 */

	/**
	 * 从数组中定义一个广告的索引
	 *
	 */

	public String adIndex;

	public String adType;

}
