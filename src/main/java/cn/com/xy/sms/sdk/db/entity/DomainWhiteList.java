/*
 * Keeps a table that maps a pub id to one or more domain names, with a version on each row, in the
 * SDK's SQLite database. Rows come in by two paths. A bundled GBK text file is parsed, and it
 * replaces the whole table only when its "PVER:" header is newer than the version held in system
 * params. Lists of DomainItem are merged row by row through update-then-insert. Readers look up a
 * domain string by pub id or fetch a map of each pub id to its row version. Errors inside the
 * database methods are caught and dropped, so callers see null, an empty map or no change.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.XyCursor;
import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.service.domainservice.DomainItem;
import cn.com.xy.sms.sdk.util.FileUtils;
import cn.com.xy.sms.sdk.util.StringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DomainWhiteList {

	private static DomainWhiteList instance;
	private String lastVersion;
	/**
	 * System-param key under which the version of the last imported file is kept; each new file
	 * header is compared against it.
	 */
	private static String localVersionKey = "local_domain_white_list_version";
	private static final String tableName = "tb_domain_white_list";
	private static String dropTableSql = " DROP TABLE IF EXISTS " + tableName;
	private static final String idColumn = "_id";
	private static final String domainNameColumn = "domain_name";
	private static final String versionColumn = "version";
	private static final String pubIdColumn = "pub_id";
	/**
	 * _id is an INTEGER PRIMARY KEY, so SQLite assigns it when inserts omit it. pub_id has no
	 * unique constraint, so several rows can share one pub id.
	 */
	public static String createTableSql = "create table " + " if not exists " + tableName + " " + "(" + idColumn + " INTEGER PRIMARY KEY," + domainNameColumn + " TEXT ,"
			+ pubIdColumn + " VARCHAR ," + versionColumn + " VARCHAR)";

	private DomainWhiteList() {
	}

	/**
	 * Creates the single instance lazily. The class lock is taken on every call, so only one
	 * instance is ever built even when threads race on the first call.
	 */
	public static DomainWhiteList getInstance() {

		synchronized (DomainWhiteList.class) {
			if (instance == null) {
				instance = new DomainWhiteList();
			}
		}

		return instance;
	}

	/**
	 * Returns the domain_name of the first row whose pub_id matches, or null when no row matches
	 * or the query throws.
	 */
	public static String getDomainName(String pubId) {
		String domainName = null;

		XyCursor cursor = null;
		try {
			String[] colums = { domainNameColumn };
			cursor = DBManager.query(tableName, colums, pubIdColumn + " =?", new String[] { pubId });
			if (cursor != null && cursor.moveToFirst()) {
				// The string can hold several names joined by ';' when the import merged
				// consecutive lines of the same pub id.
				domainName = cursor.getString(cursor.getColumnIndex(domainNameColumn));
			}
		} catch (Throwable e) {

		} finally {
			XyCursor.closeCursor(cursor, true);
		}

		return domainName;
	}

	/**
	 * Reads a "PVER:" header line, then "pubId,domain" lines; consecutive lines of the
	 * same pubId are joined with ';' and replace the table content when the version is newer.
	 */
	private static void importFromReader(BufferedReader reader) {
		SQLiteStatement stmt = null;
		SQLiteDatabase db = null;
		String pubId = null;
		String domainName = null;
		boolean firstLine = true;
		String version = null;
		String localVer = null;
		try {
			// The first line is the header and sets up the transaction; each later line is
			// "pubId,name". A group is written only when the pub id changes or the input ends.
			while (true) {
				String readLine = reader.readLine();
				if (readLine == null) {
					break;
				}

				if (firstLine == false) {
					// For example, the lines "a,x", "a,y" and "b,z" produce row a = "x;y" and row
					// b = "z". Only adjacent lines are grouped, so a pub id that comes back later
					// gets a second row.
					String[] idName = readLine.split(",");
					String tempPubId = idName[0];
					// A line without a comma throws here. The catch stops the import, and the
					// finally block still commits the rows already inserted.
					String tempName = idName[1];
					if (StringUtils.isNull(pubId)) {
						pubId = tempPubId;
						domainName = tempName;
					} else {
						// A new pub id flushes the previous group with the file's version, then
						// starts a new group.
						if (tempPubId.equals(pubId)) {

							domainName += ";" + tempName;
						} else {
							//insert
							stmt.bindString(1, pubId);
							stmt.bindString(2, domainName);
							stmt.bindString(3, version);
							stmt.executeInsert();

							domainName = tempName;
							pubId = tempPubId;
						}
					}
				} else {

					// Without the header the loop ends before any database work, and the table is
					// left as it was.
					if (!readLine.startsWith("PVER:")) {
						break;
					}
					// The text after the five-character prefix, e.g. "PVER:3" gives "3".
					version = readLine.substring(5, readLine.length());
					localVer = SysParamEntityManager.getStringParam(Constant.getContext(), localVersionKey);
					if (!StringUtils.isNull(localVer)) {
						// The versions are compared as strings, character by character. An equal
						// or older file stops here, before the delete, so the stored rows stay.
						if (version.compareTo(localVer) <= 0) {
							break;
						}
					}
					db = DBManager.getSQLiteDatabase();
					if (db == null) {
						return;
					}
					// One transaction covers the delete and every insert, so readers never see the
					// table half replaced.
					db.beginTransaction();
					String insertSql = "INSERT INTO " + tableName + "(" + pubIdColumn + "," + domainNameColumn + "," + versionColumn + ")" + "VALUES(?,?,?)";
					stmt = db.compileStatement(insertSql);

					String delSql = "DELETE FROM " + tableName;
					// Clears all rows before inserting, so after import the table holds only this
					// file's entries and drops rows added by saveDomains.
					db.compileStatement(delSql).executeUpdateDelete();
					firstLine = false;
				}
			}

			// Writes the last group, which the loop never flushes because no later pub id follows
			// it.
			if (!StringUtils.isNull(domainName) && !StringUtils.isNull(pubId)) {
				stmt.bindString(1, pubId);
				stmt.bindString(2, domainName);
				stmt.bindString(3, version);
				stmt.executeInsert();
			}

			// Records the imported version so the same or an older file is skipped next time.
			if (StringUtils.isNull(localVer) || version.compareTo(localVer) > 0) {
				SysParamEntityManager.setParam(localVersionKey, version);
			}
		} catch (Throwable e) {
		} finally {

			// The transaction is marked successful in finally, so whatever was inserted before an
			// exception is committed too.
			if (db != null && db.inTransaction()) {
				db.setTransactionSuccessful();
				db.endTransaction();
			}
			// Passes the handle back to DBManager after the transaction ends.
			DBManager.close(db);
		}
	}

	/**
	 * Updates every row whose pub_id equals prikey. It inserts a new row only when no row changed.
	 */
	private static void upsertRecord(String prikey, ContentValues values) {
		int row = 0;
		try {
			row = DBManager.update(tableName, values, pubIdColumn + " =?", new String[] { prikey });
			if (row <= 0) {
				DBManager.insert(tableName, values);
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * Builds a pub id to version map from every row; on a failed query the map comes back empty,
	 * never null.
	 */
	public static Map<String, String> getVersionMap() {
		XyCursor cursor = null;
		Map<String, String> versionMap = new HashMap<String, String>();
		try {
			String[] colums = { pubIdColumn, versionColumn };
			cursor = DBManager.query(tableName, colums, null, null);
			if (cursor != null) {
				int pubIdindex = cursor.getColumnIndex(pubIdColumn);
				int versionIndex = cursor.getColumnIndex(versionColumn);
				while (cursor.moveToNext()) {
					// If several rows share a pub id, the one read last overwrites the earlier
					// ones.
					versionMap.put(cursor.getString(pubIdindex), cursor.getString(versionIndex));
				}
			}
		} catch (Throwable e) {

		} finally {
			XyCursor.closeCursor(cursor, true);
		}

		return versionMap;

	}

	/**
	 * Opens the bundled asset, decodes it as GBK and feeds it to importFromReader. The instance
	 * lock keeps two loads from running at once.
	 */
	private synchronized void loadFromAssets() {
		BufferedReader reader = null;
		InputStream inputStream = null;
		InputStreamReader isr = null;
		try {
			inputStream = Constant.getPackageContext().getAssets().open("duoqu_domain_white_list.txt");
			isr = new InputStreamReader(inputStream, "gbk");
			reader = new BufferedReader(isr);
			importFromReader(reader);
		} catch (Throwable e) {
		} finally {
			// Closes the reader chain from the outermost wrapper inward.
			FileUtils.close(reader);
			FileUtils.close(isr);
			FileUtils.close(inputStream);
		}
	}

	/**
	 * Stores each item's key as pub_id, getData() as domain_name and its version, merging through
	 * upsertRecord.
	 */
	public final void saveDomains(List<DomainItem> result) {
		for (DomainItem domainItem : result) {
			ContentValues values = new ContentValues();
			values.put(pubIdColumn, domainItem.getKey());
			values.put(versionColumn, domainItem.getVersion());
			values.put(domainNameColumn, domainItem.getData());
			String prikey = domainItem.getKey();
			upsertRecord(prikey, values);
		}

	}

}
