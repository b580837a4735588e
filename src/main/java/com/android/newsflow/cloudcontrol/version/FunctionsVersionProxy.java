/*
 * Tracks content versions for the news category list. The version last acted on is kept per locale
 * in lastupdatetable and mirrored in localVersions, while updatedVersions holds the newest version
 * the server has offered. configure stores the callback and mode, then starts loading through
 * onAction. Server data passes through updateData, which decrypts it when shouldSyncFromNetwork is
 * true, and then through updateDataObject, which raises pending versions that are numerically
 * newer. isUpdateAvailable compares the two maps, and persistPendingVersion or saveVersion write a
 * pending version back so the maps agree again.
 */
package com.android.newsflow.cloudcontrol.version;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.cloudcontrol.CloudControlLoader;
import com.android.newsflow.cloudcontrol.CloudVersionStore;
import com.android.newsflow.crypto.CipherUtil;
import com.android.newsflow.network.IDomainHelper;
import com.android.newsflow.setting.ProxySettings;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.SystemUtil;
import com.android.utility.litepal.tablemanager.Connector;

import java.util.HashMap;
import java.util.Map;

/**
 * The cloud control service proxy to manage news category versions.
 */
public class FunctionsVersionProxy extends CloudControlLoader {
	private static final String TAG = "FunctionsVersionProxy";
	public static final int STATUS_OK = 0;
	public static final int STATUS_ERROR = 1;
	/**
	 * This is the only key; networkUpdateFlags is sized to match and is indexed by a key's
	 * position in this array.
	 */
	public static final String[] categoryKeys = { "news_tab2" };

	/**
	 * A callback interface for notifying other components when news category
	 *         API has finished.
	 */
	public interface Callback2 {
		public void onSuccess();

		public void onFailure();
	}

	private Callback2 callback;
	/**
	 * shouldSyncFromNetwork is true only when this equals 101; configure overwrites it.
	 */
	private int mode = 100;
	/**
	 * Holds versions offered by the server. It is seeded from localVersions, so with no newer data
	 * no update is reported.
	 */
	private HashMap<String, String> updatedVersions = new HashMap<String, String>();
	private HashMap<String, String> localVersions = new HashMap<String, String>();
	private boolean[] networkUpdateFlags = new boolean[1];

	public FunctionsVersionProxy(Context context,
			CloudVersionStore versionStore,
			IDomainHelper domainHelper,
			ProxySettings proxySettings,
			boolean isLocalMode) {
		super(context, versionStore, domainHelper, proxySettings, isLocalMode);
		fileName = "cloud_control.json";
		dataParser = new FunctionsVersionParser(this.context, this, fileName, categoryKeys);
		functionsVersionIndex = -1;
		urlPath = "/api/v1/ini/adminx";
	}

	@Override
	protected int doInitDB() {
		insertFromParser();
		return 0;
	}

	private int insertFromParser() {
		/**
		 * 增加国际化升级后的兼容，由于旧DB的数据的locale字段均未设置，所以查询locale字段设置为NULL的数据，如果有则统一修改locale字段为当前系统语言
		 */
		int count = 0;
		SQLiteDatabase db = Connector.getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("lastupdatetable", new String[] { "id" },
					"locale is NULL ", null, null, null, null);
			// A failed query leaves count at 0, so the locale migration below is skipped rather
			// than reported.
			count = cursor.getCount();
		} catch (SQLiteException e) {
			LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (count > 0) {
			ContentValues values = new ContentValues();
			values.put("locale", getLocaleCode());
			try {
				db.beginTransaction();
				// 当locale发生变化时直接删除旧数据
				if (localeProvider.isLocaleChanged()) {
					db.delete("lastupdatetable", "locale is NULL ", null);
				} else {
					db.update("lastupdatetable", values, "locale is NULL ", null);
				}
				db.setTransactionSuccessful();
			} catch (SQLiteException e) {
				LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
				// Only a failing delete or update returns -1. The transaction then ends without
				// being marked successful, so neither change is kept.
				return -1;
			} finally {
				try {
					db.endTransaction();
				} catch (SQLiteException e) {
					LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
				}
			}
		}
		return STATUS_OK;
	}

	@Override
	protected int doInitDataObject() {
		// Refreshes the network flag for the only category before versions are reloaded.
		networkUpdateFlags[0] = localeProvider.isNetworkUpdateNewsCategoryInfo();
		localVersions.clear();
		updatedVersions.clear();
		HashMap<String, String> map = readVersionsFromDb();
		if (map.size() > 0) {
			localVersions.putAll(map);
		} else {
			// createEmptyVersions returns an empty map, so with no rows for this locale both maps
			// stay empty and every local version counts as 0.
			map = createEmptyVersions();
			localVersions.putAll(map);
		}
		// Both maps start equal, so isUpdateAvailable reports false for every category until
		// updateDataObject finds a newer server version.
		updatedVersions.putAll(localVersions);

		return 0;
	}
	
