/*
 * Drives LeWebView's download path the way the system does. downLoadFile queues one
 * DownloadManager request, the test finds that request's id, and then it hands DownloadReceiver
 * ACTION_DOWNLOAD_COMPLETE broadcasts carrying either that id or a different one. Robolectric's
 * shadow DownloadManager and application record the queued requests and any started activities,
 * and the test inspects them. Each test starts from a fresh application, so only one request is
 * ever queued.
 */
package com.android.newsflow.home.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A download started from a news page: when the system tells it is complete, an APK the page
 * started opens in the installer through the news flow's file provider; other downloads are
 * left alone. A download is saved in the app's files folder under a name of its own with the
 * address's extension.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadReceiverTest {

    /** The id of the request queued in dm, searched among 0 to 99; 100 when none is. */
    private static long queuedId(DownloadManager dm) {
        // The shadow DownloadManager hands out ids the test cannot read directly, so it probes ids
        // 0 to 99 in order and stops at the first that has a request.
        long id = 0;
        while (id < 100 && shadowOf(dm).getRequest(id) == null) {
            id++;
        }
        return id;
    }

    @Test
    public void completedApkOpensTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        // The MIME type passed here is the APK type. The install intent is expected to carry this
        // same type.
        LeWebView.downLoadFile(app, "https://example.com/game.apk", "Mozilla/5.0", "application/vnd.android.package-archive");
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        long id = queuedId(dm);

        Intent other = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The queued id plus 100 cannot match the only queued request. The receiver must treat
        // this broadcast as someone else's download and start nothing.
        other.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 100);
        new LeWebView.DownloadReceiver().onReceive(app, other);
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        new LeWebView.DownloadReceiver().onReceive(app, done);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The content URI's authority is the package name plus ".provider". This has to match the
        // file provider declared for the app, or the installer cannot open the file.
        assertEquals(app.getPackageName() + ".provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith(".apk"));
        // The installer can read the content URI only because of the read grant. The new-task flag
        // is needed because the activity is started from a receiver's context rather than from an
        // activity.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Told once only: a repeated broadcast opens nothing more.
        new LeWebView.DownloadReceiver().onReceive(app, done);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aDownloadIsSavedInTheAppsFilesFolderUnderANameWithItsExtension() {
        Application app = RuntimeEnvironment.getApplication();
        LeWebView.downLoadFile(app, "https://cdn.example.com/files/guide.pdf", "Mozilla/5.0", "application/pdf");
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = queuedId(dm);

        // The destination is read from the queued request itself, so these checks see the exact
        // file path the download will be written to.
        File saved = new File(shadowOf(shadowOf(dm).getRequest(id)).getDestination().getPath());
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        new LeWebView.DownloadReceiver().onReceive(app, done);

        // getExternalFilesDir(null) is the app's own files folder, so this confirms that the
        // file's parent is that folder.
        assertEquals(app.getExternalFilesDir(null), saved.getParentFile());
        // For example, "1699.pdf" passes this check: digits only, followed by the extension taken
        // from the address. The original name "guide" is not kept.
        assertTrue(saved.getName().matches("[0-9]+\\.pdf"));
        // A completed PDF download starts nothing, because only APKs open the installer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
