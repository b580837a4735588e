/*
 * Drives the avatar and wallpaper pickers in Robolectric against a MockWebServer whose dispatcher
 * answers by request path. The app is pointed at the server's base URL and its store is emptied
 * before each test. Screens load over the network on other threads, so rows() and nothingFound
 * wait by idling the main looper until data or words appear, and rows() then lays the list out by
 * hand. A choice is read from what a finished picker returns: RESULT_OK and a res_id extra holding
 * the chosen record's id. Category and preview screens are built from the intents the pickers
 * start, after each intent's target and extras are checked.
 */
package com.eldeno.clock.starclock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.models.WallPaper;
import com.eldeno.clock.starclock.ui.search.SearchAvatarFragment;
import com.eldeno.clock.starclock.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The alarm's pictures: its avatar and wallpaper chosen among the ones used before, a star found by
 * part of its name (its avatars with no 没有找到 line above them after a search that found nothing), a
 * wallpaper search's 没有找到 words gone once its names and wallpapers come, a wallpaper of a star's
 * category chosen from the server's list (one already on the device is reused), and its full-screen
 * preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StarPicturesTest {
    /**
     * The one wallpaper URL the server ever lists; the reuse test stores a record for it before
     * opening any screen.
     */
    private static final String SEA = "http://127.0.0.1/wallpapers/sea.jpg";
    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The server knows one star by name, with one avatar, and one wallpaper, of category 1 and of that star's search, and nothing else.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath is the raw, still-encoded path and query. The zz check must come before
                // the broader /star/vague one, or zz would get the 星星 suggestion too.
                if (request.getPath().startsWith("/star/vague?word=zz")) {
                    return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":[]}");
                }
                if (request.getPath().startsWith("/wallpaper/search")) {
                    // Only page 0 lists the wallpaper; every other page gets an empty data array.
                    return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":["
                            + (request.getPath().contains("page=0") ? "{\"img\":\"" + SEA + "\",\"category\":1}" : "") + "]}");
                }
                if (request.getPath().startsWith("/star/vague")) {
                    return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":[{\"text\":\"星星\"}]}");
                }
                if (request.getPath().startsWith("/star/search")) {
                    // queryParameter decodes the percent-encoded name, so it can be compared with
                    // Chinese text. Any name other than 星星 gets an empty avatar list.
                    String avatars = "星星".equals(request.getRequestUrl().queryParameter("name")) ? "{\"tag_id\":7,\"name\":\"星星\"}" : "";
                    return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":[" + avatars + "]}");
                }
                // The home page and category 1's more page both list the same wallpaper, marked
                // category 1.
                if (request.getPath().startsWith("/wallpaper/home") || request.getPath().startsWith("/wallpaper/more?category=1")) {
                    return new MockResponse().setBody(
                            "{\"code\":0,\"msg\":\"\",\"data\":[{\"img\":\"" + SEA + "\",\"category\":1}]}");
                }
                // Any other path gets a 404 with no body.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The server is started before its URL is read, so the base URL carries the port it bound.
        context = StarClockTestDb.startStarClock(server.url("/").toString());
        StarClockTestDb.useEmpty(context);
    }

    @After
    public void tearDown() throws Exception {
        // The server is shut down after every test so its port and threads are freed.
        server.shutdown();
    }

    /**
     * Waits up to 100 rounds of idling the main looper plus 50 ms, about five seconds, for the
     * list to get an adapter with items, since responses arrive from the server on other threads.
     * It then lays the list out at 1080 by 2400 pixels so its rows exist as children. If nothing
     * came in time, the list is returned with no children.
     */
    private static RecyclerView rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.star_res_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is rethrown as an AssertionError, so the helper fails the test
                // without declaring a checked exception.
                throw new AssertionError(e);
            }
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        return list;
    }

    /**
     * Gives null when rows() ended with no children, so a caller's next lookup then throws.
     */
    private static View firstRow(Activity activity) {
        return rows(activity).getChildAt(0);
    }

    /** Waits for the shown words that a search for {@code word} found nothing, and gives them. */
    private static TextView nothingFound(Activity activity, String word) throws InterruptedException {
        // The text must match exactly, including the curly quotes around the word.
        TextView nothing = ViewsOfType.waitForShown(activity.findViewById(R.id.star_res_container), TextView.class,
                "没有找到与“" + word + "”相关的内容");
        assertTrue("the words for nothing found show", nothing != null && nothing.isShown());
        return nothing;
    }

    /**
     * Opens the given picker, switches to its mine tab and taps the first row's setting button.
     * The picker must finish with RESULT_OK; the res_id it returns is handed back, or 0 when that
     * extra is absent.
     */
    private static <T extends Activity> int chosenFromMine(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        T activity = controller.get();
        activity.findViewById(R.id.star_res_tab_mine).performClick();
        // The main looper is idled so the tab's rows are bound before the first one is taken.
        shadowOf(Looper.getMainLooper()).idle();
        firstRow(activity).findViewById(R.id.setting).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        int chosen = shadowOf(activity).getResultIntent().getIntExtra("res_id", 0);
        controller.pause().stop().destroy();
        return chosen;
    }

    @Test
    public void avatarAndWallpaperUsedBeforeAreChosenFromMine() {
        // In an emptied store, the default avatar and default wallpaper are the records found by
        // these type values, and each must be the first row of its picker's mine tab.
        StarMedia defaultAvatar = LitePal.where("type = ?", "-1").findFirst(StarMedia.class);
        assertEquals(defaultAvatar.getId(), chosenFromMine(StarAvatarActivity.class));
        WallPaper defaultWallpaper = LitePal.where("type = ?", "default").findFirst(WallPaper.class);
        assertEquals(defaultWallpaper.getId(), chosenFromMine(StarWallpaperActivity.class));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void mineShowsUsedWallpapersThreeToARowWithNoLoadingRing() {
        // Two used wallpapers with last-used times 10 and 11, plus the default one, make the three
        // cells checked below.
        for (int i = 0; i < 2; i++) {
            WallPaper used = new WallPaper();
            used.setMedia_path("/data/wallpapers/used" + i + ".jpg");
            used.setLast_used_time(10 + i);
            used.save();
        }
        ActivityController<StarWallpaperActivity> controller = Robolectric.buildActivity(StarWallpaperActivity.class).setup();
        StarWallpaperActivity activity = controller.get();
        activity.findViewById(R.id.star_res_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the rows come from the store, the loading view must be gone.
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        // The two used wallpapers and the default one share the first row, side by side on the screen.
        RecyclerView list = activity.findViewById(R.id.star_res_list);
        // right holds the previous cell's right edge and starts at 0. Each cell must begin at or
        // past it, end inside the list's width, share the first cell's top and end above the
        // list's bottom, so all three sit in one row.
        int right = 0;
        for (int i = 0; i < 3; i++) {
            View cell = list.getChildAt(i);
            assertTrue("cell " + i + " at " + cell.getLeft() + ".." + cell.getRight() + ", bottom " + cell.getBottom(),
                    cell.getLeft() >= right && cell.getRight() <= list.getWidth()
                            && cell.getTop() == list.getChildAt(0).getTop() && cell.getBottom() <= list.getHeight());
            right = cell.getRight();
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void aStarFoundByPartOfItsNameShowsItsAvatars() throws Exception {
        ActivityController<StarAvatarActivity> controller = Robolectric.buildActivity(StarAvatarActivity.class).setup();
        StarAvatarActivity activity = controller.get();
        EditText search = activity.findViewById(R.id.star_res_search);
        search.setText("zz");
        shadowOf(Looper.getMainLooper()).idle();
        // rows() waits for the suggestions to arrive. Tapping the first one searches the typed zz,
        // which the server answers with nothing.
        rows(activity).getChildAt(0).performClick();
        nothingFound(activity, "zz");

        search.setText("星");
        shadowOf(Looper.getMainLooper()).idle();
        // The typed word comes first, then the names the server knows.
        RecyclerView names = rows(activity);
        assertEquals("星", ((TextView) names.getChildAt(0)).getText().toString());
        TextView name = (TextView) names.getChildAt(1);
        assertEquals("星星", name.getText().toString());
        // Tapping the server's name swaps the container to the avatar search fragment, whose first
        // row is the tag_id 7 star named 星星.
        name.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.star_res_container)
                instanceof SearchAvatarFragment);
        assertEquals("星星", ((TextView) rows(activity).getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The empty hint left by the zz search must not remain above the avatars that were found.
        assertFalse("an empty hint line stands above the avatars", activity.findViewById(R.id.search_empty_hint).isShown());
        controller.pause().stop().destroy();
    }

    @Test
    public void wallpaperSearchFindingNothingLeavesNoWordsOverTheNextResults() throws Exception {
        ActivityController<StarWallpaperActivity> controller = Robolectric.buildActivity(StarWallpaperActivity.class).setup();
        StarWallpaperActivity activity = controller.get();
        EditText search = activity.findViewById(R.id.star_res_search);
        search.setText("zz");
        // Unlike in the avatar picker, the words appear after typing alone, with no row tapped.
        TextView nothing = nothingFound(activity, "zz");
        search.setText("星");
        // Here the first row is already the server's name, not the typed word.
        TextView name = (TextView) firstRow(activity);
        assertEquals("星星", name.getText().toString());
        // The same TextView found earlier is checked, so its words must be hidden, not just
        // replaced.
        assertFalse("no 没有找到 words over the names", nothing.isShown());
        name.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The name's search gets the page 0 answer, so its wallpaper row must show.
        assertTrue(firstRow(activity).findViewById(R.id.wallpaper).isShown());
        assertFalse("no empty hint line over the wallpapers", activity.findViewById(R.id.search_empty_hint).isShown());
        controller.pause().stop().destroy();
    }

    @Test
    public void categoryWallpaperFromTheRecommendedPageIsReusedAndPreviewed() throws Exception {
        // A record whose path holds the md5 of the URL, with that URL as its origin, is saved
        // before any screen opens. Picking that URL later must therefore return this record's id.
        String img = SEA;
        WallPaper stored = new WallPaper();
        stored.setMedia_path("/data/wallpapers/WALLPAPER_" + CommonUtils.md5(img) + ".jpg");
        stored.setOrigin_url(img);
        stored.save();

        // The wallpaper screen's recommended page shows the category; its "more" opens the category.
        ActivityController<StarWallpaperActivity> wallpapers = Robolectric.buildActivity(StarWallpaperActivity.class).setup();
        // The first row of the recommended page comes from the /wallpaper/home answer.
        firstRow(wallpapers.get()).findViewById(R.id.wallpaper_category_more).performClick();
        // The category screen is started for a result, so its intent is taken from the for-result
        // record.
        Intent open = shadowOf(wallpapers.get()).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperCategoryActivity.class.getName(), open.getComponent().getClassName());
        // -1 as the default makes a missing extra fail against 1.
        assertEquals(1, open.getIntExtra("category", -1));
        ActivityController<WallpaperCategoryActivity> controller =
                Robolectric.buildActivity(WallpaperCategoryActivity.class, open).setup();
        WallpaperCategoryActivity category = controller.get();
        // This first row comes from the category 1 more page.
        View row = firstRow(category);

        row.findViewById(R.id.wallpaper).performClick();
        Intent preview = shadowOf(category).getNextStartedActivity();
        assertEquals(WallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(img, preview.getStringExtra("wallpaper_url"));
        ActivityController<WallpaperPreviewActivity> previewController =
                Robolectric.buildActivity(WallpaperPreviewActivity.class, preview).setup();
        previewController.get().findViewById(R.id.wallpaper_preview_image).performClick();
        assertTrue("a tap closes the preview", previewController.get().isFinishing());
        previewController.pause().stop().destroy();

        // The row's setting button must finish the category screen with the id of the record saved
        // beforehand, not a new one.
        row.findViewById(R.id.setting).performClick();
        assertTrue(category.isFinishing());
        assertEquals(stored.getId(), shadowOf(category).getResultIntent().getIntExtra("res_id", 0));
        // Controllers are destroyed innermost first: the category screen, then the wallpaper
        // picker that started it.
        controller.pause().stop().destroy();
        wallpapers.pause().stop().destroy();
    }
}
