/*
 * Drives NoteSyncDownloadService with a list of stationeries and answers its downloads through the
 * shadow download manager. Each test starts the service and reads the queued request ids. For each
 * id, complete sets a final status and sends the completion broadcast. The service must queue the
 * next stationery's three files only after the current three are finished. Results are read from
 * the stationery table by stationery_id, and the service must stop itself after the last
 * stationery either way.
 */
package com.alvonix.calendar.module.note.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.module.note.data.NoteContract;
import com.alvonix.calendar.module.note.data.Stationery;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The stationery sync download: each stationery's header, body and footer are fetched one
 * stationery at a time; a stationery is stored only when all three arrived, and the service
 * stops after the last one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLegacyDownloadRequest.class, ShadowSignedPackageManager.class})
public class NoteSyncDownloadServiceTest {

    private static Stationery stationery(String id) {
        // The header, body and footer urls all differ and include the id, so each stationery needs
        // three separate downloads.
        Stationery s = new Stationery();
        s.setStationeryId(id);
        s.setName("信纸" + id);
        s.setHeader("http://127.0.0.1/" + id + "/h.png");
        s.setBody("http://127.0.0.1/" + id + "/b.png");
        s.setFooter("http://127.0.0.1/" + id + "/f.png");
        return s;
    }

    private static void complete(Application app, ShadowDownloadManager dm, long id, int status) {
        // The status is set on the shadow request before the broadcast so the service reads it
        // when its receiver runs. Idling the main looper makes that receiver finish before this
        // method returns.
        shadowOf(dm.getRequest(id)).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int storedCount(Application app, String id) {
        // Returns 1 when the stationery was stored once and 0 when it was not stored.
        Cursor c = app.getContentResolver().query(NoteContract.URI_STATIONERIES, null,
                "stationery_id=?", new String[]{id}, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** The ids of the queued downloads, in the order they were queued. */
    private static long[] queuedIds(Application app) {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = dm.query(new DownloadManager.Query());
        // The array is sized from the cursor's count, and every row's id is collected.
        long[] ids = new long[c.getCount()];
        for (int i = 0; c.moveToNext(); i++) {
            ids[i] = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        c.close();
        // The tests index this sorted array, reading all[3] to all[5] as the three requests queued
        // after the first stationery's.
        java.util.Arrays.sort(ids);
        return ids;
    }

    private static ServiceController<NoteSyncDownloadService> start(Application app, ArrayList<Stationery> list) {
        // The list travels as a parcelable extra, and the service gets one create and one start
        // command.
        Intent intent = new Intent(app, NoteSyncDownloadService.class)
                .putParcelableArrayListExtra(NoteSyncDownloadService.STATIONERY_LIST_EXTRA, list);
        return Robolectric.buildService(NoteSyncDownloadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void storesOnlyStationeriesWhoseThreeFilesArrived() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<Stationery> list = new ArrayList<>();
        list.add(stationery("s1"));
        list.add(stationery("s2"));
        ServiceController<NoteSyncDownloadService> controller = start(app, list);
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

        // the first stationery's three files are queued before the second's
        assertEquals(3, dm.getRequestCount());
        // Only three requests exist at this point, so all of them belong to s1.
        long[] first = queuedIds(app);
        for (long id : first) {
            complete(app, dm, id, DownloadManager.STATUS_SUCCESSFUL);
        }
        // All three of s1's files succeeded, so it is stored exactly once.
        assertEquals(1, storedCount(app, "s1"));

        // Finishing s1 caused s2's three files to be queued, making six requests in all.
        assertEquals(6, dm.getRequestCount());
        long[] all = queuedIds(app);
        complete(app, dm, all[3], DownloadManager.STATUS_SUCCESSFUL);
        // s2's middle file fails while the other two succeed, so s2 must not be stored.
        complete(app, dm, all[4], DownloadManager.STATUS_FAILED);
        complete(app, dm, all[5], DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(0, storedCount(app, "s2"));
        // The service stops after the last stationery even though that one was not stored.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void aStationeryWithoutAFooterIsSkippedAndTheNextOneStored() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<Stationery> list = new ArrayList<>();
        Stationery noFooter = stationery("s1");
        // With the footer url empty, s1 queues nothing and is skipped, so the three requests
        // counted below are s2's.
        noFooter.setFooter("");
        list.add(noFooter);
        list.add(stationery("s2"));
        ServiceController<NoteSyncDownloadService> controller = start(app, list);
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

        assertEquals(3, dm.getRequestCount());
        // Finishing s2's three files stores s2; the array is read once, and no further requests
        // are expected.
        for (long id : queuedIds(app)) {
            complete(app, dm, id, DownloadManager.STATUS_SUCCESSFUL);
        }
        assertEquals(0, storedCount(app, "s1"));
        assertEquals(1, storedCount(app, "s2"));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
