/*
 * Keeps a pool of cached union ads and per-position real-time ad results, and splices both into a
 * news list. Stored ads are loaded on the work handler into cachedAdQueue, pruned of expired
 * entries, and topped up from the union endpoint until the queue reaches cacheAdSize.
 * requestRealTimeAd fetches ads for one list position and tells the NewsFlowView when they arrive;
 * combineNewsAndAd then places those ads and cached ones at the indices the response names.
 * Storage reads and deletes are posted to the work handler, while queue changes run in
 * main-handler posts and network callbacks. reportAd and reportOverdueAds send show, click, action
 * and expiry events as GET requests.
 */
package com.android.newsflow.homestream.ad;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.newsflow.home.NewsFlowView;
import com.android.newsflow.home.news.NewsItem;
import com.android.newsflow.homestream.bean.News;
import com.android.newsflow.homestream.c.NewsCache;
import com.android.newsflow.network.NetworkManager;
import com.android.newsflow.network.NetworkUpdateTaskUtils;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.setting.SettingsManager;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.ScreenUtil;
import com.android.newsflow.util.SystemUtil;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.error.VolleyError;
import com.android.utility.volleyplus.request.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

/**
 * Singleton created through init and read through getInstance.
 */
public class AdCacheManager {
	/**
	 * Event types passed to reportAd; TYPE_NONE matches no branch there, and TYPE_ACTION only
	 * sends reports for real-time ads.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_SHOW = 1;
	public static final int TYPE_CLICK = 2;
	public static final int TYPE_ACTION = 3;
	public static final int STATE_IDLE = 1;
	/**
	 * Target queue length: checkCachedAds requests more union ads whenever fewer valid ones than
	 * this remain.
	 */
	public static int cacheAdSize = 6;

	public static final String TAG = AdCacheManager.class.getSimpleName();

	private Activity activity;
	private NewsFlowView newsFlowView;
	private Handler mainHandler;
	private Handler workHandler;

	private String appQid;
	private String appVersion;
	private String softName;
	private String softType;
	private String appTypeId;

	/**
	 * Page counter sent on refresh requests; as refreshes repeat it walks 1, -1, -2, -3 and so on.
	 */
	private int pageNumber = 1;
	/**
	 * Page counter for load-more requests; each load-more sends it and then adds one, and a
	 * refresh resets it to 1.
	 */
	private int requestIndex = 1;
	/**
	 * Guards loadCachedAds against running its storage read more than once.
	 */
	private boolean loading;

	/**
	 * Valid cached union ads in arrival order; combineNewsAndAd takes ads from its head.
	 */
	private Queue<AdItem> cachedAdQueue = new LinkedList<AdItem>();
	/**
	 * List position to real-time result: a key mapped to null means a request is pending, and a
	 * missing key means the position was dropped, so a late response for it is ignored.
	 */
	private HashMap<Integer, AdResponse> adResultMap = new HashMap<Integer, AdResponse>();
	private static AdCacheManager instance;

	/**
	 * Reached only through init; reads the settings at once so every request is built from current
	 * values.
	 */
	private AdCacheManager(Activity activty, Handler mainHandler, Handler workHandler, NewsFlowView newsFlowView) {
		this.activity = activty;
		this.mainHandler = mainHandler;
		this.workHandler = workHandler;
		this.newsFlowView = newsFlowView;
		loadAppSettings();

		Log.i(TAG, "AppQid=" + appQid + ";SoftName=" + softName + ";SoftType=" + softType + ";AppTypeId=" + appTypeId);
	}

	private void loadAppSettings() {
		SettingsManager settings = SettingsManager.getInstance();
		appQid = settings.getAppQid();
		appVersion = settings.getDfttVersion();
		softName = settings.getSoftName();
		softType = settings.getSoftType();
		appTypeId = settings.getAppTypeId();
	}

	/**
	 * Creates the singleton on the first call; later calls keep the first activity, handlers and
	 * view and only re-read the settings.
	 */
	public synchronized static AdCacheManager init(Activity activity, Handler mainHandler, Handler workHandler, final NewsFlowView newsFlowView) {
		if (instance == null) {
			instance = new AdCacheManager(activity, mainHandler, workHandler, newsFlowView);
		} else {
			instance.loadAppSettings();
		}
		return instance;
	}

