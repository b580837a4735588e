/*
 * Base for loaders that keep one cloud-controlled data set in a SQLite table, a saved JSON file
 * and a version record. All loading steps run on one static background thread, and completion
 * hooks are posted to the main thread through a shared handler. initDB fills an empty table.
 * initDataObject builds the subclass's in-memory data and can rebuild the table when asked.
 * updateData takes a JSON response from the network or assets, saves it, swaps the table rows,
 * marks the version and then signals completion. Outside local mode, progress is reported to
 * CloudStateObservers as STATE_LOADED (busy) or STATE_IDLE.
 */
package com.android.newsflow.cloudcontrol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.network.IDomainHelper;
import com.android.newsflow.network.NetworkManager;
import com.android.newsflow.network.NetworkUpdateTaskUtils;
import com.android.newsflow.setting.ProxySettings;
import com.android.newsflow.util.DbUtils;
import com.android.newsflow.util.FileUtil;
import com.android.newsflow.util.LogUtil;
import com.android.utility.litepal.tablemanager.Connector;
import com.android.utility.uiframework.eui.ImageLoaderManager;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.error.VolleyError;
import com.android.utility.volleyplus.request.StringRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CloudControlLoader {
    public String logTag = getClass().getSimpleName();

    /**
     * requestData picks one of these two log tags according to localMode.
     */
    public static final String networkLoadType = "network_load";
    public static final String serviceLoadType = "service_load";

    protected static final String idColumn = "id";
    /**
     * Status codes returned by the file, DB and version steps. resultReinit is checked only on
     * doInitDataObject's result, where it asks for the table to be rebuilt.
     */
    public static final int resultSuccess = 0;
    public static final int resultError = -1;
    public static final int resultReinit = -2;

    protected String tableName;
    protected String imageUrlColumn = null;
    /**
     * Key passed to every settingStore call, tying this loader to its version record.
     */
    protected int functionsVersionIndex;
    protected String fileName;

    /**
     * Both flags are volatile because worker and main-thread tasks write them while other threads
     * read them through isDbInitialized and isDataLoading.
     */
    protected volatile boolean dbInitialized = false;
    protected volatile boolean dataLoading = false;

    /**
     * Starts idle. It is changed by setLoadState, and outside local mode by updateLoadState.
     */
    private int loadState = CloudStateObserver.STATE_IDLE;

    protected BaseJsonDataParser dataParser;
    protected Context context;
    protected ArrayList<CloudLoadListener> listeners = new ArrayList<CloudLoadListener>();
    protected ArrayList<CloudStateObserver> stateObservers = new ArrayList<CloudStateObserver>();
    /**
     * Counts sync errors since the last completed update; onSyncError and onUpdateDataComplete
     * reset it.
     */
    protected int syncErrorCount = 0;
    private boolean pendingFlag = false;
    protected boolean dirty = false;

    public static final Uri contentUri = Uri.parse("content://com.android.newsflowcore");
    protected Uri dbUri;

    protected ProxySettings localeProvider;
    protected String urlPath;
    protected CloudVersionStore settingStore;
    protected IDomainHelper domainHelper;

    public boolean localMode = false;
    public static final String assetsUpdateTag = "assets_update";
    /**
     * onAction reads assets for actionSyncAssets; any other action value goes to the network path.
     */
    public static final int actionSyncAssets = 100;
    public static final int actionReserved = 101;

    // 独立子线程
    public static final HandlerThread dataLoaderThread = new HandlerThread(
            "data-loader");
    static {
        // Started in the static initializer so workerHandler can take its looper when the class
        // loads. There is one thread for all loader instances, so their tasks run one at a time in
        // posting order.
        dataLoaderThread.start();
    }

    /**
     * Volatile so that the double-checked creation in the constructor publishes the handler to
     * every thread.
     */
    protected volatile static Handler mainHandler = null;
    public static final Handler workerHandler = new Handler(dataLoaderThread.getLooper());

    public CloudControlLoader(Context context, CloudVersionStore store,
                              IDomainHelper domainHelper, ProxySettings localeProvider,
                              boolean localMode) {
        this.context = context;
        settingStore = store;
        this.domainHelper = domainHelper;
        this.localeProvider = localeProvider;
        this.localMode = localMode;
        // Only a loader outside local mode creates the shared main handler; it is created once,
        // under the class lock.
        if (!this.localMode && mainHandler == null) {
            synchronized (CloudControlLoader.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(this.context.getMainLooper());
                }
            }
        }
    }

    /**
     * 创建表和加载数据，异步
     */
    public final void initDB() {
        final Runnable onInitFinishedRunnable = new Runnable() {
            @Override
            public void run() {
                onInitFinished();
            }
        };
        final Runnable initDB = new Runnable() {
            @Override
            public void run() {
                LogUtil.i.alwaysPrint(logTag, "initDB");

                // Marks the loader busy before counting rows.
                updateLoadState(CloudStateObserver.STATE_LOADED);
                int count = getDBRecordCount();
                LogUtil.e.alwaysPrint(logTag, "getDBRecordCount count=" + count);
                // Stops quietly if the application has exited.
                if (!isAppRunning()) {
                    updateLoadState(CloudStateObserver.STATE_IDLE);
                    LogUtil.e.alwaysPrint(logTag, "getDBRecordCount fail !");
                    return;
                }
                // The base getDBRecordCount returns 0, so unless it is overridden every initDB
                // runs doInitDB.
                if (count == 0) {
                    if (doInitDB() == resultError) {
                        LogUtil.e.alwaysPrint(logTag, "doInitDB fail !");
                        updateLoadState(CloudStateObserver.STATE_IDLE);
                        return;
                    }
                    // The version is marked only after a fresh fill; a table that already has rows
                    // keeps its version.
                    updateVersion();
                }
                dbInitialized = true;
                updateLoadState(CloudStateObserver.STATE_IDLE);
                LogUtil.d.alwaysPrint(logTag, "InitDB success !");
                // dbInitialized is set before the hook is posted, so onInitFinished already sees
                // the table as ready.
                mainHandler.post(onInitFinishedRunnable);
            }
        };

        workerHandler.post(initDB);
    }

    /**
     * 在表创建完成后的事件回调 子类可复写
     */
    protected void onInitFinished() {
    }

    /**
     * 当前记录数
     *
     * @return
     */
    public int getDBRecordCount() {
        return 0;
    }

    /**
     * 子类需复写， 返回0成功，-1失败 不会在主线程中处理
     *
     * @return
     */

    protected int doInitDB() {
        return 0;
    }

    /**
     * 重新初始化数据库 不会在主线程中处理，内部调用 doInitDB
     *
     * @return
     */
    protected int reinitDB() {
        LogUtil.d.alwaysPrint(logTag, "reinitDB");
        updateLoadState(CloudStateObserver.STATE_LOADED);
        dbInitialized = false;
        dataLoading = false;
        // Its result is ignored. With the saved file gone, a later parser read finds nothing local
        // and, outside local mode, falls back to the asset default.
        deleteDataFile();
        // The app-exit check repeats between steps so that a shutdown stops the rebuild early,
        // with the loader left idle.
        if (!isAppRunning()) {
            updateLoadState(CloudStateObserver.STATE_IDLE);
            return resultError;
        }
        initTables();
        if (!isAppRunning()) {
            updateLoadState(CloudStateObserver.STATE_IDLE);
            return resultError;
        }
        int rc = doInitDB();
        if (!isAppRunning()) {
            updateLoadState(CloudStateObserver.STATE_IDLE);
            return resultError;
        }
        if (rc == resultError) {
            updateLoadState(CloudStateObserver.STATE_IDLE);
            return resultError;
        }
        // Runs after the rc check, so only a successful fill marks the version updated.
        updateVersion();
        dbInitialized = true;
        updateLoadState(CloudStateObserver.STATE_IDLE);

        return resultSuccess;
    }

    /**
     * Init tables related DB operation.
     *
     * @return
     */
    public int initTables() {
        return resultSuccess;
    }

    public void initDataObject() {
        final Runnable onDataReadyRunnable = new Runnable() {

            @Override
            public void run() {
                // dataLoading is set on the main thread just before the hook runs.
                dataLoading = true;
                onDataObjectReady();
            }

        };
        final Runnable initDataObject = new Runnable() {
            @Override
            public void run() {
                // When data is already loaded, the worker does nothing, but onDataObjectReady is
                // still posted.
                if (!dataLoading) {
                    updateLoadState(CloudStateObserver.STATE_LOADED);
                    LogUtil.d.alwaysPrint(logTag, "initDataObject");
                    int rc = doInitDataObject();
                    if (rc == resultError || !isAppRunning()) {
                        updateLoadState(CloudStateObserver.STATE_IDLE);
                        LogUtil.e.alwaysPrint(logTag, "initDataObject fail");
                        return;
                    }
                    if (rc == resultReinit) {
                        // Rebuilds the table and retries once. A second resultReinit counts as
                        // failure, so this cannot loop.
                        if (reinitDB() == resultError || !isAppRunning()) {
                            LogUtil.e.alwaysPrint(logTag, "reinitDB fail");
                            updateLoadState(CloudStateObserver.STATE_IDLE);
                            return;
                        }
                        LogUtil.d.alwaysPrint(logTag, "reinit data object!");
                        rc = doInitDataObject();
                        if (rc == resultError || rc == resultReinit) {
                            LogUtil.e.alwaysPrint(logTag, "doInitDataObject fail");
                            updateLoadState(CloudStateObserver.STATE_IDLE);
                            return;
                        }
                    }
                    LogUtil.d.alwaysPrint(logTag, "initDataObject success");
                    updateLoadState(CloudStateObserver.STATE_IDLE);
                }
                mainHandler.post(onDataReadyRunnable);

            }

        };

        workerHandler.post(initDataObject);
    }

    protected int doInitDataObject() {
        return resultSuccess;
    }

    protected void onDataObjectReady() {

    }

    protected void updateLoadState(int state) {
        // In local mode the state is never changed and observers are not told.
        if (!localMode) {
            setLoadState(state);
        }
    }

    protected void handleUpdateFailure() {
        // In local mode a failed update reports onLoadError; otherwise it only returns the loader
        // to idle.
        if (localMode) {
            onLoadError();
        } else {
            updateLoadState(CloudStateObserver.STATE_IDLE);
        }
    }

    /**
     * 更新数据(带有json数据)
     *
     * @param json
     */
    public synchronized void updateData(final String json) {
        // An invalid response calls onLoadError at once on the caller's thread, and nothing is
        // posted. The lock covers only this check and the posting; the steps below run later on
        // the worker thread.
        if (!isSuccessResponse(json)) {
            onLoadError();
            return;
        }
        final Runnable onCompleteRunnable = new Runnable() {
            @Override
            public void run() {
                dataLoading = true;
                onDataUpdated();
            }
        };
        Runnable saveToDB = new Runnable() {
            @Override
            public void run() {
                updateLoadState(CloudStateObserver.STATE_LOADED);
                // The text is written under the same locale-code and file-name pair that the
                // parser's getLocalFileName builds. This is how updateDB's parser read picks up
                // this response.
                int rc = saveDataFile(json);
                // canContinue ignores app exit in local mode, so a local update runs to the end.
                if (rc == resultError || !canContinue()) {
                    LogUtil.e.alwaysPrint(logTag, "saveDataFileToLocal fail");
                    handleUpdateFailure();
                    return;
                }
                rc = updateDB();
                if (rc == resultError || !canContinue()) {
                    LogUtil.e.alwaysPrint(logTag, "updateDB fail");
                    handleUpdateFailure();
                    return;
                }
                dbInitialized = true;
                rc = updateVersion();
                if (rc == resultError || !canContinue()) {
                    LogUtil.e.alwaysPrint(logTag, "updateVersion fail");
                    handleUpdateFailure();
                    return;
                }
                // The in-memory object is refreshed only outside local mode.
                if (!localMode) {
                    rc = updateDataObject();
                    if (rc == resultError || !canContinue()) {
                        LogUtil.e.alwaysPrint(logTag, "updateDataObject fail");
                        handleUpdateFailure();
                        return;
                    }
                }
                dispatchUpdateComplete(onCompleteRunnable);
            }
        };

        workerHandler.post(saveToDB);
    }

    /**
     * 更新表对象
     *
     * @return
     */
    protected int updateDataObject() {
        return resultSuccess;
    }

    protected void onDataUpdated() {

    }

    /**
     * 同步数据
     */
    public void onAction(int action) {
        if (action == actionSyncAssets) {
            syncDataFromAssets();
        } else if (localMode || shouldSyncFromNetwork()) {
            loadFromNetwork();
        }
    }

    protected boolean shouldSyncFromNetwork() {
        return true;
    }

    protected void syncDataFromAssets() {
        Runnable onSyncRunnable = new Runnable() {
            @Override
            public void run() {
                // The asset text passes through updateData's isSuccessResponse check, so it must
                // carry a successful errno like a network response.
                String content = readAssetsData();
                LogUtil.i.alwaysPrint(assetsUpdateTag, logTag + ".syncDataFromAssets()=" + content);
                updateData(content);
            }
        };

        workerHandler.post(onSyncRunnable);
    }

    protected String readAssetsData() {
        return dataParser.readDefaultData();

    }

    public void loadFromNetwork() {
        String address = buildRequestUrl();
        requestData(address, null);
    }

    protected void requestData(final String url, final Map<String, String> args) {
        final String tag = localMode ? serviceLoadType : networkLoadType;
        // A successful response feeds updateData; a Volley error calls onLoadError.
        StringRequest request = NetworkUpdateTaskUtils.buildStringRequestExt(context, localeProvider, url,
                args, urlPath, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onDataResponse(response);
                    }

                    public void onDataResponse(String response) {
                        LogUtil.i.alwaysPrint(tag, logTag + ".onDataResponse() : " + response);
                        updateData(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e.alwaysPrint(tag, logTag + ".onDataResponseError() : " + error.toString());
                        onLoadError();
                    }
                });

        // Sent through the shared Volley queue, which delivers the response listeners.
        NetworkManager.getInstance().getVolleyRequestQueue().add(request);
    }

    public String buildRequestUrl() {
        // Plain concatenation: domain "D" and urlPath "/p" give "D/p".
        return domainHelper.getCurrentDomain() + urlPath;
    }

    /**
     * 子类可复写这个方法，来校验图片
     *
     * @param list
     * @return
     */
    public int checkImageUrls(ArrayList<ContentValues> list) {
        String url = null;
        // Skipped entirely when no image column is set.
        if (!TextUtils.isEmpty(imageUrlColumn)) {
            for (ContentValues record : list) {
                url = record.getAsString(imageUrlColumn);
                if (!TextUtils.isEmpty(url)) {
                    // loadImageSync blocks, so this must run on the worker thread. The first URL
                    // that cannot be loaded aborts the whole batch.
                    if (ImageLoaderManager.getInstance().getLruImageLoader().loadImageSync(url) == null) {
                        // 未下载到图片，记录并跳过本次更新
                        LogUtil.i.alwaysPrint(logTag, "UIL load url failed！ url = " + url);
                        // -1 equals resultError, which insertContentValues compares against to
                        // drop the saved file.
                        return -1;
                    }
                }
            }
        }
        return resultSuccess;
    }

    /**
     * All rows go in one transaction. A failed insert returns 0 and the transaction rolls back
     * because it is never marked successful. After a SQLiteException the rows also roll back and
     * 0 is returned.
     */
    protected long insertRows(String tableName, ArrayList<ContentValues> list) {
        SQLiteDatabase db = Connector.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues cv : list) {
                if (db.insert(tableName, null, cv) < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            LogUtil.e.alwaysPrint(logTag, LogUtil.getStackTraceString(e));
            return 0;
        } finally {
            try {
                db.endTransaction();
            } catch (SQLiteException e) {
                LogUtil.w.alwaysPrint(logTag, LogUtil.getStackTraceString(e));
            }
        }
        // An empty list returns 0, which insertContentValues treats as failure.
        return list.size();
    }

    /**
     * 检测请求返回的状态是否表示成功
     *
     * @param json
     * @return
     */
    public boolean isSuccessResponse(String json) {
        boolean result = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject objectJson = new JSONObject(json);
                // optString turns both "errno":0 and "errno":"0" into a string. A missing key
                // gives "", which makes parseInt throw NumberFormatException, and the result is
                // false.
                int statusCode = Integer.parseInt(objectJson.optString("errno", ""));
                if (statusCode == NetworkUpdateTaskUtils.NETWORK_RESPONSE_SUCCESSFUL) {
                    result = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void onLoadError() {

    }

    /**
     * Records the version in the store. It returns resultSuccess whatever the store does.
     */
    public int updateVersion() {
        LogUtil.e.alwaysPrint(logTag, "updateVersion() mFunctionsVersionIndex=" + functionsVersionIndex);
        settingStore.markVersionUpdated(functionsVersionIndex);
        return resultSuccess;
    }

    public boolean isVersionValid() {
        return settingStore.isVersionValid(functionsVersionIndex);
    }

    protected int saveDataFile(String json) {
        int rc = resultError;
        LogUtil.i.alwaysPrint(logTag, "saveDataFileToLocal");
        // Empty JSON or a failed write leaves resultError.
        if (!TextUtils.isEmpty(json)) {
            String filePath = FileUtil.join(getLocaleCode(), fileName);
            if (FileUtil.writeData(context, filePath, json)) {
                rc = resultSuccess;
            }
        }
        return rc;
    }

    protected int deleteDataFile() {
        int result = resultError;
        String filePath = FileUtil.join(getLocaleCode(), fileName);
        if (FileUtil.remove(context, filePath)) {
            result = resultSuccess;
        }
        return result;
    }

    /**
     * 内部调用 insertFromParser，不会在主线程中处理
     *
     * @return
     */
    protected int updateDB() {
        LogUtil.d.alwaysPrint(logTag, "updateDB");
        // Kept false while rows are being replaced, so isDbInitialized reports the table as not
        // ready. If the insert fails, it stays false.
        dbInitialized = false;
        // Old ids are read before inserting, so only rows that existed beforehand are deleted
        // afterwards. The table keeps its old rows until the new ones are in.
        long[] ids = queryIds();
        int rc = insertFromParser();
        if (resultError != rc) {
            if (ids != null && ids.length > 0) {
                // With no old rows, the insert result stands. Otherwise success also needs every
                // old row deleted.
                rc = deleteByIds(ids);
            }
            dbInitialized = true;
        }
        return rc;
    }

    /**
     * 获取之前老的id,不会在主线程中处理
     *
     * @return
     */
    protected long[] queryIds() {
        SQLiteDatabase db = Connector.getWritableDatabase();
        Cursor cursor = null;
        long[] ids = null;
        try {
            // Returns an empty array for an empty table and null after a SQLiteException.
            cursor = db.query(tableName, new String[]{idColumn}, null, null, null, null, null);
            if (cursor != null) {
                ids = new long[cursor.getCount()];
                int i = 0;
                while (cursor.moveToNext()) {
                    ids[i++] = cursor.getLong(cursor.getColumnIndex(idColumn));
                }
            }
        } catch (SQLiteException se) {
            Log.e(logTag, Log.getStackTraceString(se));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * 内部调用 insertContentValues
     *
     * @return
     */
    private int insertFromParser() {
        // The parser must return an ArrayList<ContentValues>, or this cast fails.
        ArrayList<ContentValues> list = (ArrayList<ContentValues>) dataParser.loadData();
        return insertContentValues(list);
    }

    /**
     * 不会在主线程中处理
     *
     * @param list
     * @return
     */
    protected int insertContentValues(ArrayList<ContentValues> list) {
        int result = resultError;
        // A missing parse result or a failed image check deletes the saved data file and returns
        // resultError.
        if (list == null) {
            deleteDataFile();
        } else if (checkImageUrls(list) == resultError) {
            deleteDataFile();
        } else {
            long rc = insertRows(tableName, list);
            // Success requires at least one inserted row.
            if (rc > 0) {
                result = resultSuccess;
            }
        }
        return result;
    }

    /**
     * 只可以内部调用
     *
     * @param ids
     * @return
     */
    protected int deleteByIds(long[] ids) {
        int rc = resultError;

        if (ids == null || ids.length == 0) {
            return rc;
        }

        SQLiteDatabase db = Connector.getWritableDatabase();

        String sel = null;
        String[] selArgs = null;

        for (long id : ids) {
            // Adds one id clause per id, joined with OR, and one argument per id. For example, ids
            // {4, 7} give two clauses with arguments "4" and "7".
            sel = DbUtils.appendSelection("OR", sel, idColumn);
            selArgs = DbUtils.appendSelectionArgs(selArgs, String.valueOf(id));
        }
        int count = db.delete(tableName, sel, selArgs);
        // Success only when exactly as many rows were deleted as ids were given.
        if (count == ids.length) {
            rc = resultSuccess;
        }
        return rc;
    }

    public boolean needsUpdate() {
        return settingStore.needsUpdate(functionsVersionIndex);
    }

    /**
     * 本地模式直接完成更新，否则在主线程执行回调
     *
     * @param callOnDataUpdatedRunnable
     */
    public int dispatchUpdateComplete(Runnable callOnDataUpdatedRunnable) {
        if (localMode) {
            // Local mode completes synchronously on the calling thread and returns the store's
            // update result.
            return onUpdateDataComplete();
        } else {
            return postToMainThread(callOnDataUpdatedRunnable);
        }
    }

    public int onUpdateDataComplete() {
        LogUtil.d.alwaysPrint(logTag, "onUpdateDataComplete mDbUri = " + dbUri);

        if (dbUri != null) {
            // Lets content observers of this loader's URI reload.
            context.getContentResolver().notifyChange(dbUri, null);
        }
        syncErrorCount = 0;
        int result = settingStore.onUpdateResult(functionsVersionIndex);
        LogUtil.i.alwaysPrint(logTag, "onUpdateDataComplete result=" + String.valueOf(result));
        return result;
    }

    public int postToMainThread(Runnable callOnDataUpdatedRunnable) {
        // The loader goes idle before the completion runnable is queued on the main thread.
        updateLoadState(CloudStateObserver.STATE_IDLE);
        mainHandler.post(callOnDataUpdatedRunnable);
        return resultSuccess;
    }

    public int notifyUpdateComplete() {
        // Passes no runnable; in local mode this simply runs onUpdateDataComplete.
        return dispatchUpdateComplete((Runnable) null);
    }

    public int onSyncError(boolean isNetWork) {
        int result = resultSuccess;
        LogUtil.w.alwaysPrint(logTag, "onSyncError mDbUri = " + dbUri);
        syncErrorCount++;
        // The && binds before ||. Network errors report on the 5th consecutive error, other errors
        // on the 2nd; earlier calls return resultSuccess, and reaching a threshold resets the
        // count.
        if (isNetWork && syncErrorCount >= 5 || !isNetWork && syncErrorCount >= 2) {
            syncErrorCount = 0;
            result = settingStore.onUpdateResult(functionsVersionIndex);
        }
        return result;
    }

    public void release() {
    }

    /**
     * Stops a load in progress: the loader counts as idle again and loads anew when asked.
     */
    public void onReset() {
        setLoadState(CloudStateObserver.STATE_IDLE);
    }

    /**
     * Drops the work queued for this loader and its listeners, before the loader is let go.
     */
    public void cancelPendingTasks() {
        removeCallbacks();
        listeners.clear();
        stateObservers.clear();
    }

    public String getVersionName() {
        return settingStore.getVersionName(functionsVersionIndex);
    }

    public boolean isDirty() {
        return dirty;
    }

    public String getVersionPath() {
        return settingStore.getVersionPath(functionsVersionIndex);
    }

    public String getLocaleCode() {
        return String.valueOf(localeProvider.getCurrentLocaleCode());
    }

    public void addStateObserver(CloudStateObserver o) {
        stateObservers.add(o);
    }

    public void removeStateObserver(CloudStateObserver o) {
        stateObservers.remove(o);
    }

    /**
     * 完成数据加载前即已完成
     *
     * @return
     */
    public boolean isDbInitialized() {
        return dbInitialized;
    }

    public boolean isDataLoading() {
        return dataLoading;
    }

    public boolean isIdle() {
        return loadState == CloudStateObserver.STATE_IDLE;
    }

    public boolean isBusy() {
        // STATE_LOADED is set at the start of each worker step, so this reads as "a step is in
        // progress".
        return loadState == CloudStateObserver.STATE_LOADED;
    }

    protected void setLoadState(int state) {
        // Unlike updateLoadState, this ignores localMode. Observers are called synchronously on
        // the calling thread, which for the load steps is the worker thread.
        loadState = state;
        notifyStateObservers();
    }

    protected void notifyStateObservers() {
        for (CloudStateObserver o : stateObservers) {
            o.onStateChanged(this, loadState);
        }
    }

    protected boolean canContinue() {
        // In local mode, work goes on even after the app has exited.
        return localMode ? true : isAppRunning();
    }

    protected boolean isAppRunning() {
        return !ApplicationStatus.isExited();
    }

    public void addListener(CloudLoadListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CloudLoadListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void removeCallbacks() {
        if (mainHandler != null) {
            // Both handlers are static, so a null token clears every pending callback and message
            // on them for all loaders.
            mainHandler.removeCallbacksAndMessages(null);
        }
        workerHandler.removeCallbacksAndMessages(null);
    }



}
