/*
 * Turns an ad server's JSON reply into an AdResponse. The reply's top-level status is copied. An
 * optional cachesize is written into the static AdCacheManager.cacheAdSize. Each entry of "data"
 * becomes an AdItem with its report URL lists, landing and mini images, an expiry time and a
 * chosen layout. Each entry of "fillidx" becomes an AdPosition. Any exception is caught and
 * logged, and the response is returned holding whatever was filled before the failure, so a bad
 * reply yields empty or partial lists rather than an exception.
 */
package com.android.newsflow.homestream.ad;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*****************************************************************************************************
 		解析服务器返回的广告 JSON，拿到广告的信息和广告位置
  *****************************************************************************************************/
public class AdResponseParser {

	public static final String TAG = AdResponseParser.class.getSimpleName();

	/**
	 * category and position are copied into every AdItem, and position is also stored on the
	 * response itself.
	 */
	public AdResponse parseResponse(String response,String category,int position) {

		AdResponse ars = new AdResponse();

		try {

			JSONObject json = new JSONObject(response);

			ars.position = position;

			ars.status = json.optString("status");

			if(json.has("cachesize")){
				// cachesize is read as a string, and Integer.parseInt throws on a non-numeric
				// value; since this runs before the data loop, such a reply ends with no ads at
				// all.
				AdCacheManager.cacheAdSize = Integer.parseInt(json.optString("cachesize"));//缓存广告数量
			}
			// Read once, so every ad in this reply measures its expiry from the same instant.
			long timeNow = System.currentTimeMillis();

			/*广告data的信息提取*/
			JSONArray dataArray = json.optJSONArray("data");

			if (dataArray != null && dataArray.length() > 0) {

				for (int i = 0; i < dataArray.length(); i++) {

					AdItem ad = new AdItem();

					// optJSONObject gives null for a non-object entry, and the next field read on
					// it then throws, ending the whole parse.
					JSONObject adObject = dataArray.optJSONObject(i);

					ad.category = category;

					ad.isAdvertisement = true;

					ad.positionIndex = position;

					ad.articleUrl = adObject.optString("url"); // 广告文章地址

					ad.isAdv = adObject.optString("isadv");

					ad.advId = adObject.optString("adv_id");

					ad.bigPic = adObject.optString("bigpic");

					ad.source = adObject.optString("source");

					ad.summary = adObject.optString("summary");

					ad.position = adObject.optString("position");

					ad.videoLink = adObject.optString("video_link");

					ad.appStoreId = adObject.optString("appstoreid");

					ad.downloadUrl = adObject.optString("downloadurl");

					ad.packageName = adObject.optString("packagename");

					ad.isDsp = adObject.optInt("isdsp");

					ad.adType = adObject.optInt("adtype");

					ad.showTime = adObject.optInt("showtime");

					ad.isDownload = adObject.optInt("isdownload");

					ad.isRetreatAd = adObject.optInt("isretreatad");

					ad.isFullscreen = adObject.optInt("isfullscreen", 0);

					ad.videoAllTime = adObject.optInt("videoalltime", 0);

					ad.miniImgSize = adObject.optInt("miniimg_size");

					// optDouble yields NaN when cachetime is missing or not numeric.
					ad.cacheTime = adObject.optDouble("cachetime");

					// cachetime is in minutes: 1.5 adds 90000 ms to timeNow; a NaN cachetime casts
					// to 0, so the ad expires at once.
					ad.expireTime = (long)(ad.cacheTime * 60 * 1000) + timeNow;

					ad.isClientReport = adObject.optInt("isclientreport");

					Log.i(TAG, "adInfo.articleUrl=" + ad.articleUrl);
					Log.i(TAG, "adInfo.isadv=" + ad.isAdv);
					Log.i(TAG, "adInfo.adv_id=" + ad.advId);
					Log.i(TAG, "adInfo.bigpic=" + ad.bigPic);
					Log.i(TAG, "adInfo.source=" + ad.source);
					Log.i(TAG, "adInfo.summary=" + ad.summary);
					Log.i(TAG, "adInfo.position=" + ad.position);
					Log.i(TAG, "adInfo.video_link=" + ad.videoLink);

					Log.i(TAG, "adInfo.appstoreid=" + ad.appStoreId);
					Log.i(TAG, "adInfo.downloadurl=" + ad.downloadUrl);
					Log.i(TAG, "adInfo.packagename=" + ad.packageName);
					Log.i(TAG, "adInfo.isdsp=" + ad.isDsp);
					Log.i(TAG, "adInfo.adtype=" + ad.adType);
					Log.i(TAG, "adInfo.showtime=" + ad.showTime);
					Log.i(TAG, "adInfo.isdownload =" + ad.isDownload );
					Log.i(TAG, "adInfo.isretreatad=" + ad.isRetreatAd);
					Log.i(TAG, "adInfo.isfullscreen=" + ad.isFullscreen);
					Log.i(TAG, "adInfo.videoalltime=" + ad.videoAllTime);
					Log.i(TAG, "adInfo.miniimg_size=" + ad.miniImgSize);
					Log.i(TAG, "adInfo.cachetime=" + ad.cacheTime );

					JSONArray inviewRepArr = adObject.optJSONArray("inviewrep");
					if (inviewRepArr != null && inviewRepArr.length() > 0)
					{
						for (int j = 0; j < inviewRepArr.length(); j++)
						{
							// Unlike the opt* reads, getString throws JSONException on failure,
							// which aborts the remaining ads and the fillidx list.
							String reportUrl = inviewRepArr.getString(j);

							Log.i(TAG, "inViewRep[" + j + "]=" + reportUrl);
							ad.inViewReps.add(reportUrl);
						}
					}

					JSONArray clickRepArr = adObject.optJSONArray("clickrep");
					if (clickRepArr != null && clickRepArr.length() > 0)
					{
						for (int j = 0; j < clickRepArr.length(); j++)
						{
							String reportUrl = clickRepArr.getString(j);

							Log.i(TAG, "clickRep[" + j + "]=" + reportUrl);
							ad.clickReports.add(reportUrl);
						}
					}

					JSONArray showRepArr = adObject.optJSONArray("showrep");
					if (showRepArr != null && showRepArr.length() > 0)
					{
						for (int j = 0; j < showRepArr.length(); j++)
						{
							String reportUrl = showRepArr.getString(j);

							Log.i(TAG, "showRep[" + j + "]=" + reportUrl);
							ad.showReports.add(reportUrl);
						}
					}

					JSONArray lbImgArr = adObject.optJSONArray("lbimg");
					if (lbImgArr != null && lbImgArr.length() > 0)
					{
						for (int j = 0; j < lbImgArr.length(); j++)
						{
							// A non-object entry yields null, and reading src from it then throws,
							// ending the parse.
							JSONObject tmpJO = lbImgArr.optJSONObject(j);
							AdImage adImage = new AdImage();
							adImage.url = tmpJO.optString("src");
							adImage.width = tmpJO.optInt("imagewidth");
							adImage.height = tmpJO.optInt("imageheight");

							Log.i(TAG, "lbimg adImage.imageUrl=" + adImage.url + ";adImage.imageWidth=" + adImage.width + ";adImage.imageHeight=" + adImage.height);

							ad.landingImages.add(adImage);
						}
					}




					/**
					 * >=3 multi
					 */
					JSONArray miniImgArr = adObject.optJSONArray("miniimg");
					if (miniImgArr != null && miniImgArr.length() > 0)
					{
						for (int j = 0; j < miniImgArr.length(); j++)
						{
							JSONObject tmpJO = miniImgArr.optJSONObject(j);
							AdImage adImage = new AdImage();
							adImage.url = tmpJO.optString("src");
							adImage.width = tmpJO.optInt("imagewidth");
							adImage.height = tmpJO.optInt("imageheight");

							Log.i(TAG, "miniimg adImage.imageUrl=" + adImage.url + ";adImage.imageWidth=" + adImage.width + ";adImage.imageHeight=" + adImage.height);
							ad.miniImages.add(adImage);
						}
					}


					ad.adIdx = adObject.optString("adidx");

					ad.title = adObject.optString("topic");

					ad.reportUrl = adObject.optString("reporturl");

					// Layout 1 is the default, and it stays so unless three or more mini images
					// are used below.
					ad.layoutType = 1;
					/*图片列表*/
					ArrayList<String> miniImageList = new ArrayList<String>();
					// An empty or non-numeric "bigpic" matches neither rule below and keeps the
					// default layout.
					int bigPicFlag = adObject.optInt("bigpic", -1);
					// Example: bigpic 0 with four mini images takes the first three URLs and
					// layout 3; with two, only the first URL and layout 1.
					if(bigPicFlag==0 &&  ad.miniImages.size() > 0)
					{
						if(ad.miniImages.size() >= 3){

							miniImageList.add(ad.miniImages.get(0).url);
							miniImageList.add(ad.miniImages.get(1).url);
							miniImageList.add(ad.miniImages.get(2).url);
							ad.layoutType = 3;	/*布局样式*/
						}else if (ad.miniImages.size() > 0)
						{
							miniImageList.add(ad.miniImages.get(0).url);
							ad.layoutType = 1;
						}
					}
					else if(bigPicFlag==1){
						// bigpic 1 with no landing images leaves imageList empty at layout 1.
						if (ad.landingImages.size() >= 1)
						{
							miniImageList.add(ad.landingImages.get(0).url);
							ad.layoutType = 1;
						}
					}
					// Assigned even when empty, so imageList is never left null by this parser.
					ad.imageList = miniImageList;

					ars.ads.add(ad);
				}
			}

			// Fill positions are read only after all ads have parsed, so any failure in the ads
			// leaves this list empty.
			JSONArray adPositionList = json.optJSONArray("fillidx");

			if(adPositionList!=null&&adPositionList.length()>0)
			{

				Log.i(TAG, "adPositionList=" + adPositionList.length() + ";adPositionList.toString()" + adPositionList.toString());

				for (int i = 0; i < adPositionList.length(); i++) {

					JSONObject adObject = adPositionList.optJSONObject(i);
					Log.i(TAG, "adObject=[" + i + "]=" + adObject.toString());

					AdPosition adPosition = new AdPosition();

					adPosition.adIndex = adObject.optString("adidx");
					adPosition.adType = adObject.optString("adtype");

					Log.i(TAG, "adPosition.adidx=" + adPosition.adIndex + ";adPosition.adtype=" + adPosition.adType);

					ars.positions.add(adPosition);
				}
			}

		} catch (Exception e) {
			// The new Throwable records the stack of this catch site rather than that of e; the
			// next line prints e's own trace.
			Log.e(TAG, "parseAdException:" + e.getMessage(), new Throwable());
			e.printStackTrace();
		}

		return ars;
	}

}