	/**
	 * Returns null before init and after release.
	 */
	public synchronized static AdCacheManager getInstance() {
		return instance;
	}

	/**
	 * 加载之前缓存的广告，过期的删除并上报
	 */
	public void loadCachedAds() {
		// loading is set here and nothing in this class clears it, so only the first call per
		// instance reads storage.
		if (!loading) {
			loading = true;
			workHandler.post(new Runnable() {

				@Override
				public void run() {
					final ArrayList<AdItem> validAds = new ArrayList<AdItem>();
					final ArrayList<AdItem> outofdateAds = new ArrayList<AdItem>();
					// The split compares against the clock for each ad, so an ad whose expiry
					// equals the current time counts as expired.
					ArrayList<AdItem> allAds = NewsCache.getInstance().loadAds();
					if (null != allAds && allAds.size() > 0) {
						for (AdItem ad : allAds) {
							if (ad.expireTime <= System.currentTimeMillis()) {
								outofdateAds.add(ad);
							} else {
								validAds.add(ad);
							}
						}
					}
					// 清除过期的缓存
					NewsCache.getInstance().deleteAds(outofdateAds);
					// Expired ads are both deleted from storage and reported; reportOverdueAds
					// skips any already marked reported.
					reportOverdueAds(outofdateAds);

					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							// The queue is filled on the main handler; checkCachedAds then prunes
							// again and either refills or schedules the next check.
							cachedAdQueue.addAll(validAds);
							checkCachedAds();
						}
					});
				}

			});
		}
	}

	public static boolean isDftNews(NewsItem newsItem) {
		// True only when the channel string equals dftt; other items get no real-time ads and
		// combineNewsAndAd skips them.
		return newsItem.getChannel().equals("dftt") ? true : false;
	}

	public void requestRealTimeAd(final NewsItem newsItem, final int position, boolean isRefresh) {
		// Marks the position as pending before the channel check, so items that are not dftt also
		// get a null entry.
		adResultMap.put(position, null);
		if (isDftNews(newsItem)) {
			// The page is captured before the counters move, so the parser receives the page
			// actually requested rather than the next one.
			final int reqPage = isRefresh ? pageNumber : requestIndex;

			if (isRefresh) {
				requestIndex = 1;
				// pageNumber为1时，跳到-1
				pageNumber = pageNumber == 1 ? -1 : --pageNumber;
			} else {
				requestIndex++;
			}

			// Tab-separated device and app fields, URL-encoded below as one param value.
			StringBuffer sbPram = new StringBuffer();
			sbPram.append(softType).append("\t");
			sbPram.append(softName).append("\t");
			sbPram.append(SystemUtil.getIMEI(activity)).append("\t");
			sbPram.append(appQid).append("\t");
			sbPram.append(appTypeId).append("\t");
			sbPram.append("1.5.21").append("\t");
			sbPram.append("Android").append(Build.VERSION.RELEASE).append("\t");
			sbPram.append("null").append("\t");
			sbPram.append(SystemUtil.getAppVersion()).append("\t");
			sbPram.append(SystemUtil.getDeviceId(activity));

			String mosaicParam = Uri.encode(sbPram.toString());
			Log.i(TAG, "mosaicParam=" + mosaicParam);
			String realTimeAdUrl = "http://realtime-ads.example/admethod/appad?url=null&pgtype=list&position=null&isfirstbrush=0&newstype="
					+ newsItem.getCategory() + "&pgnum=" + String.valueOf(reqPage) + "&param=" + mosaicParam;
			Log.i(TAG, "Mosaic pageNumber=" + pageNumber + ";realTimeAdUrl=" + realTimeAdUrl);

			StringRequest request = NetworkUpdateTaskUtils.getRequest(realTimeAdUrl, null, realTimeAdUrl, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					LogUtil.i.alwaysPrint(TAG, "Ad.onResponseSuccess():" + response);
					// The parser gets the item's category and the captured page so the returned
					// ads carry them into later reports.
					AdResponse adResponse = new AdResponseParser().parseResponse(response, newsItem.getCategory(), reqPage);
					if (adResponse.ads != null) {
						Log.i(TAG, "需要上报的实时广告个数=" + adResponse.ads.size());
						// Every returned real-time ad is reported as shown as soon as it arrives,
						// before combineNewsAndAd places it in the list.
						for (AdItem ad : adResponse.ads) {
							reportAd(ad, AdCacheManager.TYPE_SHOW);
						}
					}
					// Stores the result only if removeAdResult has not dropped the position
					// meanwhile and the view has not been released; the view is then told the slot
					// can be filled.
					if (adResultMap.containsKey(position) && newsFlowView != null) {
						adResultMap.put(position, adResponse); // 未删除才添加
						newsFlowView.onAdAvailable(position);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// On error the entry stays null, so a refresh combine keeps returning 1 and
					// any other combine returns 0.
					LogUtil.i.alwaysPrint(TAG, "Ad.onResponseError()=" + error.toString());

				}
			});
			request.setShouldCache(false);
			NetworkManager.getInstance().getVolleyRequestQueue().add(request);
		}
	}

	/**
	 * 此函数将过期的广告都清掉，缓存不足时请求补充，否则在最早过期时再次检查。
	 */
	public void checkCachedAds() {
		// Drains the whole queue to split it, then puts the valid ads back in their old order.
		final ArrayList<AdItem> validAdList = new ArrayList<AdItem>();
		final ArrayList<AdItem> outDatedAdList = new ArrayList<AdItem>();
		// Smallest expiry among the valid ads; stays 0 when none are valid, which skips the
		// delayed re-check.
		long minExpireTime = 0;

		Log.i(TAG, "mCachedAdQueue.size=" + cachedAdQueue.size());
		while (!cachedAdQueue.isEmpty()) {
			AdItem ad = cachedAdQueue.remove();
			if (ad.expireTime <= System.currentTimeMillis()) {
				outDatedAdList.add(ad);
			} else {
				if (minExpireTime == 0) {
					minExpireTime = ad.expireTime;
				} else {
					if (ad.expireTime < minExpireTime) {
						minExpireTime = ad.expireTime;
					}
				}
				validAdList.add(ad);
			}
		}

		Log.i(TAG, "outDatedAdList.size=" + outDatedAdList.size() + ";validAdList.size=" + validAdList.size());
		workHandler.post(new Runnable() {

			@Override
			public void run() {
				// The storage delete is posted to the work handler, while the in-memory queue is
				// rebuilt right away.
				NewsCache.getInstance().deleteAds(outDatedAdList); // 删除过期
			}
		});
		// 归还validAd
		cachedAdQueue.addAll(validAdList);
		Log.i(TAG, "delete outDated Ad,mCachedAdQueue.size=" + cachedAdQueue.size() + ";CACHE_AD_SIZE=" + cacheAdSize);
		reportOverdueAds(outDatedAdList);

		// Below cacheAdSize a refill is requested; its response calls back into this method, so
		// refills repeat until the queue is full or a response holds no ads.
		if (cachedAdQueue.size() < cacheAdSize) {
			requestCacheAds();
		} else {
			Log.i(TAG, "minExpireTime=" + minExpireTime + ";current=" + System.currentTimeMillis() + ";next Time checkCacheAd delay=" + (minExpireTime - System.currentTimeMillis()));
			if (minExpireTime > 0) {
				long delay = minExpireTime - System.currentTimeMillis();
				if (delay >= 0) {
					// Re-checks 10 s after the earliest expiry: an ad expiring in 30 s gives a
					// delay of 40000 ms.
					mainHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							checkCachedAds();
						}
					}, 10000 + delay);
				}
			}
		}
	}

	/**
	 * With the key gone, a late real-time response for this position is discarded and
	 * combineNewsAndAd returns 0 for it.
	 */
	public void removeAdResult(Integer adPosition) {
		adResultMap.remove(adPosition);
	}

	/**
	 * 请求缓存广告，以补充缓存队列。
	 */
	public void requestCacheAds() {
		// Reads the stored ad count on the work handler, then builds and sends the request in a
		// main-handler post.
		workHandler.post(new Runnable() {

			@Override
			public void run() {
				final String currentCache = NewsCache.getInstance().getAdCount();
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						// Skips the request once the view has been released or reports that it is
						// interrupted.
						if (newsFlowView == null || newsFlowView.isInterrupted()) {
							return;
						}

						// The paramjson value is built by hand; only model and user agent are
						// encoded, and the other values go in as they are.
						StringBuffer sbParam = new StringBuffer();
						sbParam.append("{\"position\":\"null\",");
						sbParam.append("\"softtype\":\"").append(softType).append("\",");
						sbParam.append("\"slotheight\":0,");
						sbParam.append("\"model\":\"").append(Uri.encode(Build.MODEL)).append("\",");
						sbParam.append("\"slottype\":101,");
						sbParam.append("\"mac\":\"").append(SystemUtil.getWiFiMac()).append("\",");
						sbParam.append("\"lng\":\"null\",");
						sbParam.append("\"slotwidth\":0,");
						sbParam.append("\"network\":\"").append(SystemUtil.getNetWorkType(activity)).append("\",");
						sbParam.append("\"deviceid\":\"").append(SystemUtil.getDeviceId(activity)).append("\",");
						sbParam.append("\"slotid\":\"").append("LESHIALISTADV").append("\",");
						sbParam.append("\"ttaccid\":\"null\",");
						sbParam.append("\"typeid\":\"").append(appTypeId).append("\",");
						sbParam.append("\"lat\":\"null\",");
						sbParam.append("\"operatortype\":\"").append(SystemUtil.getOperatorType(activity)).append("\",");
						sbParam.append("\"os\":\"").append("Android").append("\",");
						sbParam.append("\"useragent\":\"").append(Uri.encode(BrowserSetting.getInstance().getUserAgentString())).append("\",");
						// Reports how many ads storage holds, read just before this post.
						sbParam.append("\"currentcache\":\"").append(currentCache).append("\",");
						sbParam.append("\"vendor\":\"").append(Build.MANUFACTURER).append("\",");
						sbParam.append("\"imei\":\"").append(SystemUtil.getIMEI(activity)).append("\",");
						sbParam.append("\"qid\":\"").append(appQid).append("\",");
						sbParam.append("\"osver\":\"").append(Build.VERSION.RELEASE).append("\",");
						sbParam.append("\"softname\":\"").append(softName).append("\",");
						sbParam.append("\"appver\":\"").append(appVersion).append("\",");
						sbParam.append("\"coordtime\":\"null\",");
						sbParam.append("\"srcurl\":\"null\",");
						sbParam.append("\"devicewidth\":").append(ScreenUtil.getScreenWidth(activity)).append(",");
						sbParam.append("\"devicetype\":\"1\",");
						sbParam.append("\"deviceheight\":").append(ScreenUtil.getScreenHeight(activity)).append("}");

						Log.i(TAG, "before Encode cacheParamJson=" + sbParam.toString());
						String cacheAdUrl = "http://union-ads.example/union/api?paramjson=" + sbParam.toString();
						Log.i(TAG, "cacheAdUrl=" + cacheAdUrl);

						StringRequest request = NetworkUpdateTaskUtils.getRequest(cacheAdUrl, null, cacheAdUrl, new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								LogUtil.i.alwaysPrint(TAG, "Ad.Cache.onSuccessResponse():" + response);
								// Parsed with an empty category and page 1; a null or empty ad
								// list leaves queue and storage untouched and ends the refill
								// loop.
								final AdResponse adResponse = new AdResponseParser().parseResponse(response, "", 1);
								if (adResponse.ads != null && adResponse.ads.size() > 0 && workHandler != null) {
									workHandler.post(new Runnable() {

										@Override
										public void run() {
											// New ads are saved on the work handler so
											// loadCachedAds can restore them later.
											NewsCache.getInstance().saveAds(adResponse.ads);
										}
									});
									cachedAdQueue.addAll(adResponse.ads);
									checkCachedAds();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								LogUtil.i.alwaysPrint(TAG, "Ad.Cache.onErrorResponse()=" + error.toString());
							}
						});
						request.setShouldCache(false);
						NetworkManager.getInstance().getVolleyRequestQueue().add(request);
					}
				});

			}
		});

	}

	/**
	 * Returns 1 only when a refresh finds the position still pending; every other path returns 0,
	 * including the one that inserted ads into newsList.
	 */
	public int combineNewsAndAd(final NewsItem newsItem, ArrayList<News> newsList, final int adPosition, boolean isRefresh) {
		if (!isDftNews(newsItem)) {
			return 0;
		}

		AdResponse adResponse;
		// No entry means nothing was requested for this position or it was removed since.
		if (!adResultMap.containsKey(adPosition)) {
			return 0;
		} else {
			adResponse = adResultMap.get(adPosition);
		}

		// 刷新时广告结果尚未返回
		if (adResponse == null && isRefresh) {
			return 1;
		}

		if (adResponse == null || adResponse.positions == null || adResponse.positions.size() <= 0) {
			return 0;
		}

		final TreeMap<Integer, News> adTreeMap = new TreeMap<Integer, News>();
		final ArrayList<AdItem> outDatedAdList = new ArrayList<AdItem>();
		final ArrayList<AdItem> needDeleteAdList = new ArrayList<AdItem>();

		// The response's position field becomes the page number stamped on the cached ads used
		// here.
		int pageNumber = adResponse.position;
		int realTimeIndex = 0;
		Log.i(TAG, "combineNewsAndAd adPositionArrayList.size=" + adResponse.positions.size());
		// Positions are walked in order: dsp positions take real-time ads in list order, union
		// positions take from the cache, and any other type is skipped.
		for (int i = 0; i < adResponse.positions.size(); i++) {
			AdPosition adPos = adResponse.positions.get(i);
			Log.i(TAG, "combineNewsAndAd adPosition[" + i + "].adtype=" + adPos.adType + ";adidx=" + adPos.adIndex);
			if (adPos.adType.equals("dsp")) { // 实时广告

				// dsp positions beyond the number of returned ads stay empty.
				if (realTimeIndex < adResponse.ads.size()) {
					Log.i(TAG, "HashMap add dsp ad realTimeIndex=" + realTimeIndex + "；summary=" + adResponse.ads.get(realTimeIndex).summary);
					// adIndex must parse as an int; a repeated index overwrites the earlier ad in
					// the map.
					adTreeMap.put(Integer.parseInt(adPos.adIndex), adResponse.ads.get(realTimeIndex));
					realTimeIndex++;
				}
			} else { // 缓存广告
				if (cachedAdQueue != null && !cachedAdQueue.isEmpty()) { // cache不为空
					if (adPos.adType.equals("union")) { // CacheAd;取时丢弃过期的广告
						// Pops until an unexpired ad is found; every popped ad, used or expired,
						// goes to needDeleteAdList so it also leaves storage.
						while (!cachedAdQueue.isEmpty()) { // 在队列中一直找到未过期的
							AdItem ad = cachedAdQueue.remove();
							needDeleteAdList.add(ad);
							Log.i(TAG, "while get Ad from mCachedQueue ad.expiretime > System.currentTimeMillis()=" + (ad.expireTime > System.currentTimeMillis()));
							if (ad.expireTime > System.currentTimeMillis()) { // 未过期
								ad.isCached = true;
								ad.pageNumber = pageNumber;
								ad.category = newsItem.getCategory();
								adTreeMap.put(Integer.parseInt(adPos.adIndex), ad);
								break; // 已获得符合条件的ad，退出循环
							} else {
								outDatedAdList.add(ad); // 已过期
							}
						}
					}
				}
			}
		}
		Log.i(TAG, "after delete,mCacheAdQueue.size=" + cachedAdQueue.size() + ";needDeleteAdList.size=" + needDeleteAdList.size() + ";outDatedAdList.size=" + outDatedAdList.size());
		reportOverdueAds(outDatedAdList);
		workHandler.post(new Runnable() {

			@Override
			public void run() {
				NewsCache.getInstance().deleteAds(needDeleteAdList);
			}
		});
		// Runs after ads were taken so a queue that fell below cacheAdSize triggers a refill.
		checkCachedAds();

		// TreeMap yields ascending indices, so each insert lands at its final index: with keys 2
		// and 5 in ten items, the first ad goes to index 2 and the second to index 5 of the
		// eleven-item list.
		Iterator<Map.Entry<Integer, News>> it = adTreeMap.entrySet().iterator();
		Log.i(TAG, "combine adTreeMap.size=" + adTreeMap.size() + ";newsList=" + newsList.size());
		while (it.hasNext()) { // 回填广告
			Map.Entry<Integer, News> entry = it.next();
			Integer displayPosition = entry.getKey();
			AdItem ad = (AdItem) entry.getValue();
			Log.i(TAG, "combine Ad Display Position=" + displayPosition + ";ad.title=" + ad.title);
			// Indices past the current end are dropped; the check uses the size as it grows with
			// earlier inserts.
			if (displayPosition < newsList.size()) {
				newsList.add(displayPosition, ad);
			}
		}

		Log.i(TAG, "after combine newsList.size=" + newsList.size());
		for (int i = 0; i < newsList.size(); i++) {
			News news = newsList.get(i);
			if (news instanceof AdItem) {
				AdItem ad = (AdItem) news;
				Log.i(TAG, "ad.adIdx=" + i + ";ad.title=" + ad.title);
			}
		}
		return 0;
	}

	/**
	 * ad 广告
	 * eventType 事件类型，包括：   1  展示事件埋点  2点击事件埋点  3  用户action 事件埋点
	 */
	public void reportAd(AdItem ad, int eventType) {
		// Cached ads send one report to ad.reportUrl with their tracking URLs packed into a
		// parameter, while real-time ads send one request per tracking URL.
		if (ad.isCached) {
			Log.i(TAG, "reportCacheAd ad.reqtype=" + eventType + ";ad.reporturl=" + ad.reportUrl);
			StringBuffer sbReport = new StringBuffer();
			//----isClientReport 为1 时 用于上报客户端自上报请求--------
			ArrayList<String> urlList = new ArrayList<String>();
			// Only show and click have tracking lists here; any other event type sends the base
			// report with no URLs.
			if (eventType == TYPE_SHOW) { // 展示
				if (ad.showReports != null && ad.showReports.size() > 0) {
					Log.i(TAG, "ad.showRep.size=" + ad.showReports.size());
					for (int i = 0; i < ad.showReports.size(); i++) {
						String url = ad.showReports.get(i);
						urlList.add(url);

						if (i == ad.showReports.size() - 1) {
							sbReport.append(url);
						} else {
							sbReport.append(url).append("\t");
						}
					}
				}
			} else if (eventType == TYPE_CLICK) { // 点击
				if (ad.clickReports != null && ad.clickReports.size() > 0) {
					Log.i(TAG, "ad.clickRep.size=" + ad.clickReports.size());
					for (int i = 0; i < ad.clickReports.size(); i++) {
						String url = ad.clickReports.get(i);
						urlList.add(url);

						if (i == ad.clickReports.size() - 1) {
							sbReport.append(url);
						} else {
							sbReport.append(url).append("\t");
						}
					}
				}
			}

			String reportUrl;
			String str = sbReport.toString();
			// An empty list gives null, which StringBuffer appends as the text null.
			String sbStr = TextUtils.isEmpty(str) ? null : Uri.encode(sbReport.toString());
			reportUrl = ad.reportUrl;

			// 广告基本信息
			StringBuffer sbParam = new StringBuffer();
			sbParam.append("&softtype=").append(softType).append("&softname=").append(softName).append("&qid=").append(appQid).append("&typeid=").append(appTypeId);
			sbParam.append("&position=").append("null").append("&adv_id=").append(ad.advId);
			sbParam.append("&imei=").append(SystemUtil.getIMEI(activity)).append("&ver=").append("1.5.21");
			sbParam.append("&ttaccid=").append("null").append("&deviceid=").append(SystemUtil.getDeviceId(activity));
			sbParam.append("&os=").append("Android").append(Build.VERSION.RELEASE);
			sbParam.append("&newstype=").append(ad.category).append("&from=").append("null").append("&to=").append(ad.articleUrl);
			sbParam.append("&idx=").append(ad.adIdx).append("&pgnum=").append(ad.pageNumber);
			// 上报url信息
			sbParam.append("&refer=").append("null").append("&reporturl=").append(sbStr);
			sbParam.append("&reqtype=").append(eventType);
			// 经纬度信息
			sbParam.append("&lat=").append("null").append("&lng=").append("null").append("&coordtime=").append("null");
			sbParam.append("&useragent=").append(Uri.encode(BrowserSetting.getInstance().getUserAgentString()));
			// 是否由客户端自行上报
			sbParam.append("&isclientreport=").append(ad.isClientReport);

			Log.i(TAG, "cache Ad Report param=" + sbParam.toString());
			// The parameters begin with & and are appended straight onto ad.reportUrl.
			reportUrl += sbParam.toString();
			// Placeholder coordinates are replaced after articleUrl went into the to parameter, so
			// this report carries the original text and later reports carry the -999 values.
			ad.articleUrl = ad.articleUrl.replace("__UP_X__", "-999");
			ad.articleUrl = ad.articleUrl.replace("__UP_Y__", "-999");
			ad.articleUrl = ad.articleUrl.replace("__DOWN_X__", "-999");
			ad.articleUrl = ad.articleUrl.replace("__DOWN_Y__", "-999");
			Log.i(TAG, "cache Ad reportCacheAdUrl=" + reportUrl);

			// Ad.Cache.Report
			StringRequest request = NetworkUpdateTaskUtils.getRequest(reportUrl, null, reportUrl, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// Only a successful show report marks the ad reported, which also stops
					// reportOverdueAds from reporting it later.
					if (eventType == TYPE_SHOW) {
						ad.isReported = true;
					}
					Log.i(TAG, "Cache.Ad.Report.onSuccessResponse():" + response);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i(TAG, "Cache.Ad.Report.onErrorResponse()=" + error.toString());
				}
			});
			request.setShouldCache(false);
			NetworkManager.getInstance().getVolleyRequestQueue().add(request);
			//----缓存广告 客户端自上报请求--------
			if (ad.isClientReport == 1) {
				Log.i(TAG, "urlList.size=" + urlList.size());
				for (String url : urlList) {
					StringRequest reportRequest = NetworkUpdateTaskUtils.getRequest(url, null, url, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							if (eventType == TYPE_SHOW) {
								ad.isReported = true;
							}
							Log.i(TAG, "Cache.Rep.onSuccessResponse():" + response);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.i(TAG, "Cache.Rep.onErrorResponse()=" + error.toString());
						}
					});
					NetworkManager.getInstance().getVolleyRequestQueue().add(reportRequest);
				}
			}
		} else { // 实时广告
			Log.i(TAG, "reportAd eventType=" + eventType);
			// TYPE_NONE or an unknown type leaves urlArray null and sends nothing.
			ArrayList<String> urlArray = null;
			if (eventType == TYPE_SHOW) { // 展示
				urlArray = ad.showReports;
			} else if (eventType == TYPE_CLICK) { // 点击
				urlArray = ad.clickReports;
			} else if (eventType == TYPE_ACTION) {
				urlArray = ad.actionReports;
			}

			if (urlArray != null && urlArray.size() > 0) {
				Log.i(TAG, "上报实时广告的url个数=" + urlArray.size());
				for (int i = 0; i < urlArray.size(); i++) {
					String urlPrefix = urlArray.get(i);
					// to is read before the replacement below, so only the first tracking URL gets
					// the original placeholders and later ones get the -999 values.
					String to = TextUtils.isEmpty(ad.articleUrl) ? "null" : ad.articleUrl;
					String postfix = "?dspver=0.2&ttaccid=null&pgtype=list&accurateurl=null"
							+ "&appqid=" + appQid + "&softtype=" + softType + "&apptypeid=" + appTypeId + "&softname=" + softName
							+ "&adidx=" + ad.adIdx + "&gg_id=" + ad.advId + "&fr_url=" + ad.category + "&gg_url=" + to + "&ver=1.5.21"
							+ "&ime=" + SystemUtil.getIMEI(activity) + "&appver=" + SystemUtil.getAppVersion() + "&os=" + "Android" + Build.VERSION.RELEASE
							+ "&deviceid=" + SystemUtil.getDeviceId(activity) + "&adpgnum=" + ad.pageNumber;
					ad.articleUrl = ad.articleUrl.replace("__UP_X__", "-999");
					ad.articleUrl = ad.articleUrl.replace("__UP_Y__", "-999");
					ad.articleUrl = ad.articleUrl.replace("__DOWN_X__", "-999");
					ad.articleUrl = ad.articleUrl.replace("__DOWN_Y__", "-999");

					// postfix begins with ?, so each tracking URL is used as a bare prefix.
					String reportUrl = urlPrefix + postfix;
					Log.i(TAG, "realTime Ad reportUrl=" + reportUrl);
					StringRequest request = NetworkUpdateTaskUtils.getRequest(reportUrl, null, reportUrl, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							if (eventType == TYPE_SHOW) {
								ad.isReported = true;
							}
							LogUtil.i.alwaysPrint(TAG, "Ad.Report.onSuccessResponse():" + response);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtil.i.alwaysPrint(TAG, "Ad.Report.onErrorResponse()=" + error.toString());
						}
					});
					request.setShouldCache(false);
					NetworkManager.getInstance().getVolleyRequestQueue().add(request);
				}
			}

		}
	}

	/**
	 * Reads the stored ad count on the work handler, then in a main-handler post sends one
	 * overtime report for each ad not yet marked reported.
	 */
	public void reportOverdueAds(final ArrayList<AdItem> adList) {
		if (adList == null || adList.size() == 0) {
			return;
		}
		workHandler.post(new Runnable() {

			@Override
			public void run() {
				final String currentCache = NewsCache.getInstance().getAdCount();
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						Log.i(TAG, "report Overdue AdList.size=" + adList.size());
						for (final AdItem ad : adList) {
							if (!ad.isReported) {
								String postfix = "?slotid=LESHIALISTADV&position=null&ttaccid=null" + "&os=Android" + "&qid=" + appQid + "&softtype=" + softType
										+ "&apptypeid=" + appTypeId + "&softname=" + softName + "&idx=" + ad.adIdx + "&advid=" + ad.advId + "&currentcache=" + currentCache
										+ "&ver=" + Build.VERSION.RELEASE + "&mac=" + SystemUtil.getWiFiMac() + "&imei=" + SystemUtil.getIMEI(activity) + "&appver="
										+ appVersion + "&deviceid=" + SystemUtil.getDeviceId(activity) + "&type=1&pgnum=null" + "&adsource=" + Uri.encode(ad.source);
								String reprotUrl = "http://union-ads.example/union/overtime" + postfix;
								Log.i(TAG, "report Overdue reportUrl=" + reprotUrl);

								StringRequest request = NetworkUpdateTaskUtils.getRequest(reprotUrl, null, reprotUrl, new Response.Listener<String>() {

									@Override
									public void onResponse(String response) {
										// Marking only on success lets a later call resend the ads
										// whose report failed.
										ad.isReported = true; // 上报成功才标记
										LogUtil.i.alwaysPrint(TAG, ad.advId + "---Overdue Ad.Report.onSuccessResponse():" + response);
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										LogUtil.i.alwaysPrint(TAG, ad.advId + "Overdue Ad.Report.onErrorResponse()=" + error.toString());
									}
								});
								request.setShouldCache(false);
								NetworkManager.getInstance().getVolleyRequestQueue().add(request);
							}
						}
					}

				});

			}
		});

	}

	/**
	 * Cancels pending posts, drops the handlers and the view, and clears the singleton so the next
	 * init builds a new instance; real-time responses still in flight then fail the view check and
	 * are ignored.
	 */
	public synchronized void release() {
		if (mainHandler != null) {
			mainHandler.removeCallbacksAndMessages(null);
			mainHandler = null;
		}

		if (workHandler != null) {
			workHandler.removeCallbacksAndMessages(null);
			workHandler = null;
		}

		newsFlowView = null;
		instance = null;
	}
}
