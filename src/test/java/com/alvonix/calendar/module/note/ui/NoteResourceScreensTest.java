/*
 * Drives the note resource screens under Robolectric against a MockWebServer whose dispatcher
 * answers the music, comprehend-text and stationery endpoints with fixed JSON and records every
 * path it is asked for. setUp runs RxJava io work inline and points HTTP at the server through a
 * proxy, and tearDown undoes both, so every test starts from the same server and global state.
 * Each test builds an activity, binds list rows through bind or page, clicks views, then drains
 * the main looper with idle before asserting. Started services are only read back from the shadow
 * activity and never run, so a finished download is simulated by posting its event.
 */
package com.alvonix.calendar.module.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.event.DownloadEvent;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.note.data.BgMusic;
import com.alvonix.calendar.module.note.data.NoteStationeryCategory;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.download.NoteResourceDownloadService;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A note's resources from the note server (a local one reached through a proxy): background
 * music picked from the recommended list is played and, once downloaded, handed back to the
 * editor, and a track's ring icon (with a size on a 360x640 dp phone) opens its ring page; a local
 * song's row is as tall as its content; a comprehend text picked from a tab is handed back; the
 * stationery shop lists the server's stationery and categories and opens a category and a full
 * preview, whose button fetches the stationery; a preview of a full page of stationery fetches the
 * next page as the user nears its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class NoteResourceScreensTest {
    /**
     * The second entry of the first track's urilist; the first test expects the screen to play and
     * download this entry rather than the .mp3 one.
     */
    private static final String MUSIC_URL = "http://music.example/rain.aac";
    private MockWebServer server;
    private ProxySelector systemProxies;
    /**
     * Every request path the dispatcher has seen, in arrival order; the last test reads it to
     * prove a page fetch was made.
     */
    private final List<String> asked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Replacing the io scheduler with the trampoline runs subscribed work on the calling
        // thread, so a server call has finished before the test goes on to idle the main looper.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Code that checks the external storage state sees it mounted, which the music download
        // directory and the media store files rely on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestLine().split(" ")[1].replaceFirst("^http://[^/]+", "");
                // The dispatcher runs on the server's threads while the test reads asked on its
                // own thread, so adds are guarded by the list's lock.
                synchronized (asked) {
                    asked.add(path);
                }
                if (path.startsWith("/api/v1/Backgroundmusic/list")) {
                    return ok("[{\"ringid\":\"r1\",\"name\":\"雨声\",\"songer\":\"自然\",\"ringh5\":\"http://ring.example/1\","
                            + "\"urilist\":[{\"url\":\"http://music.example/rain.mp3\"},{\"url\":\"" + MUSIC_URL + "\"}]},"
                            + "{\"ringid\":\"r2\",\"name\":\"海浪\",\"songer\":\"自然\",\"urilist\":[]}]");
                }
                // Each comprehend category gets two lines that carry its number, so a test can
                // tell from the text which tab asked for it.
                if (path.startsWith("/api/v1/soulsoother/list?category=")) {
                    // Only the last character is taken, so categories are assumed to be one digit:
                    // "...list?category=2" gives "2", and the page at position 1 shows the second
                    // line of category 2.
                    String category = path.substring(path.length() - 1);
                    return ok("[{\"id\":1,\"content\":\"第" + category + "类的第一句\"},{\"id\":2,\"content\":\"第"
                            + category + "类的第二句\"}]");
                }
                // Only the third stationery item has header, body and footer addresses; the shop
                // test previews that one and expects its body address in the download.
                if (path.startsWith("/api/v1/letterpaper/pocket")) {
                    return ok("[{\"id\":\"s1\",\"name\":\"春日\"},{\"id\":\"s2\",\"name\":\"夏夜\"},"
                            + "{\"id\":\"s3\",\"name\":\"秋叶\",\"header\":\"http://paper.example/s3h.png\","
                            + "\"body\":\"http://paper.example/s3b.png\",\"footer\":\"http://paper.example/s3f.png\"}]");
                }
                if (path.startsWith("/api/v1/letterpaper/categorylist")) {
                    return ok("[{\"cid\":7,\"cname\":\"节日\"},{\"cid\":8,\"cname\":\"风景\"}]");
                }
                // Any other path, including the music and image files themselves, gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // routeTo returns the proxy selector that was in place, which tearDown puts back.
        systemProxies = LocalServerProxy.routeTo(server);
    }

    /**
     * Wraps a data array in the envelope the screens read, with errno 0.
     */
    private static MockResponse ok(String data) {
        return new MockResponse().setBody("{\"errno\":0,\"data\":" + data + "}");
    }

    @After
    public void tearDown() throws Exception {
        idle(); // lets a debounced click's listener re-enable clicks for the next test
        ProxySelector.setDefault(systemProxies);
        server.shutdown();
        // Both Rx plugin sets are reset so the trampoline io scheduler does not leak into other
        // test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates and binds a holder for one position outside any layout pass, so a row can be
     * inspected or clicked even when the list has not laid it out; the holder is never attached to
     * the list.
     */
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The list of the pager's page at the given position. */
    private static RecyclerView page(Activity activity, ViewPager pager, int position, int listId) {
        // ViewPager fragment adapters tag each page "android:switcher:<pager id>:<item id>", so
        // this works only for a page the pager has already created, such as the current one or its
        // neighbour, and throws a NullPointerException otherwise.
        return activity.getFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position)
                .getView().findViewById(listId);
    }

    private static Intent startedDownload(Activity activity) {
        Intent started;
        // Each call takes services off the shadow's queue, skipping any other service, so a second
        // call looks only at later starts.
        while ((started = shadowOf(activity).getNextStartedService()) != null) {
            if (NoteResourceDownloadService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("no download started");
    }

    @Test
    public void aRecommendedTrackIsPlayedAndHandedBackOnceDownloaded() {
        // The shadow player must know a data source before it can prepare it; here the address is
        // given a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MUSIC_URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A plain activity serves only as the context of the intent that opens the music screen.
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        NoteMusicActivity activity = Robolectric.buildActivity(NoteMusicActivity.class,
                new Intent(editor, NoteMusicActivity.class)).setup().get();
        idle();
        ViewPager pager = activity.findViewById(R.id.note_music_viewpager);
        // The first page is the recommended list; its two rows come from the two tracks the
        // dispatcher returns.
        RecyclerView online = page(activity, pager, 0, R.id.online_music);
        assertEquals(2, online.getAdapter().getItemCount());
        RecyclerView.ViewHolder rain = bind(online, 0);
        assertEquals("雨声", ((TextView) rain.itemView.findViewById(R.id.music_title)).getText().toString());

        rain.itemView.performClick();
        idle();
        assertEquals("雨声", ((TextView) activity.findViewById(R.id.music_select_text)).getText().toString());

        activity.findViewById(R.id.img_save_music).performClick();
        // Saving starts the download service with the chosen address and a file name made from the
        // track's ringid and the address's extension, "r1" and ".aac" giving "music_r1.aac".
        Intent download = startedDownload(activity);
        assertEquals(MUSIC_URL, download.getStringExtra("url"));
        assertEquals("music_r1.aac", download.getStringExtra("name"));

        // The download service never runs here, so posting the event a finished download would
        // send, with the file's path in the music directory, is what makes the screen hand the
        // track back.
        EventBus.getDefault().post(new DownloadEvent(
                new java.io.File(com.alvonix.calendar.util.NoteImageUtil.getBgMusicDir(), "music_r1.aac").getAbsolutePath()));
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        BgMusic music = shadowOf(activity).getResultIntent().getParcelableExtra("music");
        assertEquals("r1", music.getUniqueKey());
        // A positive id on the returned music is asserted, not just the key.
        assertTrue(music.getId() > 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRecommendedTracksRingIconOpensItsRingPage() {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        NoteMusicActivity activity = Robolectric.buildActivity(NoteMusicActivity.class,
                new Intent(editor, NoteMusicActivity.class)).setup().visible().get();
        idle();
        View ring = activity.findViewById(R.id.set_ring);
        assertTrue(ring.isShown() && ring.getWidth() > 0 && ring.getHeight() > 0);
        ring.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), page.getComponent().getClassName());
        // The ring icon opens the first track's ringh5 address.
        assertEquals("http://ring.example/1", page.getStringExtra(PlayActivity.EXTRA_URL));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aLocalSongsRowIsAsTallAsItsContent() throws Exception {
        // two songs in the device's media store, their files on the storage
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        // Two songs are inserted and the DATA path read back from each new row, then an empty file
        // is created at that path so every song in the store has a file on the storage.
        for (String title : new String[]{"海风", "晨光"}) {
            ContentValues song = new ContentValues();
            song.put(MediaStore.Audio.Media.TITLE, title);
            song.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
            Cursor row = media.query(media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song),
                    new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
            row.moveToFirst();
            File file = new File(row.getString(0));
            row.close();
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        NoteMusicActivity activity = Robolectric.buildActivity(NoteMusicActivity.class).setup().visible().get();
        TabLayout tabs = activity.findViewById(R.id.note_music_tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        idle();
        RecyclerView local = activity.findViewById(R.id.local_music);
        // getChildCount counts rows that were laid out, so both songs must be on screen.
        assertEquals(2, local.getChildCount());
        View row = local.getChildAt(0);
        // The row must be exactly its title plus its set_music view, with no extra height around
        // them.
        assertEquals(row.findViewById(R.id.music_title).getHeight() + row.findViewById(R.id.set_music).getHeight(),
                row.getHeight());
    }

    @Test
    public void aPickedComprehendTextIsHandedBack() {
        NoteComprehendActivity activity = Robolectric.buildActivity(NoteComprehendActivity.class,
                new Intent().putExtra("comprehend", "")).setup().get();
        idle();
        ViewPager pager = activity.findViewById(R.id.note_comprehend_viewpager);
        TabLayout tabs = activity.findViewById(R.id.note_comprehend_tab_layout);
        assertEquals(3, tabs.getTabCount());
        // The list on each comprehend page also uses the online_music id; page 1 is the second
        // tab, which the dispatcher answers as category 2.
        RecyclerView modern = page(activity, pager, 1, R.id.online_music);
        RecyclerView.ViewHolder line = bind(modern, 1);
        assertEquals("第2类的第二句", ((TextView) line.itemView.findViewById(R.id.comprehend_content)).getText().toString());

        line.itemView.performClick();
        idle();
        assertEquals("第2类的第二句", ((EditText) activity.findViewById(R.id.comprehend_select_edit)).getText().toString());
        activity.findViewById(R.id.img_save_music).performClick();
        // The result is read right after the click, with no idle, so it is set on the click
        // itself.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("第2类的第二句", shadowOf(activity).getResultIntent().getStringExtra("comprehend"));
    }

    @Test
    public void theShopListsStationeryAndCategoriesAndItsPreviewFetchesOne() {
        StationeryShopActivity shop = Robolectric.buildActivity(StationeryShopActivity.class).setup().get();
        idle();
        ViewPager pager = shop.findViewById(R.id.note_stationery_viewpager);
        RecyclerView papers = page(shop, pager, 0, R.id.stationery_recycler_view);
        // Three stationery items and two categories, matching the dispatcher's pocket and
        // categorylist answers.
        assertEquals(3, papers.getAdapter().getItemCount());
        RecyclerView categories = page(shop, pager, 1, R.id.stationery_recycler_view);
        assertEquals(2, categories.getAdapter().getItemCount());

        // Category row 0 is the first from categorylist, cid 7, so its name is the one the started
        // screen must receive.
        bind(categories, 0).itemView.findViewById(R.id.iv_topic_img).performClick();
        Intent category = shadowOf(shop).getNextStartedActivity();
        assertEquals(CategoryStationeryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("节日", ((NoteStationeryCategory) category.getSerializableExtra("stationery_category")).getCname());

        // Position 2 is the third stationery item, the only one with image addresses.
        RecyclerView.ViewHolder autumn = bind(papers, 2);
        assertEquals("秋叶", ((TextView) autumn.itemView.findViewById(R.id.letter_name)).getText().toString());
        autumn.itemView.findViewById(R.id.stationery_shop_image_item).performClick();
        Intent previewIntent = shadowOf(shop).getNextStartedActivity();
        assertEquals(StationeryPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());

        StationeryPreviewActivity preview = Robolectric.buildActivity(StationeryPreviewActivity.class, previewIntent)
                .setup().get();
        idle();
        ViewPager pages = preview.findViewById(R.id.full_preview_viewpager);
        // The preview opens at the position that was clicked in the shop.
        assertEquals(2, pages.getCurrentItem());
        View page = null;
        // The pager's children are not in adapter order, so the previewed page is found by its
        // shown name.
        for (int i = 0; i < pages.getChildCount(); i++) {
            TextView name = pages.getChildAt(i).findViewById(R.id.stationery_name_tv);
            if (name != null && "秋叶".equals(name.getText().toString())) {
                page = pages.getChildAt(i);
            }
        }
        // scrolling the page down to its name and button
        page.findViewById(R.id.scroll_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        TextView button = page.findViewById(R.id.bt_download_state);
        // The button first shows the not-downloaded text and, once clicked, the downloading text,
        // and the started service carries the item's body address.
        assertEquals(preview.getString(R.string.note_stationery_undownload), button.getText().toString());
        button.performClick();
        Intent fetch = startedDownload(preview);
        assertEquals("http://paper.example/s3b.png", fetch.getStringExtra("url_body"));
        assertEquals(preview.getString(R.string.note_stationery_downloading), button.getText().toString());
    }

    @Test
    public void aFullPageOfStationeryPreviewedNearItsEndFetchesTheNextPage() {
        ArrayList<Stationery> papers = new ArrayList<>();
        // PAGE_SIZE items is a full page, so the preview treats the list as possibly having more.
        for (int i = 0; i < StationeryPreviewActivity.PAGE_SIZE; i++) {
            Stationery paper = new Stationery();
            paper.setStationeryId("p" + i);
            paper.setName("信纸" + i);
            papers.add(paper);
        }
        StationeryPreviewActivity preview = Robolectric.buildActivity(StationeryPreviewActivity.class,
                new Intent().putParcelableArrayListExtra("stationery_list", papers)
                        .putExtra("from_type", NoteStationeryFragment.TAB_STATIONERY)).setup().get();
        idle();
        ViewPager pages = preview.findViewById(R.id.full_preview_viewpager);
        // Moving to item 5 brings the user near the end of the page, which triggers the fetch of
        // the next one.
        pages.setCurrentItem(5);
        idle();
        assertTrue(asked.toString(), asked.contains("/api/v1/letterpaper/pocket?page=1&limit=9"));
        // The nine items asked for by limit=9 plus the three the dispatcher serves for the pocket
        // list make 12 pages.
        assertEquals(12, pages.getAdapter().getCount());
    }
}
