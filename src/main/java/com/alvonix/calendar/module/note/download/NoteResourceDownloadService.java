/*
 * Queues file downloads through the system DownloadManager and reports each outcome on the
 * EventBus. An intent that carries a Stationery has its header, body and footer URLs enqueued
 * together. Any other intent has its single URL enqueued alone. Every enqueued id goes into
 * pendingIds, and stationery ids also go into stationeryIds. The completion receiver skips
 * broadcasts for other ids and posts a DownloadStationeryEvent or a DownloadEvent; finishDownload
 * then unregisters the receiver and stops the service once pendingIds is empty. The stationery,
 * fromType and position fields are shared state that each stationery intent overwrites.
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
import android.text.TextUtils;
import android.util.Log;

import com.alvonix.calendar.event.DownloadEvent;
import com.alvonix.calendar.event.DownloadStationeryEvent;
import com.alvonix.calendar.download.DownloadUtils;
import com.alvonix.calendar.module.note.data.Stationery;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

public class NoteResourceDownloadService extends Service {
    private static final String TAG = "NRDownloadService";

    /**
     * Extras for a single download: the URL, the directory under public external storage and the
     * file name.
     */
    public static final String URL_EXTRA = "url";
    public static final String STATIONERY_EXTRA = "stationery";
    public static final String FROM_TYPE_EXTRA = "from_type";
    public static final String PATH_EXTRA = "path";
    public static final String NAME_EXTRA = "name";

    /**
     * Read only when the intent also carries STATIONERY_EXTRA; header, body and footer are
     * enqueued in that order, each saved under the name with the same suffix.
     */
    public static final String URL_HEADER_EXTRA = "url_header";
    public static final String URL_BODY_EXTRA = "url_body";
    public static final String URL_FOOTER_EXTRA = "url_footer";
    public static final String NAME_HEADER_EXTRA = "name_header";
    public static final String NAME_BODY_EXTRA = "name_body";
    public static final String NAME_FOOTER_EXTRA = "name_footer";
    public static final String STATIONERY_POSITION_EXTRA = "staionery_position";

    private DownloadManager downloadManager;
    /**
     * Ids enqueued by this service that have no final status yet; the service keeps running and
     * the receiver stays registered while any id remains here.
     */
    private final Set<Long> pendingIds = new HashSet<>();
    /**
     * Stationery image ids still outstanding; the receiver waits until this is empty before it
     * posts a stationery success event.
     */
    private final Set<Long> stationeryIds = new HashSet<>();

    /**
     * Taken from the latest stationery intent and passed unchanged into the
     * DownloadStationeryEvent.
     */
    private int stationeryPosition = 0;
    private Stationery stationery;
    private String fromType;

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding yields null.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand-" + intent);
        if (intent != null) {
            handleIntent(intent);
        }

        // The default result lets the system restart the service with a null intent, which the
        // check above skips.
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleIntent(Intent intent) {
        // A Stationery extra selects the three-image path; otherwise a null or empty URL means
        // nothing is enqueued.
        Stationery stationery = intent.getParcelableExtra(STATIONERY_EXTRA);
        if (stationery != null) {
            this.stationery = stationery;
            handleStationeryIntent(intent);
        } else {
            final String url = intent.getStringExtra(URL_EXTRA);
            final String name = intent.getStringExtra(NAME_EXTRA);
            final String path = intent.getStringExtra(PATH_EXTRA);

            if (!TextUtils.isEmpty(url)) {
                downloadResource(getBaseContext(), url, path, name);
            }
        }
    }

    private void handleStationeryIntent(Intent intent) {
        // Defaults to 0 when the extra is absent.
        this.stationeryPosition = intent.getIntExtra(STATIONERY_POSITION_EXTRA, 0);
        this.fromType = intent.getStringExtra(FROM_TYPE_EXTRA);
        final String urlHeader = intent.getStringExtra(URL_HEADER_EXTRA);
        final String urlBody = intent.getStringExtra(URL_BODY_EXTRA);
        final String urlFooter = intent.getStringExtra(URL_FOOTER_EXTRA);
        final String nameHeader = intent.getStringExtra(NAME_HEADER_EXTRA);
        final String nameBody = intent.getStringExtra(NAME_BODY_EXTRA);
        final String nameFooter = intent.getStringExtra(NAME_FOOTER_EXTRA);
        final String path = intent.getStringExtra(PATH_EXTRA);

        // All three URLs must be non-blank after trimming; otherwise nothing is enqueued and no
        // event is posted.
        if (!TextUtils.isEmpty(urlHeader.trim()) && !TextUtils.isEmpty(urlBody.trim()) && !TextUtils.isEmpty(urlFooter.trim())) {
            String[] urls = new String[]{urlHeader, urlBody, urlFooter};
            String[] names = new String[]{nameHeader, nameBody, nameFooter};
            downloadResourceList(getBaseContext(), urls, path, names);
        }
    }

    /**
     * Enqueues one hidden download and records its id in pendingIds only, so its completion posts
     * a plain DownloadEvent.
     */
    public void downloadResource(Context context, String url, String path, String fileName) {
        Log.d(TAG, "enter downloadResource");
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered before enqueueing so that a completion broadcast arriving soon after enqueue
        // still reaches the receiver.
        context.registerReceiver(receiver, filter);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        request.setAllowedOverRoaming(false);
        // hide notification
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setVisibleInDownloadsUi(false);
        // The file is stored at path/fileName under public external storage; for example path
        // "Pictures" and name "a.png" give Pictures/a.png.
        request.setDestinationInExternalPublicDir(path, fileName);

        // Kept in the field because the receiver queries this same manager by id.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);
        pendingIds.add(downloadId);
    }

    /**
     * fileNames must be at least as long as urlList, matched by index.
     */
    public void downloadResourceList(Context context, String[] urlList, String path, String[] fileNames) {
        Log.d(TAG, "enter downloadResource");
        // Like downloadResource, but every id is recorded in stationeryIds as well, so the
        // receiver treats the whole batch as one stationery.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(receiver, filter);

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // URL i is saved as fileNames[i]; three URLs give three ids, and stationeryIds holds all
        // three until each completes.
        for (int i = 0; i < urlList.length; i++) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlList[i]));
            request.setAllowedOverRoaming(false);
            // hide notification
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setVisibleInDownloadsUi(false);
            request.setDestinationInExternalPublicDir(path, fileNames[i]);
            long downloadId = downloadManager.enqueue(request);
            pendingIds.add(downloadId);
            stationeryIds.add(downloadId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on every ACTION_DOWNLOAD_COMPLETE broadcast, including ones from other downloads. It
     * queries the id carried in the broadcast and ignores ids this service did not enqueue.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The fallback -1 is looked up like any other id; only ids in pendingIds continue.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (!pendingIds.contains(id)) {
                return;
            }
            // Read before the success branch removes the id from stationeryIds, so the download's
            // kind is still known after the removal.
            boolean stationeryId = stationeryIds.contains(id);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            Cursor cursor = downloadManager.query(query);
            // When the query returns no row, nothing is posted and the id stays in pendingIds.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                Uri uri;
                String filePath;
                String schema;
                switch (status) {
                    // Non-final statuses post nothing and leave the id pending.
                    case DownloadManager.STATUS_PAUSED:
                        break;
                    case DownloadManager.STATUS_PENDING:
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        // A content-scheme URI is turned into a file path with DownloadUtils;
                        // other schemes use the URI path directly.
                        uri = downloadManager.getUriForDownloadedFile(id);
                        Log.d(TAG, "STATUS_SUCCESSFUL" + uri);
                        schema = uri.getScheme();
                        Log.d(TAG, "schema=" + schema);
                        filePath = uri.getPath();
                        if (schema.equals("content")) {
                            filePath = DownloadUtils.getFilePathFromUri(context, uri);
                        }
                        Log.d(TAG, "download success, path is " + filePath);
                        // A stationery image posts nothing until the other images of the request
                        // have finished; then a stationery event is posted when the stationery and
                        // fromType are both known, and otherwise a plain DownloadEvent.
                        stationeryIds.remove(id);
                        // With stationery ids A, B and C, success for A leaves {B, C} and waits,
                        // and B leaves {C} and waits. C empties the set and posts one event
                        // carrying C's path only.
                        if (stationeryId && !stationeryIds.isEmpty()) {
                            Log.d(TAG, "waiting for remaining stationery images");
                        } else if (stationeryId && stationery != null && fromType != null) {
                            EventBus.getDefault().post(new DownloadStationeryEvent(filePath, stationery, stationeryPosition, fromType));
                        } else {
                            EventBus.getDefault().post(new DownloadEvent(filePath));
                        }
                        // Runs for every success, including the waiting case, so each finished id
                        // leaves pendingIds.
                        finishDownload(context, id);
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
                        // A failed stationery image drops every outstanding stationery id from
                        // both sets, so their later broadcasts are ignored, then posts a single
                        // event with null fields and position -1.
                        if (stationeryId) {
                            pendingIds.removeAll(stationeryIds);
                            stationeryIds.clear();
                            EventBus.getDefault().post(new DownloadStationeryEvent(null, null, -1, null));
                        } else {
                            EventBus.getDefault().post(new DownloadEvent(null));
                        }
                        finishDownload(context, id);
                        break;
                }
            }
            // Closed on every path, including a cursor with no row.
            cursor.close();
        }
    };

    /**
     * Called once a download has a final status. Unregisters the receiver and stops the service
     * once every enqueued download has one.
     */
    private void finishDownload(Context context, long id) {
        // The id is removed first, so the emptiness check includes this download.
        pendingIds.remove(id);
        if (pendingIds.isEmpty()) {
            context.unregisterReceiver(receiver);
            stopSelf();
        }
    }
}
