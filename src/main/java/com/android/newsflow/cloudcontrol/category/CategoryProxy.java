/*
 * Keeps a local SQLite table of news categories in step with a category JSON payload and builds
 * the in-memory category lists the feed reads. The base loader drives the flow: doInitDB or
 * updateDB turn parsed rows into table rows, doInitDataObject reads the current tab's rows into
 * loadedCategories, and onDataObjectReady or onDataUpdated copy them into visibleCategories before
 * notifying listeners. Every query and write here is scoped to the stype value from
 * BrowserSetting, so the tab type must be set before a reload to switch tabs. A content observer
 * on dbUri reruns the read whenever that URI reports a change.
 */
package com.android.newsflow.cloudcontrol.category;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.newsflow.cloudcontrol.CloudControlLoader;
import com.android.newsflow.cloudcontrol.CloudLoadListener;
import com.android.newsflow.cloudcontrol.CloudStateObserver;
import com.android.newsflow.cloudcontrol.CloudVersionStore;
import com.android.newsflow.cloudcontrol.ProxyConstants;
import com.android.newsflow.cloudcontrol.json.JsonUtils;
import com.android.newsflow.home.news.NewsItem;
import com.android.newsflow.network.IDomainHelper;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.setting.ProxySettings;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.SystemUtil;
import com.android.utility.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CategoryProxy extends CloudControlLoader {

    /**
     * Smallest row count a parsed payload must reach; below it doInitDB and updateDB delete the
     * stored data file and return -1, so a payload of three categories never reaches the table.
     */
    public static final int MIN_CATEGORY_COUNT = 4;

    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_RANK = "rank";
    public static final String COLUMN_CATE = "cate";
    public static final String COLUMN_CHANNEL_API = "channel_api";
    public static final String COLUMN_IS_DISLIKE = "isdislike";
    /**
     * Payload flag read by mergeCategoryRows to let a new row claim a rank slot over a
     * user-changed row; the insert paths in this class remove it from the ContentValues before
     * writing.
     */
    public static final String COLUMN_RANK_FORCE = "rank_force";

    private static final String TAG = CategoryProxy.class.getSimpleName();
    /**
     * Row count of the last successful load, or -1 before any; getDBRecordCount returns it instead
     * of querying while dataLoading is set.
     */
    private int cachedCount = -1;
    /**
     * Channels without an underscore from the last load; replaced only when at least one such
     * channel was found, so an empty result keeps the previous names.
     */
    private ArrayList<String> channelNames = new ArrayList<>();
    /**
     * Set after the first SQLite error in doInitDataObject and cleared only after a load that
     * built categories; an error while it is set is rethrown instead of returning -2.
     */
    private boolean errorReported = false;
    /**
     * Built by doInitDataObject and replaced only while the write lock of dataLock is held.
     */
    private ArrayList<NewsItem> loadedCategories = new ArrayList<>();
    /**
     * Copy of loadedCategories made by copyLoadedToVisible; every getter below iterates this list,
     * not loadedCategories.
     */
    private ArrayList<NewsItem> visibleCategories = new ArrayList<>();
    private ReentrantReadWriteLock dataLock = new ReentrantReadWriteLock();
    /**
     * Its onChange runs on workerHandler and fires only after registerContentObserver2 has been
     * called.
     */
    private ContentObserver contentObserver;
    protected Uri distinctUri;

    /**
     * Fills the settings the base loader works from: payload file, parser, version slot 0, table
     * name, URIs and request path.
     */
    public CategoryProxy(Context context, CloudVersionStore settingStore, IDomainHelper domainHelper,
                         ProxySettings proxySettings, boolean isLocalMode) {
        super(context, settingStore, domainHelper, proxySettings, isLocalMode);
        fileName = "news_category.json";
        dataParser = new CategoryJsonStore(context, fileName, this, localeProvider);
        functionsVersionIndex = 0;
        dbUri = Uri.withAppendedPath(contentUri, ProxyConstants.HOME_NEWS_CATEGORY_INFO.SERVER_API_NAME);
        distinctUri = Uri.withAppendedPath(contentUri, "xinxiliu_distinct");
        urlPath = "/api/v1/ini/xinxicate?version=2";
        tableName = "homenewscategoryinfonewtable";
        // On any change to dbUri, clears dataLoading so getDBRecordCount queries again, then
        // rebuilds the data object from the table.
        contentObserver = new ContentObserver(workerHandler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                LogUtil.d.alwaysPrint(TAG, "onChange");
                dataLoading = false;
                initDataObject();
            }
        };
    }

    /**
     * The main constructor runs first and sets functionsVersionIndex to 0; this one then
     * overwrites it with the given version-store slot.
     */
    public CategoryProxy(Context context, CloudVersionStore settingStore, IDomainHelper domainHelper,
                         ProxySettings proxySettings, int functionsVersionIndex,
                         boolean isLocalMode) {
        this(context, settingStore, domainHelper, proxySettings, isLocalMode);
        this.functionsVersionIndex = functionsVersionIndex;
    }

    @Override
    protected int doInitDB() {
        // Rows come from the parsed payload file; null means nothing usable was parsed.
        ArrayList<ContentValues> rows = (ArrayList<ContentValues>) dataParser.loadData();
        int ret = 0;
        if (rows == null || rows.size() < MIN_CATEGORY_COUNT) {
            deleteDataFile();
            ret = -1;
        } else {
            // insertRows returns the number of rows written, or 0 when any insert failed and the
            // whole transaction was rolled back, so 0 maps to -1.
            long result = insertRows(tableName, rows);
            if (result > 0) {
                ret = 0;
            } else {
                ret = -1;
            }
        }
        return ret;
    }

    @Override
    protected void onInitFinished() {
        // Tells each listener that loading starts once the table has been filled.
        for (CloudLoadListener callback: listeners) {
            callback.onLoadStart();
        }
    }

    /**
     * Deletes every row of every tab type in one transaction. Returns 0 only when at least one row
     * was deleted; an already empty table or an SQLite error leaves ret at 0 from delete or the
     * initial value, which maps to -1.
     */
    @Override
    public int initTables() {
        int ret = 0;
        SQLiteDatabase db = Connector.getWritableDatabase();
        try {
            db.beginTransaction();
            ret = db.delete(tableName, null, null);
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } finally {
            try {
                db.endTransaction();
            } catch (SQLiteException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }

        if (ret > 0) {
            ret = 0;
        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * Works in two passes over the current tab's rows: the first resolves the saved news-stream
     * and SL channels, the second builds NewsItems in rank order. Returns 0 on success, -1 when
     * the tab has no rows, and -2 after a first SQLite error or when no category was built, which
     * reinitDB uses as the cue to rebuild the table.
     */
    @Override
    protected int doInitDataObject() {
        int ret = 0;
        Cursor c = null;
        SQLiteDatabase db = Connector.getReadableDatabase();

        ArrayList<String> netOrNativeList = new ArrayList<String>();
        ArrayList<String> rssList = new ArrayList<String>();
        ArrayList<ContentValues> fakeList = new ArrayList<ContentValues>();

        boolean hasNewsStreamChannel = false;
        boolean hasSLNewsStreamChannel = false;
        try {
            // Distinct channel values for the current stype only.
            c = db.query(true, tableName, new String[]{"channel"}, "stype=?", new String[]{String.valueOf(BrowserSetting.getInstance().getNewsFlowTabType())}, null, null, null, null);
            if (c == null || c.getCount() == 0) {
                ret = -1;
                LogUtil.d.alwaysPrint(TAG, "doInitDataObject 1. c == null || c.getCount() == 0");
                return ret;
            }
            // Channels saved by the locale provider; either may be empty or name a channel the
            // table no longer holds.
            String currentChannel = localeProvider.getNewsStreamChannel();
            String currentSLNewsStreamChannel = localeProvider.getSLNewsStreamChannel();
            while (c.moveToNext()) {
                String channel = c.getString(c.getColumnIndex("channel"));
                if (!TextUtils.isEmpty(currentChannel)) {
                    if (currentChannel.equals(channel)) {
                        hasNewsStreamChannel = true;
                    }
                }
                if (!TextUtils.isEmpty(currentSLNewsStreamChannel)) {
                    if (currentSLNewsStreamChannel.equals(channel)) {
                        hasSLNewsStreamChannel = true;
                    }
                }

                // A channel with an underscore, such as "a_b" splitting into two parts, goes to
                // rssList; a plain name such as "a" goes to netOrNativeList.
                String[] channelParts = channel.split("_");
                if (channelParts.length > 1) {
                    rssList.add(channel);
                } else {
                    netOrNativeList.add(channel);
                }
            }
            // The saved news channel is replaced when it is empty or absent from the table: first
            // by the first plain channel in cursor order, else by the first underscore channel;
            // with both lists empty the saved value stays.
            if (TextUtils.isEmpty(currentChannel) || !hasNewsStreamChannel) {
                if (netOrNativeList.size() > 0) {
                    currentChannel = netOrNativeList.get(0);
                    localeProvider.setNewsStreamChannel(currentChannel);
                } else if (rssList.size() > 0) {
                    currentChannel = rssList.get(0);
                    localeProvider.setNewsStreamChannel(currentChannel);
                }
            }

            // SL channel fallback order: first underscore channel; else "##_" plus the saved news
            // channel when that was found; else "##_" plus the first plain channel. Example: the
            // table holds only "a" and "b" and nothing is saved, so the news channel becomes "a"
            // and the SL channel "##_a".
            if (TextUtils.isEmpty(currentSLNewsStreamChannel) || !hasSLNewsStreamChannel) {
                if (rssList.size() > 0) {
                    currentSLNewsStreamChannel = rssList.get(0);
                    localeProvider.setSLNewsStreamChannel(currentSLNewsStreamChannel);
                } else if (hasNewsStreamChannel) {
                    currentSLNewsStreamChannel = "##_" + currentChannel;
                    localeProvider.setSLNewsStreamChannel(currentSLNewsStreamChannel);
                } else if (netOrNativeList.size() > 0) {
                    currentSLNewsStreamChannel = "##_" + netOrNativeList.get(0);
                    localeProvider.setSLNewsStreamChannel(currentSLNewsStreamChannel);
                }
            }


        } catch (SQLiteException e) {
            // The first SQLite error returns -2 so reinitDB can recreate the table. A second
            // error in a row is rethrown. errorReported resets only after a successful load.
            if (!errorReported) {
                Log.e(TAG, Log.getStackTraceString(e));
                errorReported = true;
                ret = -2;
                return ret;
            } else {
                throw e;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        ArrayList<NewsItem> tmpCategories = new ArrayList<NewsItem>();
        try {
            // All columns of the tab's rows in ascending rank, so items and any fake rows follow
            // rank order.
            c = db.query(tableName, null, "stype=?", new String[]{String.valueOf(BrowserSetting.getInstance().getNewsFlowTabType())}, null, null, "rank ASC", null);

            if (c == null || c.getCount() == 0) {
                ret = -1;
                LogUtil.d.alwaysPrint(TAG, "doInitDataObject 2. c == null || c.getCount() == 0");
                return ret;
            }
            while (c.moveToNext()) {
                NewsItem item = new NewsItem();
                String name = c.getString(c.getColumnIndex("name"));
                String category = c.getString(c.getColumnIndex("category"));
                String chn = c.getString(c.getColumnIndex("channel"));

                int dislike = c.getInt(c.getColumnIndex("isdislike"));
                int rank = c.getInt(c.getColumnIndex("rank"));

                // The stored name goes through JsonUtils.pickLocalizedValue for the item, while
                // the fake row below stores the raw column value.
                item.setName(JsonUtils.pickLocalizedValue(context, name));
                item.setCategory(category);
                item.setChannel(chn);
                item.setDislike(dislike > 0);
                item.setRank(rank);
                if (tmpCategories != null) {
                    tmpCategories.add(item);
                    // When no saved SL channel was found and the table has no underscore channel,
                    // each row is doubled: a fake row under "fake_##_" plus the channel is queued
                    // and this item moves to it, while copyItem keeps the real channel. For
                    // channel "a" the list gets an item for "fake_##_a" followed by one for "a".
                    // Once stored, the fake channel contains underscores, so the next load files
                    // it in rssList and the doubling stops.
                    if (!hasSLNewsStreamChannel && rssList.size() == 0) {
                        NewsItem copyItem = new NewsItem();
                        copyItem.setName(JsonUtils.pickLocalizedValue(context, name));
                        copyItem.setCategory(category);
                        copyItem.setChannel(chn);
                        copyItem.setDislike(dislike > 0);
                        copyItem.setRank(c.getInt(c.getColumnIndex("rank")));

                        String fakeChn = "fake_##_" + chn;
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(COLUMN_NAME, name);
                        contentValues.put("category", category);
                        contentValues.put("channel", fakeChn);
                        contentValues.put(COLUMN_IS_DISLIKE, dislike);
                        contentValues.put(COLUMN_RANK, rank);
                        contentValues.put("stype", BrowserSetting.getInstance().getNewsFlowTabType());

                        fakeList.add(contentValues);
                        // the item already added moves to the fake channel, its copy keeps the real one
                        item.setChannel(fakeChn);

                        tmpCategories.add(copyItem);
                    }
                }
            }
        } catch (SQLiteException e) {
            if (!errorReported) {
                Log.e(TAG, Log.getStackTraceString(e));
                errorReported = true;
                ret = -2;
                return ret;
            } else {
                throw e;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Fake rows are written only after the cursor has been closed.
        if (fakeList.size() > 0) {
            insertContentValues(fakeList);
        }

        // An empty plain-channel list leaves channelNames as it was.
        if (netOrNativeList != null && netOrNativeList.size() > 0) {
            channelNames.clear();
            channelNames.addAll(netOrNativeList);
            LogUtil.d.alwaysPrint(TAG, "doinitdataobject channel-- " + netOrNativeList.size());
        }
        // The swap runs under the write lock, so copyLoadedToVisible, which holds the read lock,
        // sees either the whole old list or the whole new one; cachedCount counts fake duplicates
        // too.
        if (tmpCategories.size() > 0) {
            dataLock.writeLock().lock();
            try {
                loadedCategories.clear();
                loadedCategories.addAll(tmpCategories);
                cachedCount = loadedCategories.size();
                LogUtil.d.alwaysPrint(TAG, "doinitdataobject data -- " + loadedCategories.size());
            } finally {
                dataLock.writeLock().unlock();
            }
            // A load that built categories re-arms the -2 path for the next SQLite error.
            errorReported = false;
        } else {
            // Rows existed but no item was built; -2 makes reinitDB rebuild the table as it does
            // after an SQLite error.
            return -2;
        }
        return 0;

    }

    /**
     * Returns a new list of visible items whose channel equals chn exactly; null falls back to the
     * current news-stream channel. The NewsItem objects are shared with visibleCategories.
     */
    public ArrayList<NewsItem> getCategoriesByChannel(String chn) {
        ArrayList<NewsItem> ret = new ArrayList<NewsItem>();
        if (chn == null) {
            return getCurrentChannelCategories();
        }
        for (NewsItem item : visibleCategories) {
            if (item.getChannel().equals(chn)) {
                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * Returns the live list, which copyLoadedToVisible and cancelPendingTasks clear and refill in
     * place.
     */
    public ArrayList<NewsItem> getVisibleCategories() {
        return visibleCategories;
    }

    /**
     * Filters by the channel saved in localeProvider, which doInitDataObject may have replaced
     * during the last load.
     */
    public ArrayList<NewsItem> getCurrentChannelCategories() {
        ArrayList<NewsItem> channelCategories = new ArrayList<NewsItem>();
        String currentChn = localeProvider.getNewsStreamChannel();
        for (NewsItem item : visibleCategories) {
            if (item.getChannel().equals(currentChn)) {
                channelCategories.add(item);
            }
        }
        return channelCategories;
    }

    /**
     * toArray fills the pre-sized array; an empty list gives an empty array.
     */
    public String[] getChannelNames() {
        int size = channelNames.size();
        String[] ret = new String[size];
        ret = channelNames.toArray(ret);
        return ret;
    }

    @Override
    protected void onDataObjectReady() {
        // Publishes the loaded list before telling each listener the load succeeded, so a listener
        // reading the getters sees the new data.
        copyLoadedToVisible();
        Log.i(TAG, "CategoryProxy.onInitDataObjectInUIThread mUICallbacks.size="
                + listeners.size());
        for (CloudLoadListener callback : listeners) {
            Log.i(TAG, "callback.onInitDataObject");
            callback.onLoadSuccess();
        }
    }

    @Override
    protected boolean shouldSyncFromNetwork() {
        // Whether a network sync runs depends only on this BrowserSetting flag.
        return BrowserSetting.getInstance().isNetworkUpdateNewsCategoryInfo();
    }

    @Override
    public void loadFromNetwork() {
        String baseUrl = buildRequestUrl();
        // Adds the device identifier from SystemUtil.getIMEI as the uuid query parameter, then
        // requests with a null parameter map.
        String url = baseUrl + "&uuid=" + SystemUtil.getIMEI(context);
        requestData(url, (Map)null);
    }

    @Override
    public int notifyUpdateComplete() {
        // Resets the sync failure count and lets the version store record success for this proxy's
        // slot; its result is returned unchanged.
        syncErrorCount = 0;
        return settingStore.onUpdateResult(functionsVersionIndex);
    }

    /**
     * Writes a downloaded payload to the table. dbInitialized is cleared first and set again only
     * when the write succeeded. A forced refresh replaces all of the tab's rows; otherwise
     * mergeCategoryRows reconciles them and keeps user-changed rows.
     */
    @Override
    protected int updateDB() {
        dbInitialized = false;
        int result = -1;
        ArrayList<ContentValues> list = (ArrayList<ContentValues>) dataParser.loadData();

        // A payload under MIN_CATEGORY_COUNT rows is dropped and its file removed, leaving the
        // table untouched.
        if (list == null || list.size() < MIN_CATEGORY_COUNT) {
            result = -1;
            deleteDataFile();
            LogUtil.d.alwaysPrint(TAG, "after removeDataFileFromLocal();");
        } else {
            if (((CategoryJsonStore) dataParser).isForceRefresh()) {
                // Ids are captured before the insert so the delete by id removes only the old
                // rows, not the ones just written; if the insert fails the old rows stay. The
                // force flag is cleared on both outcomes.
                long[] oldIds = queryIds();
                result = insertContentValues(list);
                if (-1 == result) {
                    ((CategoryJsonStore) dataParser).setForceRefresh(false);
                    LogUtil.d.alwaysPrint(TAG, "after insertJsonDataToDB();");
                    return result;
                } else {
                    if (oldIds != null && oldIds.length > 0) {
                        // With no old ids, result keeps the value insertContentValues returned.
                        result = deleteByIds(oldIds);
                    }
                    LogUtil.d.alwaysPrint(TAG, "after removeDBOldData()=" + result);
                    ((CategoryJsonStore) dataParser).setForceRefresh(false);
                }
            } else {
                result = mergeCategoryRows(list);
                LogUtil.d.alwaysPrint(TAG, "after updateNewCategoryInfo()=" + result);
            }
            if (-1 == result) {
                LogUtil.d.alwaysPrint(TAG, "after removeDBOldData() or updateNewCategoryInfo;");
            } else {
                dbInitialized = true;
            }
        }
        return result;
    }

    /**
     * Local mode and a valid version go through the base logic. Otherwise no version is bumped;
     * the store is told whether to sync from the network using the parser's force-refresh flag,
     * and 0 is returned.
     */
    @Override
    public int updateVersion() {
        int ret = 0;

        if (localMode) {
            return super.updateVersion();
        }

        if (settingStore.isVersionValid(functionsVersionIndex)) {
            ret = super.updateVersion();
        } else {
            boolean syncFromNetwork = ((CategoryJsonStore) dataParser).isForceRefresh();
            settingStore.setSyncFromNetwork(functionsVersionIndex, syncFromNetwork);
        }
        return ret;
    }

    @Override
    protected long insertRows(String tn, ArrayList<ContentValues> rows) {
        for (ContentValues cv : rows) {
            cv.remove(COLUMN_RANK_FORCE);
        }
        SQLiteDatabase db = Connector.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues cv : rows) {
                long insertRet = db.insertWithOnConflict(tn, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                if (insertRet < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            LogUtil.e.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
            return 0;
        } finally {
            try {
                db.endTransaction();
            } catch (SQLiteException e) {
                LogUtil.w.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
            }
        }
        return rows.size();
    }

    /**
     * Reconciles the tab's rows with new payload rows, keyed as channel + "_key_pattern_" +
     * category. Keys only in the table are deleted, keys only in the payload inserted and shared
     * keys updated, while rows flagged ischanged compete with new rows for rank slots. All writes
     * share one transaction that commits only when each of the three counters reaches zero;
     * returns 0, or -1 after a rollback or read error.
     */
    private int mergeCategoryRows(ArrayList<ContentValues> newRows) {
        Cursor c = null;
        SQLiteDatabase db = Connector.getWritableDatabase();
        int ret = 0;
        HashMap<String, ArrayList<NewsItem>> currentChannelsNewsItemsPairs = new HashMap();
        try {
            // Maps each existing channel of the tab to an empty list; the list later holds that
            // channel's changed rows, and key presence shows whether the channel is new.
            c = db.query(true, tableName, new String[]{"channel"}, "stype=?", new String[]{String.valueOf(BrowserSetting.getInstance().getNewsFlowTabType())}, null, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    String channel = c.getString(c.getColumnIndex("channel"));
                    currentChannelsNewsItemsPairs.put(channel, new ArrayList<NewsItem>());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            ret = -1;
        } finally {
            if (c != null) {
                c.close();
            }
            // Returning from finally stops the merge on a read error, after the cursor is closed.
            if (ret == -1) return ret;
        }

        HashMap<String, NewsItem> currentKeyNewsItemPairs = new HashMap();
        ArrayList<String> oldKeyPatterns = new ArrayList();
        ArrayList<String> oldChanged = new ArrayList();
        try {
            // Read in ascending rank so each channel's changed rows are queued lowest rank first.
            c = db.query(tableName, null, "stype=?", new String[]{String.valueOf(BrowserSetting.getInstance().getNewsFlowTabType())}, null, null, "rank ASC", null);
            if (c != null) {
                while (c.moveToNext()) {
                    NewsItem item = new NewsItem();
                    item.setName(c.getString(c.getColumnIndex("name")));
                    item.setCategory(c.getString(c.getColumnIndex("category")));
                    item.setChannel(c.getString(c.getColumnIndex("channel")));
                    try {
                        item.setDislike(c.getInt(c.getColumnIndex("isdislike")) > 0);
                    } catch (Exception e) {
                        item.setDislike(false);
                    }
                    item.setRank(c.getInt(c.getColumnIndex("rank")));
                    if (currentKeyNewsItemPairs != null && oldKeyPatterns != null) {
                        String keyPattern = item.getKeyPattern();
                        // Keys of rows whose ischanged column is positive go to oldChanged; these
                        // rows are placed by slot competition instead of taking payload ranks.
                        boolean updateFlag = c.getInt(c.getColumnIndex("ischanged")) > 0;
                        if (updateFlag) {
                            oldChanged.add(keyPattern);
                        }
                        oldKeyPatterns.add(keyPattern);
                        currentKeyNewsItemPairs.put(keyPattern, item);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            ret = -1;
        } finally {
            if (c != null) {
                c.close();
            }
            if (ret == -1) return ret;
        }

        HashMap<String, ContentValues> newKeyContentValuesPairs = new HashMap();
        ArrayList<String> newKeyPatterns = new ArrayList();
        for (ContentValues cv : newRows) {
            String keyPattern = cv.getAsString("channel") + "_key_pattern_" + cv.getAsString("category");
            newKeyContentValuesPairs.put(keyPattern, cv);
            newKeyPatterns.add(keyPattern);
        }

        @SuppressWarnings("unchecked")
        ArrayList<String> deleteFromDBKeyPatterns = (ArrayList<String>) oldKeyPatterns.clone();
        @SuppressWarnings("unchecked")
        ArrayList<String> insertIntoDBKeyPatterns = (ArrayList<String>) newKeyPatterns.clone();
        deleteFromDBKeyPatterns.removeAll(newKeyPatterns);
        insertIntoDBKeyPatterns.removeAll(oldKeyPatterns);
        oldChanged.removeAll(deleteFromDBKeyPatterns);
        oldKeyPatterns.removeAll(deleteFromDBKeyPatterns);
        // Each remaining changed row joins its channel's list in rank order; the channel is the
        // text before the marker. Each such key is also in the payload, so later lookups by its
        // key find a ContentValues.
        for (String keyPattern : oldChanged) {
            currentChannelsNewsItemsPairs.get(keyPattern.split("_key_pattern_")[0]).add(currentKeyNewsItemPairs.get(keyPattern));
        }

        // Expected writes: deletions, updates of shared keys and insertions; each successful write
        // lowers its counter by one.
        int count1 = deleteFromDBKeyPatterns.size();
        int count2 = oldKeyPatterns.size();
        int count3 = insertIntoDBKeyPatterns.size();
        SQLiteDatabase database = db;
        database.beginTransaction();
        try {
            String whereClause = "channel = ? AND category = ? AND " + "stype" + " = ? ";

            // Split gives channel and category, and appendTabTypeArg adds the stype argument for
            // the third placeholder.
            for (String keyPattern : deleteFromDBKeyPatterns) {
                String[] whereArgs = keyPattern.split("_key_pattern_");
                int result = database.delete(tableName, whereClause, appendTabTypeArg(whereArgs));
                if (result > 0) {
                    count1--;
                }
            }

            // Each pass takes the channel of the first remaining payload key, removes all payload
            // keys of that channel while counting them in matchCount, and insertion-sorts by
            // ascending rank those not flagged as changed.
            while (newKeyPatterns.size() > 0) {
                Iterator iter = newKeyPatterns.iterator();
                // getting same channel keys
                String firstKeyPattern = newKeyPatterns.get(0);
                ContentValues firstCV = newKeyContentValuesPairs.get(firstKeyPattern);
                String channel = firstCV.getAsString("channel");
                int matchCount = 0;
                ArrayList<String> sortedChannelKeyPatterns = new ArrayList();
                ArrayList<Integer> sortedChannelRanks = new ArrayList();
                while (iter.hasNext()) {
                    String keyPattern = (String) iter.next();
                    ContentValues cv = newKeyContentValuesPairs.get(keyPattern);
                    int rank = cv.getAsInteger("rank");
                    if (cv.getAsString("channel").equals(channel)) {
                        matchCount++;
                        iter.remove();
                        if (!oldChanged.contains(keyPattern)) {
                            // Walks from the end toward the front and inserts after the first
                            // smaller rank: ranks 5, 2, 7 give [2, 5, 7]. An equal rank moves past
                            // existing equal entries, so [2, 5] plus a later 5 becomes [2, 5(new),
                            // 5(old)].
                            for (int index = (sortedChannelKeyPatterns.size()); index >= 0; index--) {
                                if (index == 0) {
                                    sortedChannelKeyPatterns.add(0, keyPattern);
                                    sortedChannelRanks.add(0, rank);
                                } else if (sortedChannelRanks.get(index - 1) < rank) {
                                    sortedChannelKeyPatterns.add(index, keyPattern);
                                    sortedChannelRanks.add(index, rank);
                                    break;
                                }
                            }
                        }
                    }
                }

                ArrayList<NewsItem> oldItems = currentChannelsNewsItemsPairs.get(channel);
                if (oldItems == null) {
                    oldItems = new ArrayList();
                }
                // A channel absent from the table has no changed rows; its rows go in with their
                // payload ranks and no slot assignment.
                boolean doInsert = !currentChannelsNewsItemsPairs.containsKey(channel);

                if (doInsert) {
                    for (String keyPattern : sortedChannelKeyPatterns) {
                        ContentValues cv = newKeyContentValuesPairs.get(keyPattern);
                        if (cv != null) {
                            cv.remove(COLUMN_RANK_FORCE);
                            if (database.insert(tableName, null, cv) > 0) {
                                count3--;
                            }
                        }
                    }
                } else {
                    // iterating each match items
                    for (int rank = 1; rank <= matchCount; rank++) {
                        // init new item vars
                        int newRank = Integer.MAX_VALUE;
                        // Slots 1 to matchCount are filled one per pass. matchCount equals the
                        // sorted new keys plus the channel's changed rows, so each slot takes
                        // exactly one entry from one of the two lists. newRank stays
                        // Integer.MAX_VALUE when no new key is left.
                        boolean newRankForce = false;
                        boolean newDislike = false;
                        if (sortedChannelKeyPatterns.size() > 0) {
                            ContentValues cv = newKeyContentValuesPairs.get(sortedChannelKeyPatterns.get(0));
                            newRank = cv.getAsInteger("rank");
                            newRankForce = cv.getAsBoolean("rank_force");
                            newDislike = cv.getAsInteger("isdislike") > 0;
                        }
                        // init old item vars
                        boolean isOldRankForceHigher = false;
                        boolean isOldDislikeHigher = false;
                        if (oldItems.size() > 0) {
                            NewsItem cnItem = oldItems.get(0);
                            // The changed row keeps the slot when its rank is at most the slot and
                            // the new head is not forced or outranks it, or when the new head is
                            // disliked and the old row is not. Example: slot 1, old rank 1, new
                            // rank 1 unforced, so the old row stays; forced at rank 1, 1 < 1 fails
                            // and the new row takes slot 1.
                            isOldRankForceHigher = cnItem.getRank() <= rank && (!newRankForce || cnItem.getRank() < newRank);
                            isOldDislikeHigher = (newDislike == true && cnItem.isDislike() == false);
                        }

                        if (sortedChannelKeyPatterns.size() > 0
                                && !isOldRankForceHigher
                                && !isOldDislikeHigher) {
                            // insert case
                            String chosenNewKeyPattern = sortedChannelKeyPatterns.remove(0);
                            ContentValues chosenNewCV = newKeyContentValuesPairs.get(chosenNewKeyPattern);
                            // Shared key: only differing rank, name and isdislike are written, at
                            // this slot's rank; stype is always included. count2 drops by the rows
                            // updated.
                            if (oldKeyPatterns.contains(chosenNewKeyPattern)) {
                                // if news item exist, then update the item.
                                NewsItem cnItem = currentKeyNewsItemPairs.get(chosenNewKeyPattern);
                                ContentValues updateCV = new ContentValues();
                                if (cnItem.getRank() != rank) {
                                    updateCV.put("rank", rank);
                                }
                                if (!cnItem.getName().equals(chosenNewCV.getAsString("name"))) {
                                    updateCV.put("name", chosenNewCV.getAsString("name"));
                                }
                                boolean oldDislike = cnItem.isDislike();
                                boolean newDislikes = chosenNewCV.getAsInteger("isdislike") > 0;
                                if (oldDislike != newDislikes) {
                                    updateCV.put("isdislike", chosenNewCV.getAsInteger("isdislike"));
                                }
                                updateCV.put("stype", BrowserSetting.getInstance().getNewsFlowTabType());

                                if (updateCV.size() > 0) {
                                    count2 -= database.update(tableName, updateCV, whereClause, appendTabTypeArg(chosenNewKeyPattern.split("_key_pattern_")));
                                } else {
                                    count2--;
                                }
                            } else {
                                // insert new row
                                chosenNewCV.put("stype", BrowserSetting.getInstance().getNewsFlowTabType());
                                // A new key is stored with the slot number as rank, not its
                                // payload rank.
                                chosenNewCV.put("rank", rank);
                                chosenNewCV.remove(COLUMN_RANK_FORCE);
                                // for insert
                                if (database.insert(tableName, null, chosenNewCV) > 0) {
                                    count3--;
                                }
                            }
                        } else {
                            // remove old    			
                            NewsItem cnItem = oldItems.remove(0);
                            // The changed row takes this slot: rank and name are refreshed from
                            // its payload row, while its stored dislike value is left as is.
                            ContentValues cv = newKeyContentValuesPairs.get(cnItem.getKeyPattern());
                            ContentValues updateCV = new ContentValues();

                            cv.put("stype", BrowserSetting.getInstance().getNewsFlowTabType());
                            if (cnItem.getRank() != rank) {
                                updateCV.put("rank", rank);
                            }
                            if (!cnItem.getName().equals(cv.getAsString("name"))) {
                                updateCV.put("name", cv.getAsString("name"));
                            }
                            // for update
                            if (updateCV.size() > 0) {
                                count2 -= database.update(tableName, updateCV, whereClause, appendTabTypeArg(cnItem.getKeyPattern().split("_key_pattern_")));
                            } else {
                                count2--;
                            }
                        }
                    }
                }
            }
            // A non-zero counter means some write did not take effect; without
            // setTransactionSuccessful, endTransaction discards every write of the merge.
            if (count1 == 0 && count2 == 0 && count3 == 0) {
                database.setTransactionSuccessful();
            } else {
                ret = -1;
            }
        } catch (Exception e) {
            // Any exception, such as a missing payload field, returns -1 and the finally block
            // rolls the transaction back.
            Log.e(TAG, Log.getStackTraceString(e));
            return -1;
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }

        if (ret == -1) {
            LogUtil.d.alwaysPrint(TAG, "updateNewCategoryInfo 3.end");
        }

        return ret;
    }

    /**
     * Ends a load that could not finish: the loader counts as idle again.
     */
    private void finishLoad() {
        updateLoadState(CloudStateObserver.STATE_IDLE);
    }

    /**
     * Tries a load; on -2 it rebuilds the table through the base reinitDB and loads again only
     * while the app is running. A failed rebuild, a stopped app or a failed retry marks the loader
     * idle and returns -1.
     */
    @Override
    protected int reinitDB() {
        int ret = doInitDataObject();
        if (ret == -2) {
            LogUtil.d.alwaysPrint(TAG, "reinit database!");
            if (super.reinitDB() != -1) {
                if (isAppRunning()) {
                    LogUtil.d.alwaysPrint(TAG, "reinit data object!");
                    int retryRet = doInitDataObject();
                    if (retryRet == -1 || retryRet == -2) {
                        finishLoad();
                        ret = -1;
                    }
                } else {
                    ret = -1;
                    finishLoad();
                }

            } else {
                finishLoad();
                ret = -1;
            }
        }
        return ret;
    }

    @Override
    protected void onDataUpdated() {
        // Publishes the loaded list, then calls onLoadError on each listener.
        copyLoadedToVisible();
        for (CloudLoadListener callback : listeners) {
            callback.onLoadError();
        }
    }

    private void copyLoadedToVisible() {
        // Holds the read lock while copying, which keeps a concurrent replacement under the write
        // lock from running mid-copy.
        dataLock.readLock().lock();
        try {
            visibleCategories.clear();
            visibleCategories.addAll(loadedCategories);
        } finally {
            dataLock.readLock().unlock();
        }
    }

    /**
     * While a load runs and a count is cached, the query is skipped. Otherwise counts every row of
     * the table across all stype values; an SQLite error returns 0.
     */
    @Override
    public int getDBRecordCount() {
        int count = 0;

        if (cachedCount != -1 && dataLoading) {
            return cachedCount;
        }

        Cursor c = null;
        SQLiteDatabase db = Connector.getReadableDatabase();

        try {
            c = db.query(tableName, new String[]{"id"}, null, null, null, null, null);
            if (c != null) {
                count = c.getCount();
            }
        } catch (SQLiteException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

    @Override
    public void onReset() {
        super.onReset();
        // Also clears dataLoading so getDBRecordCount queries the table again.
        dataLoading = false;
    }

    public void registerContentObserver2() {
        // Watches dbUri only; changes reported on descendant URIs do not trigger the observer.
        context.getContentResolver().registerContentObserver(dbUri, false, contentObserver);
    }

    public void unregisterContentObserver2() {
        if (contentObserver != null) {
            context.getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    @Override
    public void cancelPendingTasks() {
        super.cancelPendingTasks();
        dataLock.writeLock().lock();
        try {
            loadedCategories.clear();
        } finally {
            dataLock.writeLock().unlock();
        }
        visibleCategories.clear();
    }

    public void setTabType(int type) {
        // Stores the tab type first because every query and the request scope depend on it, then
        // requests that tab's payload.
        BrowserSetting.getInstance().setNewsFlowTabType(type);
        loadFromNetwork();
    }

    @Override
    protected long[] queryIds() {
        long[] ret = null;
        Cursor c = null;
        SQLiteDatabase db = Connector.getWritableDatabase();
        try {
            c = db.query(tableName, new String[]{"id"}, "stype=?", new String[]{String.valueOf(BrowserSetting.getInstance().getNewsFlowTabType())}, null, null, null);
            if (c != null) {
                ret = new long[c.getCount()];
                int i = 0;
                while (c.moveToNext()) {
                    ret[i] = c.getLong(c.getColumnIndex("id"));
                    i++;
                }
            }
        } catch (SQLiteException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } finally {
            if (c != null) c.close();
        }

        return ret;
    }

    /**
     * Copies the arguments and appends the current stype to fill the last placeholder: ["a", "b"]
     * becomes ["a", "b", stype].
     */
    private String[] appendTabTypeArg(String[] args) {
        String[] newArgs = new String[args.length + 1];
        for (int index = 0; index < args.length; index++) {
            newArgs[index] = args[index];
        }
        newArgs[args.length] = String.valueOf(BrowserSetting.getInstance().getNewsFlowTabType());
        return newArgs;
    }
}
