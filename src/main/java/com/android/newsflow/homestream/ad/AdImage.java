/*
 * Holds one ad image's URL and its pixel width and height.
 */
package com.android.newsflow.homestream.ad;

public class AdImage {

	/**
	 * 定义一个图片的URL地址
	 *
	 *
	 */
	public String url;

	public int width;

	public int height;

}
