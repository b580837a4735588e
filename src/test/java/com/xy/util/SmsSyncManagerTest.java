package com.xy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.service.updateservice.MonitorWifiService;
import cn.com.xy.sms.sdk.service.updateservice.UpdateService;

import com.xy.util.db.EventTypes;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Flight;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmsSyncManagerTest {

    @Test
    public void theAppsInitStartsTheSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null callback is passed, since this test only looks at what init starts.
        SmsSyncManager.getInstance().init(app, null);

        // The SDK starts on its pool: settings, then the update service and the wifi job.
        JobScheduler js = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job appears some time after init returns, so the test checks every 50 ms and gives
        // up after 10 s. If it times out, the size assert reports it.
        long end = System.currentTimeMillis() + 10000;
        while (js.getAllPendingJobs().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        List<JobInfo> jobs = js.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(MonitorWifiService.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, jobs.get(0).getNetworkType());

        // getNextStartedService takes the first service started by the application off
        // Robolectric's queue, and it must be UpdateService.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        // Both params are written during init: isCleanOldToken must be true, since the false
        // default would fail, and PRELOAD_ENABLE is the string "false".
        assertTrue(SysParamEntityManager.getBooleanParam(app, "isCleanOldToken", false));
        assertEquals("false", SysParamEntityManager.getStringParam(app, "PRELOAD_ENABLE"));
    }

    /** The system's SMS inbox, as the sync reads it: messages after a given date. */
    public static class Inbox extends ContentProvider {
        /**
         * addRow fills columns by position, so each row lists its values in the same order as the
         * projection the query passes; index 2 is read as the date. The list is static so the test
         * can add rows to the provider Robolectric creates, and copy-on-write so another thread
         * can read while the test adds.
         */
        static final List<Object[]> ROWS = new CopyOnWriteArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                // Keeps only rows dated strictly after args[0], so the query must pass a numeric
                // start date as its first argument. The selection text and sort order are ignored,
                // and rows come back in the order they were added.
                if ((Long) row[2] > Long.parseLong(args[0])) {
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing here; the test adds inbox rows through ROWS instead.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aMessageArrivingInTheInboxIsParsedByTheEngineIntoAStoredEventTheAppHearsOf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The context is set before getFilePath builds the path of the scene file below.
        Constant.initContext(app);
        // The rule package's scene index: the airline's number has the flight scene, whose parser
        // module (a test fixture) the engine finds by its class name.
        FileOutputStream out = new FileOutputStream(DexUtil.getFilePath("pss") + "scenes");
        // One tab-separated line: sender number, scene id and module name. Only 95583 is listed,
        // so messages from 95588 have no scene.
        out.write("95583\t05001001\tp1\n".getBytes("UTF-8"));
        out.close();
        Robolectric.setupContentProvider(SmsEventProvider.class, SmsEventProvider.AUTHORITY);
        Robolectric.setupContentProvider(Inbox.class, "sms");
        // Copy-on-write because onEventParsed fills the list while the test thread sleeps and
        // polls it.
        final List<BaseEvent> heard = new CopyOnWriteArrayList<BaseEvent>();
        SmsSyncManager sync = SmsSyncManager.getInstance();
        sync.init(app, new EventCallback() {
            @Override
            public void onEventParsed(BaseEvent event) {
                heard.add(event);
            }
        });
        sync.registerObserver();

        String sms = "【国航】您预订的航班CA1234北京-上海 2027-01-15 08:30起飞，请提前到达机场。";
        long now = System.currentTimeMillis();
        // Dated a minute before now, this row gets no event, as the size check below shows.
        Inbox.ROWS.add(new Object[]{"95583", "旧短信：航班CA9999北京-广州 2027-01-01 08:00起飞", now - 60000});
        // Same text from 95588, which the scene index does not list, so it must give no card.
        Inbox.ROWS.add(new Object[]{"95588", sms, now + 1000});
        Inbox.ROWS.add(new Object[]{"95583", sms, now + 2000});
        // No new row is read until this change notice is sent.
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);

        long end = System.currentTimeMillis() + 10000;
        while (heard.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // Only the new message of the number with the flight scene gives a card.
        assertEquals(1, heard.size());
        Flight flight = (Flight) heard.get(0);
        assertEquals("CA1234", flight.num_flight);
        assertEquals(sms, flight.body);
        // Starting from 0 with the flag false counts every stored event, so exactly one row is in
        // the table.
        List<String> stored = sync.queryEvents(app.getContentResolver(), 0, false);
        assertEquals(1, stored.size());
        assertEquals(EventTypes.TYPE_FLIGHT, new JSONObject(stored.get(0)).getInt("c_type"));

        // The same text arriving again is stored once, and the app hears of it once.
        Inbox.ROWS.add(new Object[]{"95583", sms, now + 3000});
        // Changing the flight number makes a distinct text, so this row is stored and reported as
        // a second event, while the row at now + 3000 repeats the first text.
        Inbox.ROWS.add(new Object[]{"95583", sms.replace("CA1234", "CA1235"), now + 4000});
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        end = System.currentTimeMillis() + 10000;
        // Waits for a second event only. Had the duplicate been reported, heard.get(1) would be
        // CA1234, not CA1235.
        while (heard.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(2, heard.size());
        assertEquals("CA1235", ((Flight) heard.get(1)).num_flight);
        // Two stored rows in all: the repeated CA1234 text was not stored a second time.
        assertEquals(2, sync.queryEvents(app.getContentResolver(), 0, false).size());
    }
}
