/*
 * Keeps per-day SQLite counts of how often a phone number was parsed with a given set of
 * signatures. saveSignCount joins the signatures and hashes them into a sign-group key, and hashes
 * number, joined signatures and day into a data-group key. For a new key it inserts a count row
 * plus one sign-group row per signature in one transaction; otherwise it updates the existing
 * row's count. querySignRecords joins both tables and folds the per-signature rows back into one
 * CountSignInfo per data group, with its codes joined by semicolons. Other methods mark rows, map
 * codes back to signatures, build both CREATE TABLE statements and purge rows older than 30 days.
 */
package cn.com.xy.sms.sdk.db.entity.sign;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.XyCursor;
import cn.com.xy.sms.sdk.db.base.BaseManager;
import cn.com.xy.sms.sdk.db.entity.SqlUtils;
import cn.com.xy.sms.sdk.db.entity.SignBundle;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.net.util.Signaturer;
import cn.com.xy.sms.sdk.util.DateUtils;
import cn.com.xy.sms.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SignCountStore {
	private static String ID_COLUMN = "id";
	private static String NUM_COLUMN = "num";
	private static String DATA_GROUP_COLUMN = "data_group";
	private static String SIGN_GROUP_KEY_COLUMN = "sign_group_key";
	private static String PARSE_DATE_COLUMN = "parse_date";
	private static String PARSE_COUNT_COLUMN = "parse_count";
	private static String STATUS_COLUMN = "status";
	private static String SIGN_GROUP_ID_COLUMN = "sign_group_id";
	private static String SIGN_COLUMN = "sign";
	private static String CODE_COLUMN = "code";
	private static String SEPARATOR = ";";
	private static String UNDERSCORE = "_";
	private static String PIPE = "|";
	private static String DATE_FORMAT = "yyyyMMdd";
	private static String EMPTY_MARK = "EmPtY";
	private static String FIXED_HASH_HEX = "4144759d6b03ac760966a34164f31e9592c9e2fb5ac64c58ba89a48b1183d175";
	private static int MAX_COUNT = 10;

	private static int counter = 0;
	private static int DEFAULT_ONE = 1;

	private static final String TABLE_COUNT_SIGN_INFO = "tb_count_sign_info";
	private static String DROP_COUNT_SIGN_INFO_SQL = " DROP TABLE IF EXISTS tb_count_sign_info";

	private static final String TABLE_SIGN_GROUP = "tb_sign_group";
	private static String DROP_SIGN_GROUP_SQL = " DROP TABLE IF EXISTS tb_sign_group";

	/**
	 * Updates every count row whose num matches, writing 1 into status. Returns the number of rows
	 * changed, or -1 when StringUtils.isNull rejects num or the update throws.
	 */
	public static int markStatusByNum(String num,int status) {
		int updatedRows = -1;
		try {
			if (!StringUtils.isNull(num)) {
				String whereClause = NUM_COLUMN + " = ?";
				ContentValues contentValues = BaseManager.getContentValues(null,
						new String[] { STATUS_COLUMN,"1" });
				updatedRows = DBManager.update(TABLE_COUNT_SIGN_INFO,
						contentValues, whereClause, new String[] {num});
			}
		} catch (Throwable e) {
		}
		return updatedRows;
	}
	/**
	 * Writes one count row (parse_count 1, status 0) and one tb_sign_group row per signature
	 * inside a single transaction. Each sign row stores the signature and its SHA-256 as code.
	 * Returns the row id of the last insert attempted, or -1 when there is no database, the count
	 * insert fails or anything throws. signs must not be null.
	 */
	private static long insertSignRecord(String num, String dataGroupKey,
			String signGroupKey, String dateString, int count, int status,
			String[] signs) {
		SQLiteDatabase mSQLiteDatabase = null;
		long rowId = -1;
		try {
			mSQLiteDatabase = DBManager.getSQLiteDatabase();
			if (mSQLiteDatabase == null) {
				return -1;
			}
			// Putting both kinds of insert in one transaction lets endTransaction roll everything
			// back when the success flag below is never set.
			mSQLiteDatabase.beginTransaction();

			ContentValues countValues = BaseManager.getContentValues(null,
					new String[] { NUM_COLUMN, num, DATA_GROUP_COLUMN, dataGroupKey,
					SIGN_GROUP_KEY_COLUMN, signGroupKey, PARSE_DATE_COLUMN,
					dateString, PARSE_COUNT_COLUMN,
					String.valueOf(DEFAULT_ONE), STATUS_COLUMN, "0" });

			rowId = mSQLiteDatabase.insert(TABLE_COUNT_SIGN_INFO, null,
					countValues);
			// Returning here still runs finally, which ends (and so rolls back) the transaction
			// and closes the database.
			if (rowId < 1) {
				return -1;
			}
			for (int i = 0; i < signs.length; i++) {
				String sign = signs[i];

				ContentValues signValues = BaseManager.getContentValues(
						null, new String[] { SIGN_GROUP_KEY_COLUMN, signGroupKey, SIGN_COLUMN,
						sign, CODE_COLUMN, Signaturer.sha256Encode(sign) });
				// CONFLICT_REPLACE swaps out an existing row with the same sign_group_key and sign
				// instead of failing on the unique key.
				rowId = mSQLiteDatabase.insertWithOnConflict(TABLE_SIGN_GROUP,
						null, signValues, SQLiteDatabase.CONFLICT_REPLACE);
				// A failed sign insert stops the loop and leaves rowId negative, so the commit is
				// skipped and the count row is rolled back as well.
				if (rowId < 1) {
					break;
				}
			}
			if (rowId > 0) {
				mSQLiteDatabase.setTransactionSuccessful();
			}
		} catch (Throwable e) {
			rowId = -1;
		} finally {
			// endTransaction without setTransactionSuccessful discards the work. The inTransaction
			// check skips it when beginTransaction never ran, and close runs even if ending the
			// transaction throws.
			if (mSQLiteDatabase != null) {
				try {
					if (mSQLiteDatabase.inTransaction())
						mSQLiteDatabase.endTransaction();
				} catch (Throwable e) {
				} finally {
					DBManager.close(mSQLiteDatabase);
				}
			}
		}
		return rowId;
	}

	/**
	 * Counts one more parse of num with these signatures for today. Returns -1 for empty input or
	 * failure, the last insert row id for a new group, or the number of rows updated for an
	 * existing one.
	 */
	public static long saveSignCount(String num, String[] signs) {
		if (StringUtils.isNull(num) || signs == null || signs.length == 0) {
			return -1;
		}
		long flag = -1;
		
		try {
			// Null or empty signatures are skipped, e.g. {"A", null, "B"} joins to "A;B". An array
			// with no usable entries yields "" and the method returns -1.
			String joinedSigns = joinSigns(signs);
			if (StringUtils.isNull(joinedSigns)) {
				return -1;
			}
			String signGroupKey = sha256OrEmpty(joinedSigns);

			String dateString = DateUtils.getTimeString(DATE_FORMAT,
					System.currentTimeMillis());

			// The day string is part of the hash, so the same number and signatures get a new data
			// group each calendar day and counts restart daily.
			String dataGroupKey = sha256Combined(num, joinedSigns, dateString);

			String where_clause = "data_group=?";

			String where_condion[] = new String[] { dataGroupKey };
			// A data group folds into at most one CountSignInfo. A null or empty list means no row
			// exists yet for this key.
			List<CountSignInfo> list = querySignRecords(where_clause,
					where_condion, SIGN_GROUP_ID_COLUMN);

			CountSignInfo mCountSignInfo = null;
			if (list == null || list.size() == 0) {
				mCountSignInfo = null;
			} else {
				mCountSignInfo = list.get(0);
			}
			if (mCountSignInfo == null) {
				flag = insertSignRecord(num, dataGroupKey, signGroupKey,
						dateString, 1, 0, signs);
			} else {
				// Status 1 (written by markStatusByNum) restarts the count at 1 and returns the
				// row to status 0. Otherwise the stored count goes up by one, e.g. 3 becomes 4.
				if (mCountSignInfo.getStatus() == 1) {
					mCountSignInfo.setParseCount(1);
					mCountSignInfo.setStatus(0);
				} else {
					int parseCount = mCountSignInfo.getParseCount();
					parseCount = parseCount + 1;
					mCountSignInfo.setParseCount(parseCount);
				}

				ContentValues contentValues = BaseManager
						.getContentValues(
								null,
								new String[] {
								PARSE_COUNT_COLUMN,
								String.valueOf(mCountSignInfo.getParseCount()),
								STATUS_COLUMN,
								String.valueOf(mCountSignInfo.getStatus()) });
				// The update is keyed on data_group, the hash of number, joined signatures and day
				// computed above.
				flag = DBManager.update(TABLE_COUNT_SIGN_INFO, contentValues,
						DATA_GROUP_COLUMN + " = ? ", new String[] {dataGroupKey});
			}

		} catch (Throwable e) {
			flag = -1;
		}
		return flag;

	}



	/**
	 * DDL for the count table. sign_group_key links each row to its signatures in tb_sign_group,
	 * and parse_date holds the yyyyMMdd day.
	 */
	public static String getCountSignInfoTableSql() {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ").append("tb_count_sign_info")
				.append(" (");
		sql.append(ID_COLUMN).append(" INTEGER PRIMARY KEY,"); // id
		sql.append(NUM_COLUMN).append(" TEXT NOT NULL,");// num
		sql.append(DATA_GROUP_COLUMN).append(" TEXT NOT NULL,");
		sql.append(SIGN_GROUP_KEY_COLUMN).append(" TEXT NOT NULL,");
		sql.append(PARSE_DATE_COLUMN).append(" TEXT NOT NULL,");
		sql.append(PARSE_COUNT_COLUMN).append(" INTEGER DEFAULT 0,");
		sql.append(STATUS_COLUMN).append(" INTEGER DEFAULT 0)");
		return sql.toString();
	}

	/**
	 * Returns an empty string for input rejected by StringUtils.isNull instead of hashing it.
	 */
	private static String sha256OrEmpty(String value) {
		return StringUtils.isNull(value) ? "" : Signaturer.sha256Encode(value);
	}

	/**
	 * Hashes the three parts joined with underscores, e.g. num, "A;B" and the day string become
	 * num_A;B_day before SHA-256. Any empty part gives "".
	 */
	private static String sha256Combined(String a, String b, String c) {
		if (StringUtils.isNull(a) || StringUtils.isNull(b)
				|| StringUtils.isNull(c)) {
			return "";
		}
		return Signaturer.sha256Encode((a + "_" + b + "_" + c));
	}

	/*
	 * 连接签名 signs 有返回值，不会为 null
	 */
	public static String joinSigns(String[] signs) {
		if (signs == null || signs.length == 0) {
			return "";
		}
		StringBuilder signBud = new StringBuilder();
		for (int i = 0; i < signs.length; i++) {
			String sign = signs[i];
			if (StringUtils.isNull(sign)) {
				continue;
			}
			// Every kept signature is followed by the separator, and the trailing one is removed
			// after the loop.
			signBud.append(sign).append(SEPARATOR);
		}
		// Reached only when every entry was null or empty.
		if (signBud.length() == 0) {
			return "";
		}
		signBud = signBud.deleteCharAt(signBud.length() - 1);
		return signBud.toString();
	}
	/*
	 * 按照短信号码查询上报的标记表记录,只查询status 为0的
	 */
	public static List<CountSignInfo> querySignRecordsByNum(String num,boolean status0) {
		StringBuilder where_clause = new StringBuilder();
		where_clause.append(NUM_COLUMN).append("=?");
		where_clause.append(" AND ").append(STATUS_COLUMN).append("=0");
		// Ordering by sign_group_key, then data_group, keeps all joined rows of one data group
		// adjacent, which the folding in querySignRecords needs.
		String orderby = SIGN_GROUP_KEY_COLUMN + "," + DATA_GROUP_COLUMN + ","
				+ SIGN_GROUP_ID_COLUMN;
		return querySignRecords(
				where_clause.toString(), new String[] { num }, orderby);
	}
	/*
	 * 按条件查询记录，有记录时，至少有一条， 返回值： 当查询异常或无记录时，返回 null，否则返回 列表
	 */
	private static List<CountSignInfo> querySignRecords(
			String where_clause, String[] where_condition, String orderby) {
		// The cursor is closed in finally on every path, including the early null returns.
		XyCursor c = null;
		try {
			StringBuilder sqlBuffer = new StringBuilder(); 
			// The join is wrapped in a subquery so the outer WHERE and ORDER BY can use plain
			// column names and the alias sign_group_id for sg.id.
			sqlBuffer.append("SELECT * FROM (");
			sqlBuffer.append("SELECT cpi.id,cpi.num,cpi.data_group,cpi.sign_group_key,")
					.append("cpi.parse_date,cpi.parse_count,cpi.status,")
					.append("sg.id sign_group_id,sg.sign,sg.code ")
					.append("FROM ").append(TABLE_COUNT_SIGN_INFO).append(" cpi ")
					.append("LEFT JOIN ").append(TABLE_SIGN_GROUP)
					.append(" sg ON sg.sign_group_key=cpi.sign_group_key")
					.append(")");

			// where_clause is concatenated as given; only its ? placeholders are bound from
			// where_condition.
			if (!StringUtils.isNull(where_clause)) {
				sqlBuffer.append(" WHERE ").append(where_clause);
			}

			if (!StringUtils.isNull(orderby)) {
				sqlBuffer.append(" ORDER BY ").append(orderby);
			} else {
				// The default order is num, data_group, then sign id, which also keeps each data
				// group's rows adjacent.
				sqlBuffer.append(" ORDER BY ").append(NUM_COLUMN).append(",")
				.append(DATA_GROUP_COLUMN).append(",")
				.append(SIGN_GROUP_ID_COLUMN);
			}

			c = DBManager.rawQuery(sqlBuffer.toString(), where_condition);
			if(c == null){
				return null;
			}
			if (c.getCount() <= 0) {
				return null;
			}
			List<CountSignInfo> signCountIdRecordList = new ArrayList<CountSignInfo>();
			CountSignInfo mCountSignInfo = null;
			StringBuilder codeSbBuilder = new StringBuilder();
			int idPos = c.getColumnIndex(ID_COLUMN);
			int numPos = c.getColumnIndex(NUM_COLUMN);
			int dataGroupPos = c.getColumnIndex(DATA_GROUP_COLUMN);
			int signGroupKeyPos = c.getColumnIndex(SIGN_GROUP_KEY_COLUMN);
			int parseDatePos = c.getColumnIndex(PARSE_DATE_COLUMN);
			int parseCountPos = c.getColumnIndex(PARSE_COUNT_COLUMN);
			int statusPos = c.getColumnIndex(STATUS_COLUMN);
			int codePos = c.getColumnIndex(CODE_COLUMN);

			// The LEFT JOIN returns one row per signature in a group, and consecutive rows with
			// the same data_group fold into one CountSignInfo. When data_group changes, the codes
			// gathered so far, minus the trailing separator, go to the previous entry and the
			// buffer is cleared. Example: rows (g1,c1), (g1,c2), (g2,c3) give two entries with
			// codes "c1;c2" and "c3".
			while (c.moveToNext()) {
				boolean isBreak = false;
				String dataGroup = c.getString(dataGroupPos);
				if (mCountSignInfo != null
						&& !mCountSignInfo.getDataGroup().equals(dataGroup)) {
					isBreak = true;
				} else {
					isBreak = false;
				}
				if (isBreak) {// 代表有新的一组数据 object
					codeSbBuilder = codeSbBuilder.deleteCharAt(codeSbBuilder
							.length() - 1);
					mCountSignInfo.setCodes(codeSbBuilder.toString());
					codeSbBuilder.setLength(0);
				}
				// Group-level columns are read only from the first row of each data group.
				if (mCountSignInfo == null || isBreak) {
					// 此处表示新的签名集合 只读取一次
					mCountSignInfo = new CountSignInfo();
					long id = c.getLong(idPos);
					mCountSignInfo.setId(id);

					String num = c.getString(numPos);
					mCountSignInfo.setNum(num);

					mCountSignInfo.setDataGroup(dataGroup);

					String signGroupKey = c.getString(signGroupKeyPos);
					mCountSignInfo.setSignGroupKey(signGroupKey);

					String dateStr = c.getString(parseDatePos);
					mCountSignInfo.setParseDate(dateStr);

					int parseCount = c.getInt(parseCountPos);
					mCountSignInfo.setParseCount(parseCount);

					int status = c.getInt(statusPos);
					mCountSignInfo.setStatus(status);

					signCountIdRecordList.add(mCountSignInfo);
				}
				String code = c.getString(codePos);
				codeSbBuilder.append(code).append(SEPARATOR);
			}
			// No later change of data_group flushes the last group, so its codes are assigned
			// here.
			if (codeSbBuilder.length() > 0) {
				codeSbBuilder = codeSbBuilder
						.deleteCharAt(codeSbBuilder.length() - 1);
				mCountSignInfo.setCodes(codeSbBuilder.toString());
			}
			return signCountIdRecordList;
		} catch (Throwable e) {
			return null;
		} finally {
			XyCursor.closeCursor(c, true);
		}
		
	}



	/**
	 * Maps SHA-256 codes back to the signature texts stored in tb_sign_group, taking the codes
	 * from each bundle's semicolon-joined value. Returns the distinct signatures, or null when
	 * there are no codes, no matches or an error.
	 */
	public static List<String> querySignsByCodes(List<SignBundle> codeBundles) {
		List<String> codes = collectCodes(codeBundles);

		if (codes == null || codes.size() == 0) {
			return null;
		}
		XyCursor c = null;
		try {
			int len = codes.size();
			// getPlaceholders(len) supplies the placeholders for the IN list, which are bound to
			// codesArr in the same order.
			StringBuffer where_condition_buffer = new StringBuffer(
					CODE_COLUMN + " IN(").append(SqlUtils.getPlaceholders(len))
					.append(")");
			
			String[] codesArr = codes.toArray(new String[len]);
			StringBuilder sqlBuffer = new StringBuilder();
			sqlBuffer.append("SELECT DISTINCT ").append(SIGN_COLUMN);
			sqlBuffer.append(" FROM ").append(TABLE_SIGN_GROUP);
			sqlBuffer.append(" WHERE ").append(where_condition_buffer);
			
			c = DBManager.rawQuery(sqlBuffer.toString(), codesArr);
			
			if (c == null) {
				return null;
			}
			if (c.getCount() <= 0) {
				return null;
			}
			List<String> returnSigns = new ArrayList<String>();
			int signPos = c.getColumnIndex(SIGN_COLUMN);
			while (c.moveToNext()) {
				String sign = c.getString(signPos);
				returnSigns.add(sign);
			}
			return returnSigns;
		} catch (Throwable e) {
			return null;
		}finally {
			XyCursor.closeCursor(c, true);
		}
		
	}

	/**
	 * The same lookup saveSignCount does inline: the first CountSignInfo for a data-group key, or
	 * null when there is none.
	 */
	private static CountSignInfo findByDataGroup(String dataGroupKey) {
		String where_clause = DATA_GROUP_COLUMN + "=?";
		List<CountSignInfo> list = querySignRecords(where_clause,
				new String[] { dataGroupKey }, SIGN_GROUP_ID_COLUMN);
		if (list == null || list.size() == 0) {
			return null;
		}
		return list.get(0);
	}



	/**
	 * The unique pair (sign_group_key, sign) is what makes CONFLICT_REPLACE in insertSignRecord
	 * replace an existing signature row in a group rather than add a duplicate.
	 */
	public static String getSignGroupTableSql() {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_SIGN_GROUP).append(" (");
		sql.append("id  INTEGER,");
		sql.append(SIGN_GROUP_KEY_COLUMN + "  TEXT,");
		sql.append(SIGN_COLUMN + "  TEXT NOT NULL,");
		sql.append(CODE_COLUMN + "  TEXT NOT NULL,");
		sql.append("PRIMARY KEY (id ASC),");
		sql.append("UNIQUE (").append(SIGN_GROUP_KEY_COLUMN)
				.append(" ASC, ").append(SIGN_COLUMN).append(" ASC)");
		sql.append(")");
		return sql.toString();
	}
	

	
	/**
	 * Splits each non-null bundle value on the separator and concatenates the pieces, keeping
	 * duplicates; e.g. values "a;b" and "c" give [a, b, c]. A null or empty input list returns
	 * null, and a list with only null values returns an empty list.
	 */
	private static List<String> collectCodes(List<SignBundle> codeBundles) {   
		if (codeBundles == null || codeBundles.size() <= 0) {
			return null;
		}
		List<String> codes = new ArrayList<String>();
		for (SignBundle bundle : codeBundles) {
			if (bundle == null || bundle.value == null) {
				continue;
			}
			String[] arr = bundle.value.split(SEPARATOR);
			codes.addAll(Arrays.asList(arr));
		}
		return codes;
	}

	/**
	 * Runs only when DexUtil.mRunNewUploadPubInfoSign is set, and all errors are swallowed.
	 */
	public static void cleanExpiredRecords() {
		try {
			if (!DexUtil.mRunNewUploadPubInfoSign) {
				return;
			}
			long now = System.currentTimeMillis();
			// The 1000L makes the product long. 30*24*60*60*1000 is 2,592,000,000 ms, which is
			// beyond int range and would overflow in int arithmetic.
			long keep30Days = 30 * 24 * 60 * 60 * 1000L;
			long boundary = now - keep30Days;
			// parse_date is stored as yyyyMMdd text, so a string comparison with the cutoff orders
			// by calendar day and deletes rows from days before it.
			String cutoff = DateUtils.getTimeString(DATE_FORMAT, boundary);
			DBManager.delete(TABLE_COUNT_SIGN_INFO," parse_date < ? ",new String[] {cutoff});
			// Then removes sign-group rows whose sign_group_key no longer has any count row, i.e.
			// signatures left without a group by the delete above.
			DBManager.execSQL("DELETE FROM "+TABLE_SIGN_GROUP+" WHERE "+SIGN_GROUP_KEY_COLUMN
					+ " IN(SELECT sg."+SIGN_GROUP_KEY_COLUMN+" FROM "+TABLE_SIGN_GROUP+" sg LEFT JOIN " 
					+ TABLE_COUNT_SIGN_INFO + " cpi ON cpi."+SIGN_GROUP_KEY_COLUMN+"=sg."+SIGN_GROUP_KEY_COLUMN
					+ " WHERE cpi."+SIGN_GROUP_KEY_COLUMN+" IS NULL)");
			
		} catch (Throwable e) {
		}
	}

}
