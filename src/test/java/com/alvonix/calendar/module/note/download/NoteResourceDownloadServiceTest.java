/*
 * Starts NoteResourceDownloadService with a url, folder and file name, then plays the system
 * download manager's part through Robolectric's shadow. The queued request is found and marked
 * failed, and its completion broadcast is sent. The test subscribes to DownloadEvent only for that
 * last step. It checks that the event carries no path and that the service stopped itself.
 */
package com.alvonix.calendar.module.note.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.alvonix.calendar.event.DownloadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The note resource download service: a url handed in is queued with the system download
 * manager, hidden, and its failure is reported over EventBus before the service stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowLegacyDownloadRequest.class)
public class NoteResourceDownloadServiceTest {

    /**
     * The last DownloadEvent delivered while registered; it stays null until the completion
     * broadcast is handled.
     */
    private DownloadEvent received;

    @Subscribe
    public void onDownload(DownloadEvent event) {
        received = event;
    }

    @Test
    public void queuesTheUrlAndReportsAFailedDownload() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, NoteResourceDownloadService.class)
                .putExtra(NoteResourceDownloadService.URL_EXTRA, "http://127.0.0.1/music/song.mp3")
                .putExtra(NoteResourceDownloadService.PATH_EXTRA, "StarNote/music/")
                .putExtra(NoteResourceDownloadService.NAME_EXTRA, "song.mp3");
        // create followed by one start command runs the service's intent handling once.
        ServiceController<NoteResourceDownloadService> controller =
                Robolectric.buildService(NoteResourceDownloadService.class, intent).create().startCommand(0, 1);

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        // One url in, exactly one request queued.
        assertEquals(1, shadowDm.getRequestCount());
        // The shadow query lists the queued downloads. The first row's id is the download whose
        // completion the service waits for.
        Cursor queued = dm.query(new DownloadManager.Query());
        queued.moveToFirst();
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        queued.close();
        DownloadManager.Request request = shadowDm.getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        assertEquals(Uri.parse("http://127.0.0.1/music/song.mp3"), shadowRequest.getUri());
        // The request is set to stay hidden from the notification area.
        assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, shadowRequest.getNotificationVisibility());

        // The status is set before the broadcast so the service sees failed when it looks the
        // download up.
        shadowRequest.setStatus(DownloadManager.STATUS_FAILED);
        // Registered only after the service started, so only the completion's event is captured.
        EventBus.getDefault().register(this);
        try {
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            // Idling the main looper delivers the broadcast to the service's receiver before the
            // checks run.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(true, received != null);
            // A failed download is reported with a null path.
            assertNull(received.getPath());
            assertEquals(true, shadowOf(controller.get()).isStoppedBySelf());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
