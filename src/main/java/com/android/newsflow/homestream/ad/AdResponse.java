/*
 * Holds one parsed ad reply: status, requested position, the ads and their fill positions.
 */
package com.android.newsflow.homestream.ad;

import java.util.ArrayList;

/**
 * 广告提取类
 *
 *
 */
public class AdResponse {

	public int position;		//广告的位置
	public String status;		//广告的状态

	public ArrayList<AdItem> ads = new ArrayList<AdItem>();

	public ArrayList<AdPosition> positions = new ArrayList<AdPosition>();

}
