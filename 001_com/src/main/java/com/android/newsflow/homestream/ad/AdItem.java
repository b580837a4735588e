package com.android.newsflow.homestream.ad;

import com.android.newsflow.homestream.bean.News;

/**
 * An ad of the news list, a News row with what the ad server says about showing, caching and
 * reporting it.
 */
public class AdItem extends News {
}
