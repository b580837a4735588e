/*
 * Singleton manager for tb_url_msg_movie, layered on BaseDBDataManager. It supplies the table
 * name, a MovieMessageItem row mapper and a 15-day expiry test to that base class. Lookups and
 * saves are keyed on movie_name through the base class's queryValidData, insertOrUpdate and
 * querySingleFieldValue. findStaleMovieName adds its own rule: a row counts when it is older than
 * an update cycle or when its hasdata is nonzero.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.XyCursor;
import cn.com.xy.sms.sdk.dex.DexUtil;

/**
 * 电影关联短信
 */

public final class MovieMessageManager extends BaseDBDataManager {
	private static String ID_COLUMN = "_id";
	private static String MOVIE_NAME_COLUMN = "movie_name";
	private static String DATA_COLUMN = "data";
	private static String HAS_DATA_COLUMN = "hasdata";
	private static String DATE_COLUMN = "date";
	private static String TABLE_NAME = "tb_url_msg_movie";
	private static String DROP_TABLE_SQL = " DROP TABLE IF EXISTS " + TABLE_NAME;
	public static String CREATE_TABLE_SQL = "create table " + " if not exists " + TABLE_NAME + " (" + ID_COLUMN + " INTEGER PRIMARY KEY," + MOVIE_NAME_COLUMN + " TEXT," + HAS_DATA_COLUMN + " integer default 0," + DATE_COLUMN + " integer default 0," + DATA_COLUMN + " TEXT)";
	private static final String TAG = "MovieMessageManager";

	/**
	 * 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms.
	 */
	private static final long EXPIRE_DURATION = 15L * 24 * 60 * 60 * 1000; // 15天

	private MovieMessageManager() {
	}

	/**
	 * The holder class is initialized only on the first getInstance call, and JVM class
	 * initialization creates the single instance exactly once.
	 */
	private static class MovieMessageManagerHolder {
		private static MovieMessageManager instance = new MovieMessageManager();
	}

	public static MovieMessageManager getInstance() {
		return MovieMessageManagerHolder.instance;
	}

	@Override
	protected final String getTableName() {
		return TABLE_NAME;
	}

	public final MovieMessageItem queryByMovieName(String movieName) {
		return (MovieMessageItem) queryValidData(MOVIE_NAME_COLUMN + "=?",
				new String[] { movieName });
	}
	public final void saveByMovieName(String movieName, ContentValues values) {
		insertOrUpdate(MOVIE_NAME_COLUMN + "=?", new String[] { movieName },
				values);
	}
	
	

	/**
	 * Returns the movie name if a row with that name is older than the cycle, which defaults to
	 * 86,400,000 ms, or has a nonzero hasdata. Otherwise it returns null, and it also returns null
	 * on any error.
	 */
	public final String findStaleMovieName(String movieName) {
		String currentMovieName = null;
		try {
			long nowTime = System.currentTimeMillis();
			long maxHour = DexUtil.getUpdateCycleByType(51,24 * 60 * 60 * 1000L);
			// With the one-day default and now = 200,000,000, the cutoff is 113,600,000. A row
			// dated 100,000,000 falls below it and matches.
			nowTime = nowTime - maxHour;
			StringBuffer where = new StringBuffer();
			where.append(MovieMessageManager.MOVIE_NAME_COLUMN + " = ? ");
			where.append("and ");
			where.append("( " + MovieMessageManager.DATE_COLUMN + " < ? or "
					+ MovieMessageManager.HAS_DATA_COLUMN + " != ? ) ");
			String whereClause = where.toString();
			String nowTimeStr = String.valueOf(nowTime);
			currentMovieName = querySingleFieldValue(MOVIE_NAME_COLUMN,
					whereClause,
					new String[] { movieName, nowTimeStr, "0" });
		} catch (Throwable e) {
		}
		return currentMovieName;
	}

	@Override
	protected final IDataItem getDataItem(XyCursor cursor) {
		return new MovieMessageItem(cursor);
	}

	@Override
	protected final boolean deleteInvalidData(IDataItem movieEntity) {
		if (movieEntity != null) {
			long date = ((MovieMessageItem) movieEntity).getDate();
			return (System.currentTimeMillis() > date + EXPIRE_DURATION);
		} else {
			return false;
		}
	}

	@Override
	protected final String getLogTag() {
		return TAG;
	}

}
