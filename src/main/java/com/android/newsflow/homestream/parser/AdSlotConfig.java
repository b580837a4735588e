/*
 * Collects one parsed feed page: its entries, the behot time bounds, paging and recommend ids,
 * category, ad position data, and the entries marked sticky.
 */
package com.android.newsflow.homestream.parser;

import com.android.newsflow.homestream.bean.News;

import java.util.ArrayList;

public class AdSlotConfig {

    public ArrayList<News> items = new ArrayList<>();
    public long maxBehotTime;
    public long minBehotTime;
    public boolean hasMore;
    public String topRecommendId;
    public String bottomRecommendId;
    public String category;
    public String toutiaoAdPosition;
    public int [] toutiaoAdNewPositions;
    public ArrayList<News> stickItems = new ArrayList<>();
}
