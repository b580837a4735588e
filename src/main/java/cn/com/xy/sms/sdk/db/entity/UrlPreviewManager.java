/*
 * Manages the tb_url_preview table through BaseDBDataManager by supplying its table name, log tag,
 * row mapper and a 15-day expiry rule, and adds lookups, upserts and listings keyed by URL or
 * date. The single instance is reached through getInstance.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.XyCursor;
import cn.com.xy.sms.sdk.dex.DexUtil;

import java.util.List;

public final class UrlPreviewManager extends BaseDBDataManager {

	private static String columnId = "_id";
	private static String columnUrl = "url";
	private static String columnData = "data";
	private static String columnDate = "date";
	private static String columnCode = "code";

	private static String tableName = "tb_url_preview";

    private static String dropTableSql = " DROP TABLE IF EXISTS " + tableName;

    public static String createTableSql =
            "create table  if not exists " + tableName +
            " (" + columnId + " INTEGER PRIMARY KEY," +
            columnCode + " INTEGER," +
            columnUrl + " TEXT," +
            columnDate + " integer default 0," +
            columnData + " TEXT)";
    private static final String logTag = "UrlPreviewManager";

	/**
	 * 15 days in milliseconds: 15 * 24 * 60 * 60 * 1000 = 1,296,000,000.
	 */
	private static final long validityMillis = 15 * 24 * 60 * 60 * 1000L;

	public static UrlPreviewManager getInstance() {
		return UrlPreviewManagerHolder.instance;
	}

	@Override
	protected String getTableName() {
		return "tb_url_preview";
	}

	@Override
	protected boolean deleteInvalidData(IDataItem itemData) {
		// A row counts as invalid once the current time passes its date plus 15 days; a null item
		// is never treated as invalid.
		return itemData != null && System.currentTimeMillis() > ((UrlPreviewData) itemData).getDate() + validityMillis;
	}

	@Override
	protected String getLogTag() {
		return logTag;
	}

	@Override
	protected IDataItem getDataItem(XyCursor xyCursor) {
		return new UrlPreviewData(xyCursor);
	}

	public UrlPreviewData findValidByUrl(String url) {
		return (UrlPreviewData) queryValidData(columnUrl + "=?", new String[] { url });
	}

	public UrlPreviewData findByUrl(String url) {
		return (UrlPreviewData) queryData(null, columnUrl + "=?", new String[] { url }, null);
	}

	public void updateOrInsertByUrl(String url, ContentValues cv) {
		updateOrInsert(columnUrl + "=?", new String[] { url }, cv);
	}

	public void insertOrUpdateByUrl(String url, ContentValues cv) {
		insertOrUpdate(columnUrl + "=?", new String[] { url }, cv);
	}

	public List<IDataItem> listRecent(int count) {
		// Returns the newest rows first by date, capped at count rows; the limit is passed to the
		// query as a string.
		return queryDataList(null, null, null, columnDate + " desc", String.valueOf(count));
	}

	public String findExpiredUrl(String url) {
		try {
			// The cutoff is now minus the span returned by DexUtil.getUpdateCycleByType(45,
			// 86400000L); 86400000 ms is one day.
			long expiredTime = System.currentTimeMillis() - DexUtil.getUpdateCycleByType(45, 86400000L);
			// Yields the url column of a row for this URL whose date lies before the cutoff.
			return querySingleFieldValue(columnUrl, columnUrl + " = ? and " + columnDate + " < ? ", new String[] { url, String.valueOf(expiredTime) });
		} catch (Throwable e) {

		}
		// Any failure while reading the cycle or running the query ends up here as null.
		return null;
	}
}
