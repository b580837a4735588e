/*
 * Checks how StarClockApplication.onCreate turns holiday rows into two day-of-year lists in the
 * star_clock_prefs preferences. The time kept under holiday_cache decides whether onCreate uses
 * the stored Holiday rows or downloads a new list from the address in the starclock.api.url system
 * property. For the download case, serve runs a small HTTP server on the loopback interface. setUp
 * swaps RxJava's schedulers for trampoline so the startup work finishes inside onCreate before the
 * assertions read the preferences, and tearDown restores them.
 */
package com.eldeno.clock.starclock.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.StarClockTestDb;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The holiday list the star clock keeps: the stored holidays of this year become the day-of-year
 * lists holiday_list (days off) and workday_list (working weekends) when the process starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HolidayListTest {
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // By default the address is a local one; the download test overwrites it with its server's
        // port after setUp.
        System.setProperty("starclock.api.url", "http://127.0.0.1:9/");
        // Trampoline runs scheduled work right away on the calling thread, so the io and
        // main-thread steps of onCreate are done before it returns; without this the assertions
        // could read the preferences before they are written.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        context = RuntimeEnvironment.getApplication();
        // The calendar's clock service runs in the app's main process, not started here: binding it
        // fails, as the star clock allows.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(context, "com.alvonix.calendar.clock.ClockService"));
        // The same preferences file whose keys the app writes and the tests read back.
        prefs = context.getSharedPreferences("star_clock_prefs", Context.MODE_PRIVATE);
        StarClockTestDb.useEmpty(context);
    }

    @After
    public void tearDown() {
        // Reset so the trampoline handlers do not carry over into other tests run in the same
        // process.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static int dayOfYear(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear drops the current time and milliseconds, so only the date counts. The month is
        // lowered by one because Calendar counts months from 0: (2025, 10, 1) is 1 October, day
        // 274 of a common year.
        c.clear();
        c.set(year, month - 1, day);
        return c.get(Calendar.DAY_OF_YEAR);
    }

    @Test
    public void storedHolidaysOfThisYearBecomeTheDayLists() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Rows with icon 1 end up in holiday_list and rows with icon 2 in workday_list; the row
        // for next year's 1 January has to stay out of both lists, because only this year's rows
        // are used.
        String json = "[{\"year\":" + year + ",\"month\":10,\"day\":1,\"icon\":1},"
                + "{\"year\":" + year + ",\"month\":10,\"day\":2,\"icon\":1},"
                + "{\"year\":" + year + ",\"month\":9,\"day\":27,\"icon\":2},"
                + "{\"year\":" + (year + 1) + ",\"month\":1,\"day\":1,\"icon\":1}]";
        List<Holiday> holidays = new Gson().fromJson(json, new TypeToken<List<Holiday>>() { }.getType());
        // The rows are written straight to the store, so this test needs no server.
        HolidayStore.saveAll(holidays);
        // downloaded a day ago: the stored list is still fresh
        prefs.edit().putLong("holiday_cache", System.currentTimeMillis() - 24 * 3600 * 1000L).commit();

        new StarClockApplication().onCreate(context);

        // Each list is written as a bracketed, comma-separated array in the order the rows were
        // given.
        assertEquals("[" + dayOfYear(year, 10, 1) + "," + dayOfYear(year, 10, 2) + "]",
                prefs.getString("holiday_list", null));
        assertEquals("[" + dayOfYear(year, 9, 27) + "]", prefs.getString("workday_list", null));
    }

    /**
     * Answers every request on this machine: the holiday list for /holiday/list, an empty list for
     * the rest. Stops when the socket is closed.
     */
    private static ServerSocket serve(final String holidaysJson) throws IOException {
        // Port 0 lets the system pick a free port, which the caller reads back with getLocalPort;
        // the socket accepts only local connections and queues up to 10 of them.
        final ServerSocket server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            // When close is called, the blocked accept throws, the catch swallows the error, and
            // this check then ends the thread.
            while (!server.isClosed()) {
                // Each connection is closed after its one answer, which matches the Connection:
                // close header, so the client reads the body up to the end of the stream.
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    String requestLine = in.readLine();
                    // Header lines are read only to reach the blank line that ends the request
                    // head, or the end of the stream.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        // headers
                    }
                    // Only the request line is checked; both answers use the same envelope of
                    // code, msg and data.
                    String body = requestLine != null && requestLine.contains("/holiday/list")
                            ? "{\"code\":0,\"msg\":\"ok\",\"data\":" + holidaysJson + "}"
                            : "{\"code\":0,\"msg\":\"ok\",\"data\":[]}";
                    // Content-Length counts the bytes of the UTF-8 body, not its characters.
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(bytes);
                    out.flush();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        // As a daemon thread, a thread blocked in accept never keeps the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    @Test
    public void staleListIsDownloadedStoredAndTurnedIntoTheDayLists() throws IOException {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // One day off on 1 May and one working day on 26 April, both in this year.
        ServerSocket server = serve("[{\"year\":" + year + ",\"month\":5,\"day\":1,\"icon\":1},"
                + "{\"year\":" + year + ",\"month\":4,\"day\":26,\"icon\":2}]");
        try {
            // This is set after setUp and before onCreate, so the download goes to this server.
            System.setProperty("starclock.api.url", "http://127.0.0.1:" + server.getLocalPort() + "/");
            // downloaded eight days ago: due again
            long before = System.currentTimeMillis();
            // A download time eight days old makes onCreate fetch the list again.
            prefs.edit().putLong("holiday_cache", before - 8 * 24 * 3600 * 1000L).commit();

            new StarClockApplication().onCreate(context);

            assertEquals("[" + dayOfYear(year, 5, 1) + "]", prefs.getString("holiday_list", null));
            assertEquals("[" + dayOfYear(year, 4, 26) + "]", prefs.getString("workday_list", null));
            // The new download time replaces the old one, so it is no earlier than before.
            assertTrue("the download time is kept", prefs.getLong("holiday_cache", 0) >= before);
            // The download also stored the rows: the two served for this year.
            List<Holiday> stored = LitePal.where("year = ?", String.valueOf(year)).find(Holiday.class);
            assertEquals(2, stored.size());
        } finally {
            // Closing the socket ends the server thread's loop.
            server.close();
        }
    }

    @Test
    public void noStoredHolidaysGiveTheEmptyMark() {
        // A download time of now counts as fresh, so nothing is fetched and the empty store from
        // setUp is read.
        prefs.edit().putLong("holiday_cache", System.currentTimeMillis()).commit();

        new StarClockApplication().onCreate(context);

        // With no rows, each list holds the single entry -1 instead of being missing or empty.
        assertEquals("[-1]", prefs.getString("holiday_list", null));
        assertEquals("[-1]", prefs.getString("workday_list", null));
    }
}
