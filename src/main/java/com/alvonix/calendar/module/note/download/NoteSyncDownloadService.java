/*
 * Downloads the image sets of a list of stationeries one at a time and stores each fully
 * downloaded stationery through StationeryRepository. mPosition walks the list from the intent.
 * downloadStationery enqueues the header, body and footer images into a directory for that
 * stationery. The receiver tracks their ids in pendingDownloadIds and their outcomes in
 * downloadResults, and downloadNextStationery advances once all three have a final status. A
 * stationery is inserted only when none of its downloads failed; after the last one the receiver
 * is unregistered and the service stops.
 */
package com.alvonix.calendar.module.note.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Log;

import com.alvonix.calendar.download.DownloadUtils;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.data.StationeryRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoteSyncDownloadService extends Service {
    private static final String TAG = "NoteSyncDownloadService";
    // repository
    private StationeryRepository stationeryDao;

    public static final String STATIONERY_LIST_EXTRA = "stationery_list";

    private DownloadManager downloadManager;

    /**
     * Replaced by each new intent, which restarts the walk at position 0.
     */
    private List<Stationery> stationeryList;
    /**
     * Ids of the current stationery's downloads without a final status; cleared before each
     * stationery is enqueued.
     */
    private List<Long> pendingDownloadIds = new ArrayList<>();
    /**
     * Maps download id to success; indexOfValue(false) == -1 means no download of the current
     * stationery failed.
     */
    private LongSparseArray<Boolean> downloadResults = new LongSparseArray<>();

    /**
     * Index into stationeryList of the stationery being downloaded.
     */
    private int mPosition = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand-" + intent);
        handleIntent(intent);

        return super.onStartCommand(intent, flags, startId);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            stationeryList = intent.getParcelableArrayListExtra(STATIONERY_LIST_EXTRA);
            // A new repository is created for each intent.
            stationeryDao = new StationeryRepository();
            // A missing or empty list enqueues nothing.
            if (stationeryList != null && stationeryList.size() > 0) {
                mPosition = 0;
                downloadStationery(stationeryList.get(mPosition));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void downloadStationery(Stationery stationery) {
        String urlHeader = stationery.getHeader();
        String urlBody = stationery.getBody();
        String urlFooter = stationery.getFooter();
        // For stationery id "s1" this gives StarNote/stationery/s1/ under public external storage,
        // holding header.png, body.png and footer.png.
        String path = "StarNote" + File.separator + "stationery" + File.separator + stationery.getStationeryId() + File.separator;

        // If any url is blank or null, nothing is enqueued and the stationery is skipped. The
        // sequence continues with the next stationery, or the service stops after the last one.
        if (urlHeader != null && urlBody != null && urlFooter != null
                && !TextUtils.isEmpty(urlHeader.trim()) && !TextUtils.isEmpty(urlBody.trim()) && !TextUtils.isEmpty(urlFooter.trim())) {
            String[] urls = new String[]{urlHeader, urlBody, urlFooter};
            String[] names = new String[]{"header.png", "body.png", "footer.png"};
            // Cleared first so the previous stationery's results and ids cannot affect the insert
            // decision for this one.
            downloadResults.clear();
            pendingDownloadIds.clear();
            downloadStationeryFiles(getBaseContext(), stationery.getStationeryId(), urls, path, names);
        } else {
            downloadNextStationery();
        }
    }

    /**
     * Moves on to the next stationery of the list, or after the last one unregisters the
     * receiver and stops the service.
     */
    private void downloadNextStationery() {
        // For a list of two, the call after position 1 gives mPosition 2, equal to the size, so
        // the service stops.
        mPosition += 1;
        if (mPosition < stationeryList.size()) {
            downloadStationery(stationeryList.get(mPosition));
        } else {
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // The receiver was never registered for this list.
            }
            stopSelf();
        }
    }

    public void downloadStationeryFiles(Context context, String id, String[] urlList, String path, String[] fileNames) {
        Log.d(TAG, "enter downloadResource");
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered before the downloads are enqueued so that no completion broadcast for them is
        // missed.
        context.registerReceiver(receiver, filter);

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // URL i is saved as fileNames[i].
        for (int i = 0; i < urlList.length; i++) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlList[i]));
            request.setAllowedOverRoaming(false);
            // hide notification
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setVisibleInDownloadsUi(false);
            request.setDestinationInExternalPublicDir(path, fileNames[i]);
            long downloadId = downloadManager.enqueue(request);
            pendingDownloadIds.add(downloadId);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Broadcasts for downloads not enqueued for the current stationery are ignored.
            if (!pendingDownloadIds.contains(downloadId)) {
                return;
            }
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                Uri uri;
                String filePath;
                String schema;
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        uri = downloadManager.getUriForDownloadedFile(downloadId);
                        Log.d(TAG, "STATUS_SUCCESSFUL" + uri);
                        schema = uri.getScheme();
                        Log.d(TAG, "schema=" + schema);
                        filePath = uri.getPath();
                        if (schema.equals("content")) {
                            filePath = DownloadUtils.getFilePathFromUri(context, uri);
                        }
                        Log.d(TAG, "download success, path is " + filePath);
                        // The long argument is boxed, so this calls remove(Object) and deletes the
                        // matching id, not an element by index.
                        pendingDownloadIds.remove(downloadId);
                        downloadResults.put(downloadId, true);
                        // Only the last of the three downloads to reach a final status decides
                        // whether to insert and then advances.
                        if (pendingDownloadIds.size() == 0) {
                            // A success that finishes after an earlier failure still finds false
                            // here, so the stationery is not inserted.
                            if (downloadResults.indexOfValue(false) == -1) {
                                // All stationery files have been downloaded, save it to db
                                AppLog.logDebug("sync download save stationery to db");
                                stationeryDao.insertStationery(stationeryList.get(mPosition));
                            }

                            downloadNextStationery();
                        }
                        break;
                    case DownloadManager.STATUS_FAILED:
                        Log.d(TAG, "enter failed status=");
                        int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                        Log.d(TAG, "reason2=" + reason);
                        switch (reason) {
                            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                                Log.d(TAG, "ERROR_FILE_ALREADY_EXISTS");
                                break;
                            case DownloadManager.ERROR_CANNOT_RESUME:
                                Log.d(TAG, "ERROR_CANNOT_RESUME");
                                break;
                            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                                Log.d(TAG, "ERROR_DEVICE_NOT_FOUND");
                                break;
                            case DownloadManager.ERROR_FILE_ERROR:
                                Log.d(TAG, "ERROR_FILE_ERROR");
                                break;
                            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                                Log.d(TAG, "ERROR_HTTP_DATA_ERROR");
                                break;
                            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                                Log.d(TAG, "ERROR_INSUFFICIENT_SPACE");
                                break;
                            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                                Log.d(TAG, "ERROR_TOO_MANY_REDIRECTS");
                                break;
                            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                                Log.d(TAG, "ERROR_UNHANDLED_HTTP_CODE");
                                break;
                            case DownloadManager.ERROR_UNKNOWN:
                                Log.d(TAG, "ERROR_UNKNOWN");
                                break;
                        }
                        // A failed id is also final; the stationery is skipped without an insert,
                        // and the walk advances once all three are final.
                        pendingDownloadIds.remove(downloadId);
                        downloadResults.put(downloadId, false);
                        if (pendingDownloadIds.size() == 0) {
                            downloadNextStationery();
                        }
                        break;
                }
            }
            // Closed on every path, including a cursor with no row.
            cursor.close();
        }
    };
}