	private HashMap<String, String> readVersionsFromDb() {
		HashMap<String, String> map = new HashMap<String, String>();
		String columnCategory = "category";
		String columnUpdate = "last_update";
		SQLiteDatabase db = Connector.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("lastupdatetable", null,
					"locale = ? ", new String[] { getLocaleCode() }, null, null, null);
			LogUtil.e.alwaysPrint(TAG, "==========VERSION DATA IN DATABASE==========");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String category = cursor.getString(cursor.getColumnIndex(columnCategory));
						String lastUpdate = cursor.getString(cursor.getColumnIndex(columnUpdate));
						LogUtil.e.alwaysPrint(TAG, "||  " + category + " : " + lastUpdate);
						map.put(category, lastUpdate);
					} while (cursor.moveToNext());
				}
			}
			LogUtil.e.alwaysPrint(TAG, "============================================");
		} catch (SQLiteException e) {
			LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return map;
	}

	private HashMap<String, String> createEmptyVersions() {
		HashMap<String, String> map = new HashMap<String, String>();
		return map;
	}

	public void configure(Callback2 callback, int mode) {
		this.callback = callback;
		this.mode = mode;
		// callback and mode are assigned before onAction, so anything onAction triggers sees the
		// new values.
		this.onAction(mode);
	}

    @Override
    public synchronized void updateData(String jsonData) {
        if (shouldSyncFromNetwork()) {
            String decryptData = decryptResponse(jsonData);
            super.updateData(decryptData);
        } else {
            super.updateData(jsonData);
        }
    }

    @Override
	protected int updateDB() {
		// category版本不需要更新数据库
		return 0;
	}

	@Override
	protected int updateDataObject() {
        // Each run starts from the local versions, so a failed or partial server reply never keeps
        // versions raised by an earlier run.
        updatedVersions.clear();
        updatedVersions.putAll(localVersions);
		HashMap<String, String> map = fetchServerVersions();
		// An empty or null server map counts as failure: the callback hears onFailure and -1 is
		// returned.
		if (map == null || map.size() == 0) {
			if (callback != null) {
				callback.onFailure();
			}
			return -1;
		}
		for (int i = 0; i < categoryKeys.length; i++) {
			String newVersionString = null;
			if (map.containsKey(categoryKeys[i])) {
				newVersionString = map.get(categoryKeys[i]);
			}

			long oldVersion = 0;
			long newVersion = 0;
			try {
				oldVersion = localVersions.get(categoryKeys[i]) != null ? Long.parseLong(localVersions.get(categoryKeys[i])) : 0;
				newVersion = newVersionString != null ? Long.parseLong(newVersionString) : 0;
			} catch (NumberFormatException e) {
				LogUtil.e.alwaysPrint(TAG, categoryKeys[i] + " Version number parse error!");
	            newVersion = 0;
			}

			// 新版本号码大于旧版才能替换旧版
			if (newVersion != 0 && oldVersion < newVersion) {
                // Example: local "5" and server "7" make the pending version "7"; server "3" or
                // "0" leaves it at "5".
                updatedVersions.put(categoryKeys[i], newVersionString);
                LogUtil.i.alwaysPrint(TAG, categoryKeys[i] + " current version is update to " + newVersionString);
			}
		}
		return 0;
	}

	private HashMap<String, String> fetchServerVersions() {
		// Assumes the parser returns a HashMap<String, String>; any other type fails the cast
		// here.
		HashMap<String, String> map = (HashMap<String, String>) dataParser.loadData();
		LogUtil.i.alwaysPrint(TAG, "==========VERSION DATA IN SERVER==========");
		for (Map.Entry<String, String> entry : map.entrySet()) {
			LogUtil.i.alwaysPrint(TAG, "||  " + entry.getKey() + " : " + entry.getValue());
		}
		LogUtil.i.alwaysPrint(TAG, "==========================================");
		return map;
	}

	@Override
	protected void onDataUpdated() {
		if (callback != null) {
			callback.onSuccess();
		}
	}

	@Override
	public int updateVersion() {
		return 0;
	}

	/**
	 * Save the pending version of a category to database.
	 * @param category specified category id.
	 */
	public void persistPendingVersion(String category) {
		// An empty or missing pending version is ignored. Writing one also copies it into
		// localVersions, after which isUpdateAvailable is false for that category until a newer
		// version arrives.
		String pendingVersion = getPendingVersion(category);
		if (!TextUtils.isEmpty(pendingVersion)) {
			saveVersion(category, pendingVersion);
		}
	}

	public void saveVersion(String category, String version) {
		ContentValues values = new ContentValues();
		values.put("category", category);
		values.put("last_update", version);
		SQLiteDatabase db = Connector.getWritableDatabase();
		try {
			db.beginTransaction();
			// Tries an update first and inserts only when no row matched both category and locale,
			// which keeps one row per pair. locale is added only for the insert because the update
			// already filters on it.
			int rows = db.update("lastupdatetable",
					values,
					"category = ? AND locale = ? ",
					new String[] { category, getLocaleCode() });
			if (rows <= 0) {
				values.put("locale", getLocaleCode());
				db.insert("lastupdatetable", null, values);
			}
			localVersions.put(category, version);
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
		} finally {
			try {
				db.endTransaction();
			} catch (SQLiteException e) {
				LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
			}
		}
	}

	public void setNetworkUpdateFlag(int index, boolean flag) {
		// index must be a position in categoryKeys; the array holds one flag per key, so any other
		// index throws ArrayIndexOutOfBoundsException.
		networkUpdateFlags[index] = flag;
	}

	public String getPendingVersion(String category) {
		return updatedVersions.get(category);
	}

    public boolean isUpdateAvailable(String category) {
        if (category != null) {
			int categoryIndex = -1;
            for (int index = 0; index < categoryKeys.length; ++index) {
				if (categoryKeys[index].equals(category)) {
					categoryIndex = index;
					break;
				}
			}
            // Outside mode 101 the versions are compared directly; in mode 101 the category's
            // network flag must also be set.
            if (!shouldSyncFromNetwork() || networkUpdateFlags[categoryIndex]) {
                String oldVersionString = localVersions.get(category);
                String newVersionString = updatedVersions.get(category);

                long newVersion = 0;
                if (newVersionString != null) {
                    try {
                        newVersion = Long.parseLong(newVersionString);
                    } catch (NumberFormatException e) {
                        LogUtil.e.alwaysPrint(TAG, "Version number parse error! newVersionString = "
                                + newVersionString);
                    }
                }

                long oldVersion = 0;
                if (oldVersionString != null) {
                    try {
                        oldVersion = Long.parseLong(oldVersionString);
                    } catch (NumberFormatException e) {
                        LogUtil.e.alwaysPrint(TAG, "Version number parse error! oldVersionString = "
                                + oldVersionString);
                    }
                }

                // Unparseable versions count as 0. Local "5" with pending "7" gives true, while a
                // pending "x" becomes 0 and gives false.
                return oldVersion < newVersion ;
            }
        }
        return false;
    }

	@Override
	public int getDBRecordCount() {
		int count = 0;
        Cursor cursor = null;
		SQLiteDatabase db = Connector.getReadableDatabase();
		try {
            // Counts only rows of the current locale.
            cursor = db.query("lastupdatetable", null,
                    "locale = ? ", new String[]{getLocaleCode()}, null, null, null);
			// 此方法getCount可以取得精准的数量
			count = cursor.getCount();
		} catch (SQLiteException e) {
			LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
		} finally {
            if (cursor != null) {
                cursor.close();
            }
        }
		return count;
	}

	@Override
	public int initTables() {
		int ret = -1;
		int count = 0;
		SQLiteDatabase db = Connector.getWritableDatabase();
		// Deletes rows of every locale, not just the current one.
		count = db.delete("lastupdatetable", null, null);

		// Returns 0 only when at least one row was deleted; an already empty table gives -1.
		if (count > 0) {
			// 成功删除后返回0
			ret = 0;
		}

		return ret;
	}

	@Override
	public void cancelPendingTasks() {
		super.cancelPendingTasks();
		updatedVersions.clear();
		// Clearing first empties the old maps for any other holder of a reference; new instances
		// then replace them here.
		updatedVersions = new HashMap<>();
		localVersions.clear();
		localVersions = new HashMap<>();
	}

	@Override
	public String getVersionName() {
		return null;
	}

    @Override
    public boolean shouldSyncFromNetwork() {
        return mode == 101;
    }

    /**
     * 解密网络传输内容
     *
     * @param encryptStr 加密字符
     */
    public static String decryptResponse(String encryptStr) {
        String decryptStr = null;
        try {
            // The first key is "0" followed by the device IMEI; any exception leaves decryptStr
            // null.
            decryptStr = CipherUtil.decrypt("0" + SystemUtil.getIMEI(ApplicationStatus.getApplicationContext()), encryptStr);
        } catch (Exception e) {
            LogUtil.e.print(TAG, "onSearchDeltaRequest()");
        }
        try {
            // A second, fixed key is tried only when the input is non-empty and the first attempt
            // gave null or empty. Its failures are swallowed, so the method returns null rather
            // than throwing.
            if (!TextUtils.isEmpty(encryptStr) && TextUtils.isEmpty(decryptStr)) {
                decryptStr = CipherUtil.decrypt("FALLBACK_KEY_HERE", encryptStr);
            }
        } catch (Exception ex) {
        }
        return decryptStr;
    }

}
