/*
 * Caches the home stream news list and ad items in two local SQLite tables, homestreaminfotable
 * and advertisement, reached through Connector's readable and writable databases. saveNews writes
 * up to ten news rows per category behind a layouttype 5 marker row and prunes everything up to
 * the previous marker. loadNews reads a category back in descending id order, and
 * updateBrowsedStatus patches one column in place. Ad items go through saveAds, loadAds,
 * getAdCount and deleteAds, which join URL lists into comma separated strings and split them again
 * on load. Only saveNews and updateBrowsedStatus are synchronized, so only those two exclude each
 * other on the same instance.
 */
package com.android.newsflow.homestream.c;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.newsflow.homestream.ad.AdItem;
import com.android.newsflow.homestream.bean.News;
import com.android.newsflow.util.LogUtil;
import com.android.utility.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.List;

public class NewsCache {
	private final static String TAG = NewsCache.class.getSimpleName();
	/**
	 * Holder class initialized on the first call to getInstance, so the class loader creates the
	 * shared instance lazily and only once.
	 */
	static class SingletonHolder {
		private static NewsCache instance = new NewsCache();
	}
	public NewsCache() {
	}

	public static NewsCache getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Replaces the cached stream for one category: rows up to the last layouttype 5 marker are
	 * deleted, a new marker is written if non-marker rows remain, then at most the first ten items
	 * of newsList are inserted. Worked case, assuming ids grow with each insert: with news ids 1
	 * to 3 and no marker, nothing is deleted, marker 4 and news 5 to 14 are added; the next call
	 * finds marker 4, deletes ids 1 to 4 and adds marker 15 after 5 to 14. An empty list changes
	 * nothing.
	 */
	public synchronized void saveNews(List<News> newsList, String category) {
		SQLiteDatabase db = Connector.getWritableDatabase();
		// Caps the batch at ten; a 25 item list stores only indices 0 to 9.
		int count = newsList.size() > 10 ? 10
				: newsList.size();

		// 获得分界标记(layouttype=5)中最后一条的id，之后删除<=该id的数据
		if (newsList.size() > 0) {
			Cursor cursor = null;
			try {
				cursor = db.query("homestreaminfotable",
						new String[] { "id" }, "layouttype = ? AND category = ? ",
						new String[] { String.valueOf(5), category},
						null, null, null);
				// Stays 0 when no marker exists, which skips the delete below. The loop keeps the
				// id of the last marker row in cursor order, since the query gives no ORDER BY.
				int idDelete = 0;
				while (cursor != null && cursor.moveToNext()) {
					idDelete = cursor.getInt(cursor.getColumnIndex("id"));
				}
				db.beginTransaction();
				if (idDelete > 0) {
					db.delete("homestreaminfotable",
							"id <= ? AND category = ?",
							new String[] { String.valueOf(idDelete), category });
				}
				db.setTransactionSuccessful();
			} catch (SQLiteException e) {
				LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
			} finally {
				try {
					// endTransaction also runs when the query threw before beginTransaction, which
					// raises IllegalStateException; catching it here keeps the cursor close below
					// reachable.
					db.endTransaction();
				} catch (SQLiteException | IllegalStateException e) {
					LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			cursor = null;
			try {
				cursor = db.query("homestreaminfotable",
						new String[] { "id" }, "layouttype != ? AND category = ? ",
						new String[] { String.valueOf(5), category }, null, null, null);
				// Any non-marker row left after the delete means an earlier batch exists and must
				// be set apart from the new one by a marker; getCount is read only after
				// moveToNext confirms there is a first row.
				int countQuery = cursor != null && cursor.moveToNext() ? cursor
						.getCount() : 0;
				db.beginTransaction();
				if (countQuery > 0) {
					ContentValues values = new ContentValues();
					values.put("layouttype", 5);
					values.put("category", category);
					db.insert("homestreaminfotable", null, values);
				}
				// Inserts in reverse so the list's first item is written last; with loadNews
				// ordering by id DESC it then comes back first, if ids grow with each insert.
				for (int i = count - 1; i >= 0; i--) {
					News news = newsList.get(i);
					ContentValues values = new ContentValues();
					values.put("createtime", news.createTime);
					values.put("category", news.category);
					values.put("articleurl", news.articleUrl);
					values.put("groupid", news.infoId);

					// Layout 4 rows store no imagelist; every other layout expects a non-null
					// imageList, joined with commas so that [a, b] becomes "a,b".
					if (news.layoutType != 4) {
						StringBuilder imageUrls = new StringBuilder();
						for (int j = 0; j < news.imageList.size(); j++) {
							if (j >= 1) {
								imageUrls.append(",").append(news.imageList.get(j));
							} else {
								imageUrls.append(news.imageList.get(j));
							}
						}
						values.put("imagelist", imageUrls.toString());
					}
					values.put("source", news.source);
					values.put("title", news.title);
					values.put("layouttype", news.layoutType);
					// Column names such as browsesatus are used exactly as spelled in the table;
					// loadNews and updateBrowsedStatus read and write the same names.
					values.put("browsesatus", news.browsedStatus);
					if (news.videoHomeStream) {
						values.put("newsvideo", 1);
					} else {
						values.put("newsvideo", 0);
					}

					values.put("advertisement", news.isAdvertisement ? 1 : 0);
					values.put("feedback", news.feedbackObject);
					values.put("t_from", news.from_where);
					values.put("exposuread1", news.exposuread1);
					values.put("exposuread2", news.exposuread2);
					db.insert("homestreaminfotable", null, values);
				}
				db.setTransactionSuccessful();
			} catch (SQLiteException e) {
				LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
			} finally {
				try {
					db.endTransaction();
				} catch (SQLiteException | IllegalStateException e) {
					LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Sets browsesatus on every row matching both groupid and title, in any category; more than
	 * one match only logs a warning, and all matches are still updated. A null news returns after
	 * the database is opened, without touching it.
	 */
	public synchronized void updateBrowsedStatus(News news) {
		SQLiteDatabase db = Connector.getWritableDatabase();
		if (news == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("browsesatus", news.browsedStatus);
		try {
			db.beginTransaction();
			int affectedNum = db.update("homestreaminfotable",
					values, "groupid = ? AND title = ?", new String[] {
							news.infoId, news.title });
			if (affectedNum > 1) {
				LogUtil.w.alwaysPrint(TAG, "Duplicate News! News id = "
						+ news.infoId + ", News title = " + news.title);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.w.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns all rows of the category, markers included as News with layoutType 5, ordered by id
	 * DESC. It gives an empty list when no row matches and null when any exception is thrown, so
	 * callers must handle both.
	 */
	public List<News> loadNews(String category) {
		List<News> newsList = new ArrayList<News>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = Connector.getReadableDatabase();
			cursor = db.query("homestreaminfotable",
					new String[] { "category", "groupid", "title", "layouttype","source", "imagelist", "id", "articleurl", "createtime", 
							"browsesatus", "newsvideo", "advertisement", "feedback", "t_from", "exposuread1", "exposuread2" },
					"category=?", new String[] { category }, null, null, "id DESC");
			while (cursor != null && cursor.moveToNext()) {
				News news = new News();
				news.createTime = cursor.getLong(cursor
						.getColumnIndex("createtime"));
				news.infoId = cursor
						.getString(cursor.getColumnIndex("groupid"));
				news.category = cursor.getString(cursor
						.getColumnIndex("category"));
				news.layoutType = cursor
						.getInt(cursor.getColumnIndex("layouttype"));
				news.title = cursor.getString(cursor.getColumnIndex("title"));
				news.source = cursor.getString(cursor.getColumnIndex("source"));
				news.articleUrl = cursor.getString(cursor
						.getColumnIndex("articleurl"));
				news.id = cursor.getInt(cursor.getColumnIndex("id"));
				news.browsedStatus = cursor.getInt(cursor.getColumnIndex("browsesatus"));
				// Only 0 and 1 are mapped; any other stored value leaves videoHomeStream at the
				// value a new News starts with.
				int value = cursor.getInt(cursor.getColumnIndex("newsvideo"));
				if (value == 0) {
					news.videoHomeStream = false;
				} else if (value == 1) {
					news.videoHomeStream = true;
				}

				// Layouts 4, 5 and 7 skip image parsing and keep whatever imageList a new News
				// has. For the rest, "a,b" splits into [a, b]. A null, empty or commas-only
				// string, whose split yields no parts, is added as a single element, so the list
				// then holds null, "" or the commas.
				if (news.layoutType != 4 && news.layoutType != 5 && news.layoutType != 7) {
					String images = cursor.getString(cursor
							.getColumnIndex("imagelist"));
					news.imageList = new ArrayList<String>();
					if (!TextUtils.isEmpty(images)
							&& images.split(",").length > 0) {
						for (int i = 0; i < images.split(",").length; i++) {
							news.imageList.add(images.split(",")[i]);
						}
					} else {
						news.imageList.add(images);
					}
				}
				// Only the value 1 sets the flag; any other value leaves it at the News default.
				if (cursor.getInt(cursor.getColumnIndex("advertisement")) == 1) {
					news.isAdvertisement = true;
				}
				news.feedbackObject = cursor.getString(cursor.getColumnIndex("feedback"));
				news.from_where = cursor.getString(cursor
						.getColumnIndex("t_from"));
				news.exposuread1 = cursor.getString(cursor
						.getColumnIndex("exposuread1"));
				news.exposuread2 = cursor.getString(cursor
						.getColumnIndex("exposuread2"));

				newsList.add(news);
			}
		} catch (Exception e) {
			LogUtil.e.print(TAG, "== ="+category+LogUtil.getStackTraceString(e));
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return newsList;
	}
	
	// 读取广告
		public ArrayList<AdItem> loadAds() {
			// Reads every row of the advertisement table with no filter and no order, marking each
			// item as an ad. Comma separated columns are split as in loadNews, but a null or empty
			// column leaves that list unset instead of adding a single element. Exceptions are
			// logged and the items read so far are returned, so the result is never null.
			ArrayList<AdItem> AdItemList = new ArrayList<AdItem>();
			Cursor cursor = null;
			try {
				SQLiteDatabase db = Connector.getReadableDatabase();
				cursor = db.query("advertisement", new String[] {
						"adv_id",
						"show_rep",
						"click_rep",
						"is_client_report",
						"page_number",
						"adidx",
						"report_url",
						"article_url",
						"title",
						"layout_type",
						"source",
						"ad_image",
						"summary",
						"category",
						"cache_time",
						"expire_time",
						"download_url",
						"package_name",
						"advertisement"},
						"",
						null, null, null, "");
				while (cursor != null && cursor.moveToNext()) {
					AdItem item = new AdItem();
					item.source = cursor
							.getString(cursor.getColumnIndex("source"));
					item.summary = cursor.getString(cursor
							.getColumnIndex("summary"));
					item.downloadUrl = cursor.getString(cursor
							.getColumnIndex("download_url"));
					item.packageName = cursor.getString(cursor
							.getColumnIndex("package_name"));
					item.isAd = true;
					item.isAdvertisement = true;
					item.title = cursor.getString(cursor.getColumnIndex("title"));
					item.adIdx = cursor.getString(cursor.getColumnIndex("adidx"));
					item.advId = cursor.getString(cursor.getColumnIndex("adv_id"));
					item.layoutType = cursor.getInt(cursor.getColumnIndex("layout_type"));
					item.pageNumber = cursor.getInt(cursor.getColumnIndex("page_number"));
					item.reportUrl = cursor.getString(cursor.getColumnIndex("report_url"));
					item.expireTime = cursor.getLong(cursor.getColumnIndex("expire_time"));
					item.articleUrl  = cursor.getString(cursor.getColumnIndex("article_url"));
				
					String imageUrl = cursor.getString(cursor.getColumnIndex("ad_image")); 
					String showReports = cursor.getString(cursor.getColumnIndex("show_rep"));
					String clickReports = cursor.getString(cursor.getColumnIndex("click_rep"));
					item.isClientReport = cursor.getInt(cursor.getColumnIndex("is_client_report"));
					
					if (!TextUtils.isEmpty(imageUrl)) {
						item.imageList = new ArrayList<String>();
						if (imageUrl.split(",").length > 0) {
							for (int i = 0; i < imageUrl.split(",").length; i++) {
								item.imageList.add(imageUrl.split(",")[i]);
							}
						} else {
							item.imageList.add(imageUrl);
						}
					}
					if (!TextUtils.isEmpty(showReports)) {
						item.showReports = new ArrayList<String>();
						if (showReports.split(",").length > 0) {
							for (int i = 0; i < showReports.split(",").length; i++) {
								item.showReports.add(showReports.split(",")[i]);
							}
						} else {
							item.showReports.add(showReports);
						}
					}
					if (!TextUtils.isEmpty(clickReports)) {
						item.clickReports = new ArrayList<String>();
						if (clickReports.split(",").length > 0) {
							for (int i = 0; i < clickReports.split(",").length; i++) {
								item.clickReports.add(clickReports.split(",")[i]);
							}
						} else {
							item.clickReports.add(clickReports);
						}
					}

					AdItemList.add(item);
				}
				// Compares the number of items built with the cursor's row count, or logs -1 when
				// the query gave no cursor.
				Log.i(TAG, "unExpire ad count="+AdItemList.size()+";cacheAd="+(cursor!=null?cursor.getCount():-1));
			} catch (Exception e) {
				LogUtil.e.print(TAG, "getAdException"+LogUtil.getStackTraceString(e));
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return AdItemList;
		}
	// 存储广告
		public void saveAds(ArrayList<AdItem> adList) {
			// Null and empty lists return before the database is opened.
			if (adList == null)
				return;
			if (adList.size() == 0) {
				return;
			}
			
			Log.i(TAG, "need saveAd to DB count="+adList.size());
			SQLiteDatabase db = null;
			long insertResult = -1;
			ContentValues values = null;
			// Each item is a separate insert outside any transaction, so a failure on one leaves
			// the earlier rows stored; insert returns -1 for a row it could not write, and that
			// result is only logged.
			for (int i = 0; i < adList.size(); i++) {
				AdItem item = adList.get(i);
				values = new ContentValues();
				values.put("source", item.source);
				values.put("summary", item.summary);
				values.put("cache_time", item.cacheTime);
				values.put("download_url", item.downloadUrl);
				values.put("package_name", item.packageName);
				values.put("title", item.title);
				values.put("adidx", item.adIdx);
				values.put("adv_id", item.advId);
				values.put("category", item.category);
				values.put("report_url", item.reportUrl);
				values.put("article_url", item.articleUrl);
				values.put("expire_time", item.expireTime);
				values.put("layout_type", item.layoutType);
				values.put("page_number", item.pageNumber);
				values.put("is_client_report", item.isClientReport);
				//ad_image字段
				if ((item.layoutType != 4) && item.imageList != null && item.imageList.size() > 0) {
					// Lists are joined with commas and split back on commas by loadAds, so an
					// entry containing a comma would come back as several entries. Layout 4 items
					// and empty or null lists leave the column unset.
					StringBuilder imageUrls = new StringBuilder();
					for (int j = 0; j < item.imageList.size(); j++) {
						if (j == 0) {
							imageUrls.append(item.imageList.get(j));
						} else {
							imageUrls.append(",").append(item.imageList.get(j));
						}
					}
					values.put("ad_image", imageUrls.toString());
				}
				//show_rep字段
				if (item.showReports != null && item.showReports.size() > 0) {
					StringBuilder imageUrls = new StringBuilder();
					for (int j = 0; j < item.showReports.size(); j++) {
						if (j == 0) {
							imageUrls.append(item.showReports.get(j));
						} else {
							imageUrls.append(",").append(item.showReports.get(j));
						}
					}
					values.put("show_rep", imageUrls.toString());
				}
				//click_rep字段
				if (item.clickReports != null && item.clickReports.size() > 0) {
					StringBuilder imageUrls = new StringBuilder();
					for (int j = 0; j < item.clickReports.size(); j++) {
						if (j == 0) {
							imageUrls.append(item.clickReports.get(j));
						} else {
							imageUrls.append(",").append(item.clickReports.get(j));
						}
					}
					values.put("click_rep", imageUrls.toString());
				}
				// The writable database is fetched again for each item; insertResult holds only
				// the latest insert's result.
				db = Connector.getWritableDatabase();
				insertResult = db.insert("advertisement", null, values);
				Log.i(TAG,"Ad insertResult="+insertResult);
			}
		}
		
		//获取数据库存储的广告总数
		public String getAdCount() {
			// Counts all advertisement rows through the cursor's row count and returns it as a
			// string, or "0" if the query returns no cursor. Unlike loadAds, this method catches
			// no exceptions.
			SQLiteDatabase db = Connector.getReadableDatabase();
			Cursor cursor = null;
			String 	count = "0";
			cursor = db.query("advertisement", new String[] {
					"article_url",
					"title",
					"layout_type",
					"source",
					"ad_image",
					"summary",
					"category",
					"cache_time",
					"expire_time",
					"download_url",
					"package_name",
					"advertisement"},
					"",
					null, null, null, "");
			if (cursor != null) {
				count = String.valueOf(cursor.getCount());
			}
			
			if (cursor != null) {
				cursor.close();
			}
			return count;
		}
	
		// 删除无效广告
		public void deleteAds(ArrayList<AdItem> adList) {
			// Deletes by adv_id only, so every row sharing an item's adv_id is removed. Items
			// whose id matches no row log a count of 0.
			SQLiteDatabase db = Connector.getWritableDatabase();
			if (adList != null && adList.size() > 0) {
				Log.i(TAG, "need delete database adList.size="+adList.size());
				for (int i = 0; i < adList.size(); i++) {
					AdItem item = adList.get(i);
					int deleteCount = db.delete("advertisement", "adv_id = ?", new String[] {item.advId});
					Log.i(TAG, "delete expire ad count="+deleteCount+";adv_id="+item.advId+";title="+item.title);
				}
			}
		}
}
