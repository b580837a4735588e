/*
 * WebView subclass that adds a page-error flag, find-in-page tracking and a download flow.
 * Downloads started by pages go to the system DownloadManager. Their ids are kept in a static
 * list, so DownloadReceiver reacts only to completions this class enqueued, and a finished .apk is
 * opened with an install intent. LeWebViewClient sets the error flag, and LeWebChromeClient reads
 * it at 100% progress to run mobileNetworkScript.
 */
package com.android.newsflow.home.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.newsflow.util.NetworkUtil;
import com.android.newsflowcore.R;

import java.io.File;
import java.util.ArrayList;

public class LeWebView extends WebView implements DownloadListener, ILeView {

    /**
     * Shared by all instances and the receiver; ids are added on enqueue and removed when their
     * completion broadcast arrives, and they live only in memory.
     */
    private static ArrayList<Long> downloadIds = new ArrayList<Long>();

    private boolean searchActive = false;

    private Activity activity;

    private boolean showingErrorPage = false;

    private static String logTag = LeWebView.class.getSimpleName();

    /**
     * Shows the elements with ids mobile_network and settings as inline-block, and only when both
     * exist.
     */
    private static final String mobileNetworkScript = " var mobile_network = document.getElementById('mobile_network'); " +
            "var settings = document.getElementById('settings'); if (mobile_network && settings) { " +
            "mobile_network.style.display = 'inline-block'; " +
            "settings.style.display = 'inline-block'; }";
    public LeWebView(Context context) {
        super(context);
    }

    public LeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LeWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @SuppressWarnings("deprecation")
    public LeWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        // Only this constructor registers the view as its own download listener; the other
        // constructors leave it unset.
        super(context, attrs, defStyle, privateBrowsing);
        this.setDownloadListener(this);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setIsShowingErrorPage(boolean isShowingErrorPage) {
        this.showingErrorPage = isShowingErrorPage;
    }

    public boolean isShowingErrorPage() {
        return showingErrorPage;
    }

    public void loadCustomErrorPage() {
        this.evaluateJavascript(mobileNetworkScript, null);
    }

    /**
     * These ILeView methods are fixed stubs: the view is never foreground, capture and theme
     * updates do nothing, and there is no visual painting.
     */
    @Override
    public boolean inForeground() {
        return false;
    }

    @Override
    public void capture(Bitmap bitmap) {

    }

    @Override
    public boolean hasVisualPainting() {
        return false;
    }

    @Override
    public void updateThemeMode() {

    }

    @Override
    public void findAllAsync(String find) {
        super.findAllAsync(find);
        // searchActive lets clearMatches skip the WebView call when no search has run since the
        // last clear.
        searchActive = true;
    }

    @Override
    public void clearMatches() {
        if (searchActive) {
            super.clearMatches();
            searchActive = false;
        }
    }

    @Override
    public void onDownloadStart(final String url, final String userAgent, String contentDisposition, final String mimetype,
                                long contentLength) {
        // State 1 downloads at once. State 2 asks first, and only when the context is an Activity,
        // because the dialog needs one. Any other state ignores the download.
        if(NetworkUtil.getNetworkState() == 1) {
            downLoadFile(this.getContext(), url, userAgent, mimetype);
        } else if(NetworkUtil.getNetworkState() == 2) {
            Resources res = getContext().getResources();
            if(getContext() instanceof Activity) {
                new AlertDialog.Builder(getContext()).setTitle(res.getString(
                        R.string.mobile_network_download_tip))
                        .setCancelable(false)
                        .setPositiveButton(res.getString(R.string.le_bug_commit_hint_message_confirm),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                        downLoadFile(getContext(), url, userAgent, mimetype);
                                    }
                                })
                        .setNegativeButton(res.getString(R.string.le_bug_commit_hint_message_cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
            }
        }
    }

    /**
     * Static so the dialog and other callers can use it without a view; shows a pending toast,
     * then enqueues a request carrying the page's MIME type and user agent.
     */
    public static void downLoadFile(Context context, String url, String userAgent, String mimetype) {
        Toast.makeText(context, R.string.download_pending, Toast.LENGTH_LONG).show();
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        Log.i(logTag, "onDownloadStart mimeType=" + mimetype);
        request.setMimeType(mimetype);
        request.addRequestHeader("User-Agent", userAgent);
        String name = Uri.parse(url).getLastPathSegment();
        String ext = (name != null && name.lastIndexOf(".") >= 0) ? name.substring(name.lastIndexOf(".")) : "";
        // The file is named by the current time in milliseconds plus the URL's extension, so
        // .../a/b.apk at time 123456 becomes 123456.apk; a last segment with no dot gets no
        // extension.
        request.setDestinationInExternalFilesDir(context, null, System.currentTimeMillis() + ext);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        long id = downloadManager.enqueue(request);
        // Recording the id is what lets DownloadReceiver open the file once it completes.
        downloadIds.add(id);
        Log.i(logTag, "startDownload EnqueueId=" + id);
    }

    public static void openFile(Context context, Uri fileUri) {
        String packageName = context.getPackageName();
        Log.i(logTag, "getPackageName=" + packageName + ";fileUri.getPath()=" + fileUri.getPath());
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(context, packageName + ".provider",
                    new java.io.File(fileUri.getPath()));
            Log.i(logTag, "FileProvider.Uri=" + contentUri);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(installIntent);
    }

    /**
     * Acts only on ACTION_DOWNLOAD_COMPLETE for ids in downloadIds. It removes the handled id and
     * opens the result only when its local URI ends in .apk.
     */
    public static class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                DownloadManager.Query query = new DownloadManager.Query();
                // Falls back to 0 when the broadcast carries no download id.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                Log.i(logTag, "ACTION_DOWNLOAD_COMPLETE id=" + id);
                if(downloadIds.contains(id)) {
                    downloadIds.remove(id);

                    query.setFilterById(id);
                    Cursor c = downloadManager.query(query);
                    if (c != null && c.moveToFirst()) {
                        String fileUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (null != fileUri && fileUri.endsWith(".apk")) {
                            Log.i(logTag, "fileUri=" + fileUri);
                            openFile(context, Uri.parse(fileUri));
                        }
                    }
                    // The cursor is closed even when it has no rows.
                    if(c != null) {
                        c.close();
                    }
                }
            }
        }
    }
}
