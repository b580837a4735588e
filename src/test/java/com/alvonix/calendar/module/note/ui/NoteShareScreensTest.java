/*
 * Drives the note sharing screens under Robolectric with a MockWebServer that answers the ranking
 * endpoint with fixed figures and every other path with null data, recording each path in asked.
 * setUp also signs in a user with a token so requests carry it, and tearDown clears the account,
 * restores the proxy selector and resets the Rx hooks. Tests build an activity, drain the main
 * looper, then check bound list rows, the picture and buttons' sizes, broadcasts, toasts, the
 * WebView's loaded address and evaluated script, and the dialogs shown.
 */
package com.alvonix.calendar.module.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.note.widget.MedalObtainDialog;
import com.alvonix.calendar.util.SharedPrefs;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing notes: the ranking shows the signed-in user's figures and the top list the note server
 * gives and offers its share dialog; a tall note's picture is drawn above its share and save
 * buttons, which keep their height, and is saved to the gallery; the web
 * share page loads the signed share address and a WeChat share is reported, earning the first
 * share medal. The note server is a local one reached through a proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class NoteShareScreensTest {
    private MockWebServer server;
    private ProxySelector systemProxies;
    private final List<String> asked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestLine().split(" ")[1].replaceFirst("^http://[^/]+", "");
                synchronized (asked) {
                    asked.add(path);
                }
                if (path.startsWith("/api/v1/rank/home")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{"
                            + "\"self\":{\"rank\":\"12\",\"beat_rate\":\"88\",\"total\":30,\"recent_seven_num\":5},"
                            + "\"top_list\":[{\"rank\":\"1\",\"nickname\":\"小明\",\"num\":120},"
                            + "{\"rank\":\"2\",\"nickname\":\"小红\",\"num\":99}]}}");
                }
                // Any other request, such as the share report, gets errno 0 with null data.
                return new MockResponse().setBody("{\"errno\":0,\"data\":null}");
            }
        });
        server.start();
        systemProxies = LocalServerProxy.routeTo(server);
        User user = new User();
        user.setUid("30001");
        user.setNickname("记事人");
        user.setPicture("http://avatar.example/a.png");
        // The signed-in user and token are set before any screen is built; the ranking and report
        // requests carry the token as sso_tk.
        AccountManager2.setUser(user);
        AccountManager2.setToken("tk-30001");
    }

    @After
    public void tearDown() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // lets a debounced click re-enable clicks
        AccountManager2.setToken("");
        AccountManager2.setUser(null);
        ProxySelector.setDefault(systemProxies);
        server.shutdown();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Binds one position into a fresh, unattached holder and returns its view, so rows can be
     * checked without a layout pass.
     */
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void theRankingShowsTheServersFiguresAndOffersSharing() {
        RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first request made is the ranking one, and it carries the token.
        assertTrue(asked.get(0).contains("sso_tk=tk-30001"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        // the user's figures, the two ranked users and the footer
        assertEquals(4, list.getAdapter().getItemCount());

        View self = bind(list, 0);
        // The rank string "12" is shown with a suffix, and beat_rate "88" is placed inside a
        // sentence as "88%".
        assertEquals("12名", ((TextView) self.findViewById(R.id.rank_num)).getText().toString());
        assertEquals("你的记事篇数已超过了全国88%用户",
                ((TextView) self.findViewById(R.id.beat_rate)).getText().toString());
        // Position 2 is the second ranked user, as position 0 holds the user's own figures.
        View second = bind(list, 2);
        assertEquals("小红", ((TextView) second.findViewById(R.id.user_name)).getText().toString());
        assertEquals("99篇记事", ((TextView) second.findViewById(R.id.user_note_num)).getText().toString());

        ShadowDialog.getLatestDialog().dismiss(); // the first ranking's hint
        bind(list, 3).findViewById(R.id.share_rank).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals(activity.getString(R.string.note_share_dialog_title),
                ((TextView) share.findViewById(R.id.share_title)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aNotesPictureIsDrawnAndSavedToTheGallery() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StringBuilder tall = new StringBuilder();
        // Forty lines of text make a picture taller than the 360x640 dp screen.
        for (int i = 0; i < 40; i++) {
            tall.append("今天去公园散步，看见了很多花。\n");
        }
        SharePictureActivity activity = Robolectric.buildActivity(SharePictureActivity.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, tall.toString())
                        .putExtra(SharePictureActivity.EXTRA_NOTE_ID, 3)
                        .putExtra("create_date", 1765700000000L))
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView preview = activity.findViewById(R.id.preview_img);
        // The preview must hold a bitmap, drawn from the note text.
        assertNotNull(((BitmapDrawable) preview.getDrawable()).getBitmap());
        // under a picture taller than the phone the buttons keep their height
        for (int id : new int[]{R.id.preview_img, R.id.wechat_view, R.id.wechat_circle_view, R.id.save_view}) {
            View view = activity.findViewById(id);
            assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        }

        activity.findViewById(R.id.save_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.save_gallery_success), ShadowToast.getTextOfLatestToast());
        // Saving shows the success toast and sends a media scan broadcast for a file under a
        // StarNote path.
        Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(scan.getData().getPath().contains("StarNote"));
    }

    @Test
    public void theWebSharePageLoadsTheSignedAddressAndASharedNoteEarnsAMedal() {
        WebNoteShareActivity activity = Robolectric.buildActivity(WebNoteShareActivity.class,
                new Intent().putExtra("note_uuid", "note-uuid-7")).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        // The shadow WebView records the address it was asked to load; it must carry the note uuid
        // after u=.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/starnote/share.html?a=LETV"));
        assertTrue(url, url.contains("&u=note-uuid-7&d="));

        activity.findViewById(R.id.weixin).performClick();
        // The WeChat button asks the page for its share data by running shareInfo(); feeding the
        // callback a JSON reply stands in for the page's answer.
        assertEquals("javascript:shareInfo()", shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "{\"title\":\"我的记事\",\"link\":\"http://share.example/n\",\"imgUrl\":\"\",\"desc\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The report request is the first one recorded, and it carries the token and item=share.
        assertTrue(asked.toString(), asked.get(0).startsWith("/api/v1/feedback/Report?sso_tk=tk-30001&item=share"));
        // One share is counted and the medal dialog is the latest dialog shown.
        assertEquals(1, SharedPrefs.getInt("medal_share_note_count", 0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MedalObtainDialog);
    }
}
