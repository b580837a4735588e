package com.eldeno.clock.starclock.ui.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvonix.calendar.ViewsOfType;
import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockTestDb;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.models.RingtoneMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * Choosing a star's ringtone: the ringtone screen opened from the alarm editor, its star page's
 * online groups, one of them opened in its own screen listing the server's ringtones, the phone mark downloading the chosen one and storing it
 * as a ringtone, which the ringtone screen hands back to the editor; on a phone's window the group's
 * ringtones stand on the screen, and a search's ringtones stand without the hint of a search before it that found none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StarRingtoneChoiceTest {
    private final MockWebServer server = new MockWebServer();
    /** setUp's answers: the ringtone lists (晨曦 and 晚霞 on a first page, none for zz) and the tones. */
    private Dispatcher answers;
    private Context context;

    @Before
    public void setUp() throws Exception {
        answers = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/ring/") && path.contains("page=0") && !path.contains("keyword=zz")) {
                    String tone = server.url("/tones/morning.mp3").toString();
                    return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":[{\"name\":\"晨曦\","
                            + "\"songer\":\"星星\",\"ringid\":\"r1\",\"urllist\":[{\"url\":\"" + tone + "\"}]},"
                            + "{\"name\":\"晚霞\",\"songer\":\"星星\",\"ringid\":\"r2\",\"urllist\":[{\"url\":\"" + tone + "\"}]}]}");
                }
                if (path.startsWith("/ring/")) {
                    return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":[]}");
                }
                if (path.startsWith("/tones/")) {
                    return new MockResponse().setBody(new Buffer().write(new byte[]{'I', 'D', '3', 0, 0}));
                }
                return new MockResponse().setResponseCode(404);
            }
        };
        server.setDispatcher(answers);
        server.start();
        context = StarClockTestDb.startStarClock(server.url("/").toString());
        StarClockTestDb.useEmpty(context);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static RingtoneMedia waitForRingtone(String name) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<RingtoneMedia> found = LitePal.where("name = ?", name).find(RingtoneMedia.class);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static RecyclerView waitForRows(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /**
     * Waits for the list, on the shown window, to show a row for each name, and checks that each row
     * stands within the window and reads its name.
     */
    private static void assertRowsOnScreen(RecyclerView list, String... names) throws InterruptedException {
        for (int i = 0; i < 100 && list.getChildCount() < names.length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (int i = 0; i < names.length; i++) {
            View row = list.getChildAt(i);
            assertNotNull("the list, " + list.getHeight() + " px tall, shows no row " + i, row);
            int[] xy = new int[2];
            row.getLocationInWindow(xy);
            assertTrue(row.getHeight() > 0 && xy[1] + row.getHeight() <= list.getRootView().getHeight());
            assertEquals(names[i], ((TextView) row.findViewById(R.id.media_item_name)).getText().toString());
        }
    }

    /** Answers the tones with the given answer and the rest as setUp does. */
    private void answerTones(final MockResponse tone) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return request.getPath().startsWith("/tones/") ? tone : answers.dispatch(request);
            }
        });
    }

    /** Opens the ringtone screen, searches for the singer 星星 and waits for its two rows. */
    private ActivityController<RingtoneActivity> searchTheSinger() throws InterruptedException {
        Intent open = new Intent(context, RingtoneActivity.class)
                .putExtra("alarm", new Alarm()).putExtra("ring_id", 0).putExtra("ring_volume", 80);
        ActivityController<RingtoneActivity> ringtones = Robolectric.buildActivity(RingtoneActivity.class, open).setup();
        ((EditText) ringtones.get().findViewById(R.id.ringtone_search)).setText("星星");
        shadowOf(Looper.getMainLooper()).idle();
        assertRowsOnScreen(searchList(ringtones), "晨曦", "晚霞");
        return ringtones;
    }

    private static RecyclerView searchList(ActivityController<RingtoneActivity> ringtones) {
        return ringtones.get().findViewById(R.id.ringtone_search_container).findViewById(R.id.star_res_list);
    }

    /** Taps a found ringtone's phone mark and waits for the search's spinner to go. */
    private static void setAndWaitForTheSpinner(ActivityController<RingtoneActivity> ringtones, int row) throws InterruptedException {
        searchList(ringtones).getChildAt(row).findViewById(R.id.media_item_status).performClick();
        View spinner = ringtones.get().findViewById(R.id.ringtone_search_container).findViewById(R.id.loading);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && spinner.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("the spinner stays after the download ended", View.GONE, spinner.getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFoundRingtoneDownloadedAfterTheScreenClosedIsStillStored() throws Exception {
        answerTones(new MockResponse().setBodyDelay(1, TimeUnit.SECONDS).setBody(new Buffer().write(new byte[]{'I', 'D', '3', 0, 0})));
        ActivityController<RingtoneActivity> ringtones = searchTheSinger();
        searchList(ringtones).getChildAt(0).findViewById(R.id.media_item_status).performClick();
        ringtones.get().finish();
        ringtones.pause().stop().destroy();
        assertNotNull("the chosen ringtone is downloaded and stored", waitForRingtone("晨曦"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFoundRingtoneWhoseDownloadFailsEndsItsSpinner() throws Exception {
        answerTones(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        ActivityController<RingtoneActivity> ringtones = searchTheSinger();
        setAndWaitForTheSpinner(ringtones, 0);
        answerTones(new MockResponse().setBody(new Buffer().write(new byte[4096])).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        setAndWaitForTheSpinner(ringtones, 1);
        answerTones(new MockResponse().setResponseCode(404));
        setAndWaitForTheSpinner(ringtones, 0);
        assertTrue(LitePal.where("name in (?, ?)", "晨曦", "晚霞").find(RingtoneMedia.class).isEmpty());
        ringtones.pause().stop().destroy();
    }

    @Test
    public void aDownloadedStarRingtoneIsStoredAndHandedBackToTheEditor() throws Exception {
        Alarm alarm = new Alarm();
        alarm.setHour(7);
        alarm.setRemark("起床");
        Intent open = new Intent(context, RingtoneActivity.class)
                .putExtra("alarm", alarm).putExtra("ring_id", 0).putExtra("ring_volume", 80);
        ActivityController<RingtoneActivity> ringtones = Robolectric.buildActivity(RingtoneActivity.class, open).setup();

        // The star page lists the selected, subscribed and recommended groups; a group's title opens it.
        RecyclerView groups = waitForRows(ringtones.get().findViewById(R.id.recommend_selected_recycler));
        assertEquals(context.getString(R.string.ringtone_selected_star_recommend),
                ((TextView) groups.getChildAt(0).findViewById(R.id.ring_category_title)).getText().toString());
        groups.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent group = shadowOf(ringtones.get()).getNextStartedActivityForResult().intent;
        assertEquals(QueryStarRingtoneActivity.class.getName(), group.getComponent().getClassName());
        ActivityController<QueryStarRingtoneActivity> query = Robolectric.buildActivity(QueryStarRingtoneActivity.class, group).setup();
        QueryStarRingtoneActivity groupScreen = query.get();
        assertEquals(context.getString(R.string.ringtone_selected_star_recommend),
                ((TextView) groupScreen.findViewById(R.id.star_res_title)).getText().toString());
        RecyclerView list = waitForRows(groupScreen.findViewById(R.id.star_res_list));
        assertEquals("晨曦", ((TextView) list.getChildAt(0).findViewById(R.id.media_item_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.media_item_status).performClick();
        RingtoneMedia stored = waitForRingtone("晨曦");
        assertNotNull("the chosen ringtone is downloaded and stored", stored);
        assertTrue(stored.getRingtone_media_path().endsWith("morning.mp3"));
        groupScreen.onBackPressed();
        query.pause().stop().destroy();

        RingtoneActivity screen = ringtones.get();
        screen.onBackPressed();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(stored.get_id(), result.getIntExtra("res_id", 0));
        assertEquals(80, result.getIntExtra("ring_volume", 0));
        ringtones.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aGroupsRingtonesStandOnThePhonesScreen() throws Exception {
        Intent group = new Intent(context, QueryStarRingtoneActivity.class).putExtra("alarm", new Alarm())
                .putExtra("ring_volume", 80).putExtra(OnlineRingtoneFragment.QUERY_GROUP_KEY, OnlineRingtoneFragment.TYPE_SELECT);
        ActivityController<QueryStarRingtoneActivity> query = Robolectric.buildActivity(QueryStarRingtoneActivity.class, group).setup();
        RecyclerView list = query.get().findViewById(R.id.star_res_list);
        assertRowsOnScreen(list, "晨曦");
        assertEquals(2, list.getAdapter().getItemCount());
        query.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSingersRingtonesFoundAfterASearchThatFoundNoneStandWithoutItsHint() throws Exception {
        Intent open = new Intent(context, RingtoneActivity.class)
                .putExtra("alarm", new Alarm()).putExtra("ring_id", 0).putExtra("ring_volume", 80);
        ActivityController<RingtoneActivity> ringtones = Robolectric.buildActivity(RingtoneActivity.class, open).setup();
        View screen = ringtones.get().getWindow().getDecorView();
        EditText search = ringtones.get().findViewById(R.id.ringtone_search);
        String none = context.getString(R.string.clock_search_empty_tip, "zz");
        search.setText("zz");
        TextView hint = ViewsOfType.waitForShown(screen, TextView.class, none);
        assertTrue("the search for zz shows " + none, hint != null && hint.isShown());

        search.setText("星星");
        RecyclerView list = ringtones.get().findViewById(R.id.ringtone_search_container).findViewById(R.id.star_res_list);
        assertRowsOnScreen(list, "晨曦", "晚霞");
        assertFalse("the singer's ringtones stand under " + none, hint.isShown());
        ringtones.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSearchStillPendingWhenTheWordChangesAddsNoRowsToTheNewOne() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().contains("keyword=old")) {
                    return new MockResponse().setBodyDelay(1, TimeUnit.SECONDS).setBody("{\"code\":0,\"msg\":\"\",\"data\":[{\"name\":\"旧歌\","
                            + "\"songer\":\"星星\",\"urllist\":[{\"url\":\"" + server.url("/tones/a.mp3") + "\"}],\"ringid\":\"r0\"}]}");
                }
                return answers.dispatch(request);
            }
        });
        Intent open = new Intent(context, RingtoneActivity.class)
                .putExtra("alarm", new Alarm()).putExtra("ring_id", 0).putExtra("ring_volume", 80);
        ActivityController<RingtoneActivity> ringtones = Robolectric.buildActivity(RingtoneActivity.class, open).setup();
        EditText search = ringtones.get().findViewById(R.id.ringtone_search);
        search.setText("old");
        boolean sent = false;
        for (int i = 0; i < 100 && !sent; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = server.takeRequest(50, TimeUnit.MILLISECONDS);
            sent = request != null && request.getPath().contains("keyword=old");
        }
        assertTrue("the search for old is sent", sent);

        search.setText("星星");
        RecyclerView list = ringtones.get().findViewById(R.id.ringtone_search_container).findViewById(R.id.star_res_list);
        assertRowsOnScreen(list, "晨曦", "晚霞");
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        ringtones.pause().stop().destroy();
    }
}
